// Stand-in for the Bukkit API: a material with durability and, once set, a display name.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemStack(ItemStack other) {
		this(other.type);
		durability = other.durability;
		if (other.meta == null) return;
		meta = new ItemMeta();
		meta.setDisplayName(other.meta.getDisplayName());
	}

	public Material getType() {
		return type;
	}

	/** The item's meta, or a new one that counts only once setItemMeta is called with it. */
	public ItemMeta getItemMeta() {
		return meta != null ? meta : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	@Override
	public String toString() {
		return type + (meta == null ? "" : " \"" + meta.getDisplayName() + "\"") + " durability " + durability;
	}
}
