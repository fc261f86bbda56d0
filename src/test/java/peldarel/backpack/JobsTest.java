/*
 * Runs each job of the plug-in through ConsoleServer and checks what it prints and what it leaves
 * in plugins/Backpack. capture swaps System.out for the out buffer before each test and release
 * puts it back, so every println from the plug-in and the server lands in out. start builds a new
 * server on the same folder, which acts as a restart: saved files stay and the buffer is cleared.
 * run feeds lines to the running server and returns everything printed since that start, so a
 * later call also sees earlier lines.
 */
package peldarel.backpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Each job of the plug-in, driven through the stand-in server as it loads Main from target/classes. */
class JobsTest {
	@TempDir
	File dir;
	private ConsoleServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@BeforeEach
	void capture() {
		stdout = System.out;
		// Autoflush puts each println into out at once, and UTF-8 matches the decoding in run, so
		// the § colour sign comes back whole.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void release() {
		System.setOut(stdout);
	}

	/** Starts a new server on the same folder, carries out the lines and returns what it printed. */
	private String start(String... lines) throws Exception {
		out.reset();
		server = new ConsoleServer(dir);
		// load reads plugin.yml and the main class from this folder, so the plug-in must be
		// compiled before these tests run.
		server.load(new File("target/classes"));
		return run(lines);
	}

