package peldarel.backpack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: loads settings and stored inventories, registers the listener and the
 * recipe, and handles both commands.
 */
public class Main extends JavaPlugin{
	
	private EventListener el = null;
	private File file_inventorys = null, crafting = null;
	private FileConfiguration inventorys = null;
	public void onEnable(){
		//Creates the Backpack folder in the plugin folder directory
		if(!getDataFolder().exists()){
			try {
			getDataFolder().mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("[BACKPACK] Could not create the Backpack folder in the plugins directory.");
			}
		}
		
		// Must run before Data.load so getConfig() already has the bundled defaults.
		loadConfig();
		file_inventorys = new File(getDataFolder(), "inventorys.yml");
		// Loaded once; EventListener writes into this same object, and saveInventorys writes it to
		// disk.
		inventorys = YamlConfiguration.loadConfiguration(file_inventorys);
		// Data must be loaded before createItemStack, which reads the name, color and durability.
		Data.load(getConfig());
		file_inventorys = new File(getDataFolder(), "inventorys.yml");
		if(!file_inventorys.exists()){
		}
		
		
		//if everything is still fine, the backpack item is built from the loaded Data
		Backpack.createItemStack(getServer());
		el = new EventListener(inventorys, this);
		getServer().getPluginManager().registerEvents(el, this);
		crafting = new File(getDataFolder(), "crafting.txt");
		if(Data.allowCrafting()){
			if(!crafting.exists()){
				try (InputStream defCrafting = getClassLoader().getResourceAsStream("crafting.txt")) {
					// On first run the bundled crafting.txt is copied and then parsed; later runs
					// parse the file as the admin left it.
					copy(defCrafting, crafting);
					//now there should be a crafting file and we can fill in the crafting format
					try {
						Backpack.setRecipe(new Scanner(crafting), getServer());
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("[BACKPACK] Error: Could not create the crafting.txt file.");
				}
			}
			else{
				//if the crafting.txt file exists we load in the crafting course
				try {
					Backpack.setRecipe(new Scanner(crafting), getServer());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
	}
	}
	
	@Override
	//Here starts the possible ways for /backpack and /giveBackpack commands
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The OP check comes before the command name, so a non-OP gets this message for either
		// command.
		if(!sender.isOp()){
			//if someone who is not OP writes a command, tell him that he is not allowed to use it
			sender.sendMessage("§c"+Data.getNotOPMessage());
			return true;
		}
		if(command.getName().equalsIgnoreCase("backpack")){
			//if the CommandSender or Writer of the command is a player (and not something else like another Plugin) then that player should open his/her backpack
			try{
				// The cast fails for the console; the exception is caught and logged.
				Player p = (Player) sender;
				el.openInventory(p);
			}catch(Exception e){
				System.out.println("[Backpack] Backpack could not be opened.");
				e.printStackTrace();
			}
			return true;
		}
		if(command.getName().equalsIgnoreCase("giveBackpack")){
			//The command "/giveBackpack" can be written in two ways, i.e. with and without further arguments. With we get the player names
			//You can also write more then one playername, and every named player who is online gets a backpack.
			if(!(args.length == 0)){
				for(Player p : getServer().getOnlinePlayers()){
					//If the player's name matches one of the arguments the player gets the backpack
					for(String s : args){
						if(p.getName().equalsIgnoreCase(s)){
							giveBackpack(p);
						}
					}
				}
				//and after it is done, it returns true
				return true;
			}
			//Without arguments the sender gets the backpack, if it is a player
			Player p = null;
			try{
				p = (Player) sender;
			}catch(Exception e){
				sender.sendMessage("§cYou are not a player. ");
				return true;
			}
			giveBackpack(p);
			return true;
		}
		//So if the command was not either "/backpack" neither "/giveBackpack" -> false. Else -> just true (actually true is returned at several times above)
		return false;
	}

	private void giveBackpack(Player p){
		p.sendMessage("[BACKPACK] You were given a backpack.");
		p.getInventory().addItem(Backpack.getItemStack());
		
	}
	@Override
	public void onDisable(){
		// Writes every cached backpack once more at shutdown.
		el.save();
	}
	
	void saveInventorys(){
		//saves the Inventory to files.
		try {
			inventorys.save(file_inventorys);
			if(!file_inventorys.exists()) System.out.println("[BACKPACK] FATAL ERROR: Could not save the inventorys.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//This loads in the whole Configuration
	private void loadConfig(){
		File configFile = new File(getDataFolder(), "config.yml");
		InputStream defConfigStream = getResource("defaultConfig.yml");
		// The default is copied only when config.yml is missing, so the admin's edits are kept.
		if(!configFile.exists()){
			try {
				copy(defConfigStream, configFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		// Defaults fill in any keys absent from config.yml.
		getConfig().setDefaults(defConfig);
		try {
			defConfigStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Copies the stream into the file; the caller closes the stream
	private void copy(InputStream is, File f) throws Exception{
		byte[] buffer = new byte[1024];
		try (OutputStream out = new FileOutputStream(f)) {
			int readBytes;
			while((readBytes = is.read(buffer)) > 0) out.write(buffer, 0, readBytes);
		}
	}
}
