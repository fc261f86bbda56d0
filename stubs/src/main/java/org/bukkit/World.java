// Stand-in for the Bukkit API: a world that only reports what is dropped into it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
	public void dropItem(Location location, ItemStack item) {
		System.out.println("dropped " + item.getType());
	}
}
