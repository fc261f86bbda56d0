// Stand-in for the Bukkit API: only the materials and look-ups the plug-in and its tries use.
package org.bukkit;

public enum Material {
	STONE(1), CHEST(54), DIAMOND(264), LEATHER(334);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** By name in any case; null when no material has that name. */
	public static Material matchMaterial(String name) {
		for (Material m : values()) if (m.name().equalsIgnoreCase(name.trim())) return m;
		return null;
	}

	/** By legacy numeric id; null when no material has that id. */
	public static Material getMaterial(int id) {
		for (Material m : values()) if (m.id == id) return m;
		return null;
	}
}
