package peldarel.backpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps one Inventory per player UUID in memory and writes its contents into the inventorys config
 * on open, on close and in save().
 */
public class EventListener implements Listener{

	private FileConfiguration config;
	private Map<UUID, BackpackHandler> backpacks = new HashMap<UUID, BackpackHandler>();		//Saves every unique Player ID and every corresponding backpack after player used it
	private ItemHandler ih;
	private Main main;
	public EventListener(FileConfiguration config, Main main){
		this.main = main;
		this.config = config;
		ih = new ItemHandler(config);
	}

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onCloseInventory(InventoryCloseEvent event){
		if(!(event.getInventory().getSize() == (9*Data.getRows()))) return;					//Checks if the Inventory is not a Backpack Skip if not
		if(!event.getInventory().getTitle().contains(Data.getBackpackName())) return;		//Checks if the Inventory is not a Backpack Skip if not
																							//if everything is fine, get the item array from inventory...
		Player p = (Player) event.getPlayer();
		if(!backpacks.containsKey(p.getUniqueId())) return;									//Checks if there is no trace of the inventory to be saved Skip if there is none
		// Saves the cached inventory rather than event.getInventory(); they are the same object
		// because openInventory opens the cached one.
		ih.saveItemStackArray(p.getUniqueId(), backpacks.get(p.getUniqueId()).getInventory().getContents());		//Saves item stacks from the UUID the BackPack corresponds..												
		main.saveInventorys();
	}
	
	//checks if the player right clicks on the air or a block
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent event){
		if (event.getItem()==null) return;
		if (event.getAction()!=Action.RIGHT_CLICK_AIR  && event.getAction()!=Action.RIGHT_CLICK_BLOCK) return;
		//checks if the items has metadata like a displayname
		if (!event.getItem().hasItemMeta()) return;
		//checks if the item you are holding in your hand is the Backpack
		//checks if the item has a display name and if it contains the Backpack color and if the durability of the item is the same as the Backpack's
		if (event.getItem().getItemMeta().getDisplayName()!=null && event.getItem().getItemMeta().getDisplayName().contains(Data.getBackpackColor()) && (event.getItem().getDurability()==Backpack.getItemStack().getDurability())){
			Player player = event.getPlayer();
			openInventory(player);
			// openInventory always creates the map entry, so get() is non-null here.
			ih.saveItemStackArray(player.getUniqueId(), backpacks.get(player.getUniqueId()).getInventory().getContents());
			main.saveInventorys(); //saves instantly
		}
	}
	
	//opens the Backpack safely
		void openInventory(Player p){
			// A backpack is read from config only once per player per run; later opens reuse the
			// same Inventory, so edits stay in memory.
			if(!backpacks.containsKey(p.getUniqueId())){
				loadBackpack(p);
			}
			p.openInventory(backpacks.get(p.getUniqueId()).getInventory());

		}

		private void loadBackpack(Player p){
		Inventory inv = BackpackHandler.getCleanBackpack(p, Data.getRows());
		ItemStack[] content = new ItemStack[0];
		// The UUID key wins; a name key is read once and then removed, and the next save stores
		// the contents under the UUID.
		if(config.contains(p.getUniqueId().toString())){
			//UUID stuff
				content = ih.loadItemStackArray(p.getUniqueId());
			}
			else if(config.contains(p.getName())){
				//Non UUID stuff
				content = ih.loadItemStackArray(p.getName());
				config.set(p.getName(), null);
			}

			//If there are more ItemStacks than slots, first drop the trailing null ItemStacks.
			if(content.length > inv.getSize()){
				//delete all ItemStacks after the last one that is not null
				ArrayList<ItemStack> al = new ArrayList<ItemStack>(content.length);
				boolean stopDeletingNull = false;
				// Walks backwards, skipping nulls until the first item, then keeps everything; the
				// list ends up reversed and is turned back below.
				for(int i = content.length-1; i >= 0; i--){
					if(content[i] != null || stopDeletingNull){
						stopDeletingNull = true;
						al.add(content[i]);
					}
				}
				content = new ItemStack[al.size()];
				for(int i = 0; i < content.length; i++){
					content[i] = al.get(content.length-i-1);
				}
			}
			//Then if the arrays length is still greater than the amount of Slots the Backpack has then we just take out alll null ItemStacks.
			if(content.length > inv.getSize()){
				ArrayList<ItemStack> al = new ArrayList<ItemStack>(content.length);
				for(ItemStack is : content){
					if(is != null) al.add(is);
				}
				content = al.toArray(new ItemStack[0]);
				//Now whe still have more ItemStacks than slots in the Backpack, it does not matter anymore which ones are ignored.
			}
			// addItem returns what did not fit; that goes into the player's inventory, and
			// whatever still remains is dropped at the player's location.
			if(content.length > inv.getSize()){
				p.sendMessage("There were more item in your backpack that possible. If items could not fit into your inventory they have been dropped in front of you.");
				HashMap<Integer, ItemStack> tooMuch = inv.addItem(content);
				tooMuch = p.getInventory().addItem(tooMuch.values().toArray(new ItemStack[0]));
				//Now dropping the rest in front of the player
				for(ItemStack is : tooMuch.values()) p.getWorld().dropItem(p.getLocation(), is);
			}
			else inv.setContents(content);
			//registers the inventory to their owner.
			backpacks.put(p.getUniqueId(), new BackpackHandler().setInventory(inv));
		}

		/**
		 * Writes every cached backpack, then saves the file once.
		 */
		void save(){
			for(UUID u : backpacks.keySet()){
				ih.saveItemStackArray(u, backpacks.get(u).getInventory().getContents());
			}
			main.saveInventorys();
		}
}
