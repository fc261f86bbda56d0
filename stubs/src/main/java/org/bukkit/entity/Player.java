// Stand-in for the Bukkit API: an online player with a 36-slot inventory and at most one open inventory.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
	private final Server server;
	private final String name;
	private final Inventory inventory = new Inventory(36, "inventory");
	private final World world = new World();
	private Inventory open;

	public Player(Server server, String name, boolean op) {
		super(op);
		this.server = server;
		this.name = name;
	}

	/** The offline-mode UUID, so a name keeps its UUID across restarts. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
		System.out.println(name + " opened \"" + inventory.getTitle() + "\" (" + inventory.getSize() + " slots)");
	}

	/** The inventory he has open, or null. */
	public Inventory getOpenInventory() {
		return open;
	}

	public void closeInventory() {
		if (open == null) return;
		InventoryCloseEvent event = new InventoryCloseEvent(this, open);
		open = null;
		server.getPluginManager().callEvent(event);
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}

	public Server getServer() {
		return server;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
