// Stand-in for the Minecraft server, not a real one: it loads one plug-in jar (or class folder) the way a
// server does and carries out console lines, so the plug-in can be run by hand and driven by tests.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {
	private final File folder;
	private final CommandSender console = new CommandSender(true);
	private final Map<String, Command> commands = new HashMap<>();
	private JavaPlugin plugin;

	/** A server whose plugins/ folder lies in the given folder. */
	public ConsoleServer(File folder) {
		this.folder = folder;
	}

	/** Reads plugin.yml from the jar, creates its main class in plugins/NAME/ and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Object> names = (Map<String, Object>) description.get("commands");
		if (names != null) names.keySet().forEach(name -> commands.put(name.toLowerCase(), new Command(name)));
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(plugins, (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	/** Carries out one console line. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty()) return;
		if (words[0].startsWith("/")) {
			command(console, words);
			return;
		}
		if (words[0].equals("join") && words.length > 1) {
			players.put(words[1].toLowerCase(), new Player(this, words[1], words.length > 2 && words[2].equals("op")));
			System.out.println(words[1] + " joined");
			return;
		}
		Player player = players.get(words[0].toLowerCase());
		String verb = words.length > 1 ? words[1] : "";
		// A click always comes as a right click in the air holding slot 0 of the player's
		// inventory, whereas a server reports the actual click and the item in the selected hand.
		if (player == null) System.out.println("No player " + words[0] + " is online");
		else if (verb.startsWith("/")) command(player, Arrays.copyOfRange(words, 1, words.length));
		else if (verb.equals("put") && words.length > 2) put(player, words[2]);
		else if (verb.equals("click")) getPluginManager().callEvent(
				new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getContents()[0]));
		else if (verb.equals("close")) player.closeInventory();
		else if (verb.equals("show")) {
			show(player.getInventory());
			if (player.getOpenInventory() != null) show(player.getOpenInventory());
		} else System.out.println("Unknown line: " + line);
	}

	/** Disables the plug-in. */
	public void stop() {
		plugin.onDisable();
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		Command command = commands.get(label.toLowerCase());
		// Usage text from plugin.yml is ignored: a false result from onCommand always gets "/"
		// plus the label back, which a server sends only for a command with no usage text.
		if (command == null) sender.sendMessage("Unknown command");
		else if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage("/" + label);
	}

	private void put(Player player, String name) {
		Material material = Material.matchMaterial(name);
		Inventory target = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
		if (material == null) System.out.println("Unknown material " + name);
		else if (!target.addItem(new ItemStack(material)).isEmpty()) System.out.println("No room in " + target.getTitle());
	}

	private void show(Inventory inventory) {
		ItemStack[] items = inventory.getContents();
		for (int slot = 0; slot < items.length; slot++)
			if (items[slot] != null) System.out.println(inventory.getTitle() + " " + slot + ": " + items[slot]);
	}

	/** Usage: java -jar server.jar PLUGIN.jar, run in the folder that holds plugins/; reads lines until stop. */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."));
		server.load(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			if (line.trim().equals("stop")) break;
			server.run(line);
		}
		server.stop();
	}
}