	private String run(String... lines) {
		for (String line : lines) server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private File file(String name) {
		// ConsoleServer names the data folder after the name in plugin.yml, which these tests
		// expect to be Backpack.
		return new File(dir, "plugins/Backpack/" + name);
	}

	private void write(String name, String text) throws Exception {
		file(name).getParentFile().mkdirs();
		Files.writeString(file(name).toPath(), text);
	}

	private static int count(String text, String regex) {
		return (int) Pattern.compile(regex).matcher(text).results().count();
	}

	private static String uuid(String name) {
		// Same offline UUID that Player.getUniqueId gives, so a test can look for a player's entry
		// in inventorys.yml.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	@Test
	void enableCopiesTheDefaultsOnceAndReadsTheAdminsSettings() throws Exception {
		String first = start("join Alice op", "Alice /giveBackpack", "Alice show", "Alice /backpack");
		assertTrue(file("config.yml").exists() && file("crafting.txt").exists());
		assertTrue(first.contains("inventory 0: LEATHER \"§2Backpack\" durability 815"));
		assertTrue(first.contains("Alice opened \"Backpack\" (18 slots)"));
		server.stop();

		write("config.yml", "BackPackColor: 4\nBackPackName: Bag\nBackpackDurability: 7\nBackPackRows: 3\n");
		String edited = start("join Alice op", "Alice /giveBackpack", "Alice show", "Alice /backpack");
		assertTrue(edited.contains("inventory 0: LEATHER \"§4Bag\" durability 7"));
		assertTrue(edited.contains("Alice opened \"Bag\" (27 slots)"));
		// The admin's file is expected to stay exactly as written, with nothing added to it.
		assertEquals("BackPackColor: 4\nBackPackName: Bag\nBackpackDurability: 7\nBackPackRows: 3\n",
				Files.readString(file("config.yml").toPath()));

		// Rows are expected to stay between 1 and 6: 9 rows give 54 slots rather than 81, and 0
		// gives one row of 9.
		write("config.yml", "BackPackRows: 9\n");
		assertTrue(start("join Alice op", "Alice /backpack").contains("(54 slots)"));
		write("config.yml", "BackPackRows: 0\n");
		assertTrue(start("join Alice op", "Alice /backpack").contains("(9 slots)"));
	}

	@Test
	void recipeIsReadFromTheBundledOrTheAdminsFile() throws Exception {
		assertTrue(start().contains("recipe added: LLL/LCL/LLL L=LEATHER C=CHEST -> §2Backpack"));

		// Only the first letter of "DD" is expected to count; 264 is looked up as a numeric id and
		// gives DIAMOND; S is missing from the shape, so it is reported and left out.
		write("crafting.txt", "DD = 264\nS = STONE\nDDD\nD D\n");
		String admins = start();
		assertTrue(admins.contains("recipe added: DDD/D D D=DIAMOND -> §2Backpack"));
		assertTrue(admins.contains("\"D\" will be used instead of \"DD\""));
		assertTrue(admins.contains("S(STONE) is unused"));

		// One unknown material is expected to drop the whole recipe, as is a file with no shape
		// rows.
		write("crafting.txt", "L = LEATHER\nX = NOTHING\nLXL\n");
		String unknown = start();
		assertTrue(unknown.contains("Material \"NOTHING\" could not be found"));
		assertFalse(unknown.contains("recipe added"));
		write("crafting.txt", "L = LEATHER\n");
		assertFalse(start().contains("recipe added"));
		write("crafting.txt", "L = LEATHER\nLLL\n");
		write("config.yml", "AllowCrafting: false\n");
		assertFalse(start().contains("recipe added"));
	}

	@Test
	void backpackCommandOpensWhatWasSavedAndHandsOnTheOverflow() throws Exception {
		write("config.yml", "BackPackRows: 6\n");
		start("join Alice op", "Alice /backpack");
		// The backpack is open, so put fills it rather than Alice's own inventory.
		for (int i = 0; i < 12; i++) server.run("Alice put STONE");
		String first = run("Alice close");
		assertTrue(first.contains("Alice opened \"Backpack\" (54 slots)"));
		assertFalse(first.contains("[to Alice] /backpack"));
		server.stop();

		write("config.yml", "BackPackRows: 1\n");
		YamlConfiguration stored = YamlConfiguration.loadConfiguration(file("inventorys.yml"));
		// Bob's backpack is stored under his name rather than his UUID, as 20 slots with diamonds
		// in slots 0 and 15; the test expects it read, packed from slot 0 and saved under his
		// UUID.
		ItemStack[] old = new ItemStack[20];
		old[0] = new ItemStack(Material.DIAMOND);
		old[15] = new ItemStack(Material.DIAMOND);
		stored.set("Bob", old);
		stored.save(file("inventorys.yml"));

		start("join Alice op");
		// Worked case: 34 stones leave 2 of Alice's 36 slots free; her 12 saved stones meet a
		// 9-slot backpack, so 3 overflow, 2 go to her inventory (36 in all) and 1 is dropped.
		for (int i = 0; i < 34; i++) server.run("Alice put STONE");
		String second = run("Alice /backpack", "Alice show", "join Bob op", "Bob /backpack", "Bob show");
		assertTrue(second.contains("[to Alice] There were more item in your backpack"));
		assertEquals(1, count(second, "dropped STONE"));
		assertEquals(36, count(second, "inventory \\d+: STONE"));
		assertEquals(9, count(second, "Backpack \\d+: STONE"));
		assertTrue(second.contains("Backpack 0: DIAMOND") && second.contains("Backpack 1: DIAMOND"));
		// Both diamonds fit in 9 slots, so Bob gets no overflow message.
		assertFalse(second.contains("[to Bob] There were"));
		server.stop();

		String saved = Files.readString(file("inventorys.yml").toPath());
		assertTrue(saved.contains(uuid("Bob")));
		assertFalse(saved.contains("Bob:"));
	}

	@Test
	void giveBackpackGoesToTheSenderOrToThePlayersNamed() throws Exception {
		String output = start("join Alice op", "join Bob", "join Carol", "join Dave", "Alice /giveBackpack",
				"Alice /giveBackpack BOB carol", "/giveBackpack", "Bob show", "Carol show", "Dave show");
		assertTrue(output.contains("[to Alice] [BACKPACK] You were given a backpack."));
		assertTrue(output.contains("[to Bob] [BACKPACK] You were given a backpack."));
		assertTrue(output.contains("[to Carol] [BACKPACK] You were given a backpack."));
		assertEquals(2, count(output, "inventory 0: LEATHER \"§2Backpack\""));
		assertFalse(output.contains("[to Dave]"));
		// The console prints with no "[to name]" prefix, so the message starts right after a
		// newline.
		assertTrue(output.contains("\n§cYou are not a player."));
	}

	@Test
	void notAnOperatorIsOnlyToldSo() throws Exception {
		String output = start("join Bob", "Bob /backpack", "Bob /giveBackpack", "Bob show");
		assertEquals(2, count(output, "\\[to Bob\\] §cYou have to be OP to perform this command.\n"));
		assertFalse(output.contains("opened") || output.contains("given") || output.contains("inventory 0"));
	}

	@Test
	void rightClickWithTheBackpackOpensAndSavesIt() throws Exception {
		// click passes the item in slot 0: Alice's first click holds nothing and her second a
		// stone, so only Bob's backpack opens.
		String output = start("join Alice op", "Alice click", "Alice put STONE", "Alice click",
				"join Bob op", "Bob /giveBackpack", "Bob click");
		assertEquals(1, count(output, "opened"));
		assertTrue(output.contains("Bob opened \"Backpack\" (18 slots)"));
		// No stop was called, so opening by click must itself have written Bob's entry.
		assertTrue(Files.readString(file("inventorys.yml").toPath()).contains(uuid("Bob")));
	}

	@Test
	void closingTheBackpackWritesItForTheNextStart() throws Exception {
		start("join Alice op", "Alice /backpack", "Alice put DIAMOND", "Alice close");
		assertTrue(Files.readString(file("inventorys.yml").toPath()).contains("DIAMOND"));
		assertTrue(start("join Alice op", "Alice /backpack", "Alice show").contains("Backpack 0: DIAMOND"));
	}

	@Test
	void stopWritesBackpacksThatWereNotClosed() throws Exception {
		start("join Alice op", "Alice /backpack", "Alice put DIAMOND");
		// Nothing is written while the backpack stays open; only onDisable at stop writes it.
		assertFalse(file("inventorys.yml").exists());
		server.stop();
		assertTrue(Files.readString(file("inventorys.yml").toPath()).contains("DIAMOND"));
	}
}
