// Stand-in for the Bukkit API: a titled row of slots; an empty slot holds null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
	private final ItemStack[] slots;
	private final String title;

	public Inventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return slots.length;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** Fills the slots from the start; slots past the given items are emptied. */
	public void setContents(ItemStack[] items) {
		Arrays.fill(slots, null);
		System.arraycopy(items, 0, slots, 0, items.length);
	}

	/** Puts each item into the first empty slot; returns what did not fit, by its index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int slot = Arrays.asList(slots).indexOf(null);
			if (slot < 0) left.put(i, items[i]);
			else slots[slot] = items[i];
		}
		return left;
	}
}
