// Stand-in for the Bukkit API: a crafting shape, the material of each of its letters and the result.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private String[] rows = new String[0];
	private final Map<Character, Material> ingredients = new LinkedHashMap<>();

	public ShapedRecipe(ItemStack result) {
		this.result = result;
	}

	/**
	 * Takes any rows; Bukkit rejects shapes outside one to three rows of one to three characters.
	 */
	public ShapedRecipe shape(String... rows) {
		this.rows = rows.clone();
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material material) {
		if (!String.join("", rows).contains(String.valueOf(key)))
			throw new IllegalArgumentException("Symbol " + key + " does not appear in the shape");
		ingredients.put(key, material);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(String.join("/", rows));
		ingredients.forEach((key, material) -> text.append(' ').append(key).append('=').append(material));
		return text + " -> " + result.getItemMeta().getDisplayName();
	}
}
