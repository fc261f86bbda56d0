// Stand-in for the Bukkit API: the server members the plug-in calls; standin.ConsoleServer runs it.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public class Server {
	protected final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	/**
	 * Only prints the recipe, unlike Bukkit, which registers it for crafting.
	 */
	public void addRecipe(ShapedRecipe recipe) {
		System.out.println("recipe added: " + recipe);
	}

	public Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(size, title);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
