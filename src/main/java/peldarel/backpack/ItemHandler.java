/*
 * Saves item arrays into the shared configuration under a player's UUID string or name, and reads
 * them back by casting the stored value to a list and copying it into an array.
 */
package peldarel.backpack;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

class ItemHandler {
	private FileConfiguration config;

	ItemHandler(FileConfiguration config){
		this.config = config;
	}

	void saveItemStackArray(UUID path, ItemStack[] is){
		config.set(path.toString(), is);
	}

	@SuppressWarnings("unchecked")
	ItemStack[] loadItemStackArray(UUID path){
		// Callers check that the key exists first, because a missing key leaves this list null.
		ArrayList<ItemStack> is_arraylist = ((ArrayList<ItemStack>) config.get(path.toString()));
		ItemStack[] is = new ItemStack[is_arraylist.size()];
		for(int i = 0; i < is_arraylist.size(); i++){
			is[i] = is_arraylist.get(i);
		}
		return is;
	}

	@SuppressWarnings("unchecked")
	ItemStack[] loadItemStackArray(String path) {
		ArrayList<ItemStack> is_arraylist = ((ArrayList<ItemStack>) config.get(path));
		ItemStack[] is = new ItemStack[is_arraylist.size()];
		for(int i = 0; i < is_arraylist.size(); i++){
			is[i] = is_arraylist.get(i);
		}
		return is;
	}
}
