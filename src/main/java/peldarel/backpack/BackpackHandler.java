/*
 * Wraps one backpack inventory and builds empty ones with nine slots per row, titled with the
 * configured backpack name.
 */
package peldarel.backpack;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

class BackpackHandler {
	private Inventory inv;

	public BackpackHandler(){
	}

	public Inventory getInventory() {
		return inv;
	}

	/**
	 * Returns this for chaining.
	 */
	public BackpackHandler setInventory(Inventory inv){
	this.inv = inv;
	return this;
}

	public static Inventory getCleanBackpack(Player player, int rows) {
		return player.getServer().createInventory(player, 9 * rows, Data.getBackpackName());
	}
}
