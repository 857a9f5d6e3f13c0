/*
 * Tests the bPvP plugin end to end by feeding console lines to the stub Server and comparing what
 * it prints with the expected chat, teleport, sign and inventory lines. Each test gets a new
 * Server whose PrintStream writes into bytes. enable empties plugins/bPvP, loads the plugin and
 * joins Alex as op and Bob as a plain player, so every test starts from fresh files and those two
 * players. run clears the buffer before its lines, so each assertion sees only that call's output,
 * and read returns a file the plugin wrote. pvp builds the scenario most tests start from.
 */
package de.RenviBex.PVP;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.RenviBex.API.PluginHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Drives the plugin as the stand-in server loads it, from target/classes by its plugin.yml, with
 * the server's console lines. Runs in target/run, where the plugin writes plugins/bPvP.
 */
class PvPPluginTest {

	/**
	 * Chat prefixes as the plugin sends them: the default config prefix with its & codes turned
	 * into section signs, G ending in green for success and R in dark red for errors.
	 */
	static final String G = "§6[§3§lbPvP§6]: §a", R = "§6[§3§lbPvP§6]: §4";

	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	/**
	 * Autoflush lets run read every printed line as soon as the server returns.
	 */
	Server server = new Server(new PrintStream(bytes, true, UTF_8));

	@BeforeEach
	void enable() throws Exception {
		// listFiles gives null while the folder doesn't exist yet, as on the first run, so that
		// case loops over nothing; emptying it keeps one test's saved kits, warps and inventories
		// out of the next.
		File[] files = new File("plugins/bPvP").listFiles();
		for(File f : files == null ? new File[0] : files) f.delete();
		// loadPlugin also enables the plugin, so its files exist before any test body runs.
		server.loadPlugin(new File("../classes"));
		// Bob stays non-op, which the No Permission checks rely on, since the stub Player grants
		// permissions to ops only.
		run("join Alex", "op Alex", "join Bob");
	}

	/**
	 * Clears the buffer first, so the result holds only these lines' output; a line that throws
	 * prints its stack trace into that output instead of failing the test.
	 */
	String run(String... lines) {
		bytes.reset();
		for(String line : lines) server.run(line);
		return bytes.toString(UTF_8);
	}

	static String read(String file) throws IOException {
		return Files.readString(Path.of("plugins/bPvP", file));
	}

	/** Warps, kit Warrior made by Alex, and Steve entering PvP by its sign with bread and a leather helmet. */
	String pvp() {
		// Create and click are each sent twice: the first create only announces the kit and the
		// second saves it, and the first click turns the plain sign into a PvP sign while the
		// second sends Steve in.
		return run("move Alex 10 65 5", "as Alex /pvp set arena", "move Alex -3 64 7", "as Alex /pvp set lobby",
				"give Alex 0 DIAMOND_SWORD 1", "give Alex helmet IRON_HELMET 1", "as Alex /pvp kit warrior create", "as Alex /pvp kit warrior create",
				"join Steve", "op Steve", "give Steve 3 BREAD 5", "give Steve helmet LEATHER_HELMET 1",
				"sign 1 64 1 pvp|warrior", "click Steve 1 64 1", "click Steve 1 64 1");
	}

	@Test
	void firstEnableWritesMessagesAndPrefixes() throws IOException {
		assertTrue(read("config.yml").contains("Plugin-Prefix-Green: '&6[&3&lbPvP&6]: &a'"));
		assertTrue(read("config.yml").contains("Plugin-Prefix-enabled: true"));
		assertTrue(read("BPvPMessages.yml").contains("pvp: '&9Displays this Help Message'"));
	}

	@Test
	void helpNeedsPermission() {
		String out = run("as Alex /pvp");
		assertTrue(out.contains("[to Alex] §a/pvp §9Displays this Help Message"));
		assertTrue(out.contains("[to Alex] §a/pvp kit [name] cancel §9Cancels the Kit creation"));
		assertEquals("[to Bob] " + R + "No Permission!\n", run("as Bob /pvp"));
	}

	@Test
	void infoForPlayerAndConsole() {
		assertEquals("[to Alex] " + G + "Version §91.0§a created by §6ExampleAuthor!\n", run("as Alex /pvp info"));
		// The console gets the raw prefix without colour codes.
		assertEquals("[console] [bPvP]: Version 1.0 created by ExampleAuthor!\n", run("/pvp info"));
	}

	@Test
	void warpsAreStoredAndLobbyTeleports() throws IOException {
		// No lobby is stored until set lobby has run.
		assertEquals("[to Alex] " + R + "No Lobby found!\n", run("as Alex /pvp lobby"));
		run("give Alex 0 STICK 1", "as Alex /pvp kit stick create", "as Alex /pvp kit stick create", "sign 2 64 2 pvp|stick", "click Alex 2 64 2");
		// With no arena or lobby stored, no teleport line follows Mode: PvP or the restored
		// inventory.
		assertTrue(run("click Alex 2 64 2", "as Alex /pvp leave").endsWith("Mode: PvP\nsign at 2 64 2: [§6[§3§lPVP§6], Stick, , ]\n[to Alex] " + G + "Here is your saved Inventory!\n"));
		pvp();
		// The move to 10 65 5 is stored as doubles under a capitalised key.
		assertTrue(read("Warps.yml").contains("Arena:\n    world: world\n    locX: 10.0\n    locY: 65.0\n    locZ: 5.0"));
		assertEquals("[to Alex] " + R + "Usage: /pvp set arena/lobby\n", run("as Alex /pvp set"));
		// Alex is moved away first, so the teleport shows the stored lobby, not his own spot.
		assertTrue(run("move Alex 0 0 0", "as Alex /pvp lobby").startsWith("teleport Alex to world -3.0 64.0 7.0"));
	}

	@Test
	void kitIsCreatedInTwoStepsAndListed() throws IOException {
		String out = run("give Alex 0 DIAMOND_SWORD 1", "give Alex helmet IRON_HELMET 1", "as Alex /pvp kit archer create", "op Bob", "as Bob /pvp kit warrior create");
		// Bob, made op here, only gets the announcement; Kits.yml holds no Warrior until a second
		// create.
		assertTrue(out.contains("[to Bob] " + G + "The Plugin will take your current Inventory and create and save the Kit as §6Warrior") && !read("Kits.yml").contains("Warrior"));
		// This second create of Warrior succeeds even though Alex's own earlier request was for
		// archer.
		assertTrue(run("as Alex /pvp kit warrior create").contains(G + "Kit created succesfully!"));
		// Items are saved by slot: inventory slot 0 as '0' and the helmet under '100'.
		assertTrue(read("Kits.yml").contains("'0':\n      type: DIAMOND_SWORD") && read("Kits.yml").contains("'100':\n      type: IRON_HELMET"));
		assertEquals("[to Alex] " + G + "Warrior\n", run("as Alex /pvp kits"));
	}

	@Test
	void overwrittenKitIsListedOnce() {
		pvp();
		assertTrue(run("as Alex /pvp kit warrior create").contains("Kit already exists, overwrite?"));
		run("as Alex /pvp kit warrior create", "as Alex /pvp kit archer create", "as Alex /pvp kit archer create");
		// Bare /pvp kit lists like /pvp kits, in creation order, with the overwritten Warrior
		// once.
		assertEquals("[to Alex] " + G + "Warrior, Archer\n", run("as Alex /pvp kit"));
	}

	@Test
	void kitIsDeletedInTwoSteps() throws IOException {
		pvp();
		// Deleting a kit that doesn't exist leaves no request; the first delete of Warrior only
		// asks.
		assertTrue(run("as Alex /pvp kit nokit delete", "as Alex /pvp kit warrior delete").contains("Kit exists, delete?"));
		assertTrue(run("as Alex /pvp kit warrior delete").contains(G + "Kit successfully deleted!"));
		assertFalse(read("Kits.yml").contains("Warrior"));
		// With no kits left, the list is just the prefix.
		assertEquals("[to Alex] " + G + "\n", run("as Alex /pvp kits"));
	}

	@Test
	void cancelFindsEachRequest() {
		pvp();
		String out = run("as Alex /pvp kit archer create", "as Alex /pvp kit archer cancel", "as Alex /pvp kit archer create", "as Alex /pvp kit archer cancel",
				"as Alex /pvp kit warrior delete", "as Alex /pvp kit warrior cancel", "as Alex /pvp kit archer delete", "as Alex /pvp kit archer cancel",
				"as Alex /pvp kit warrior delete", "as Alex /pvp kit archer create", "as Alex /pvp kit archer cancel", "as Alex /pvp kit archer cancel");
		// The failed archer delete leaves nothing to cancel; with a warrior delete and an archer
		// create both pending, cancel reports two requests, and the last cancel finds none left.
		assertTrue(out.matches("(?s).*creation successfully canceled.*will take.*creation successfully canceled.*deletion successfully canceled.*"
				+ "doesn't exist!\n[^\n]*No request found.*Two requests found.*No request found!\n"), out);
		// No cancelled step was carried out.
		assertFalse(out.contains("Kit created") || out.contains("deleted!"));
	}

	@Test
	void plainSignBecomesPvPSign() {
		// Bob is refused and the sign keeps its plain lines.
		assertTrue(run("sign 1 64 1 pvp|warrior", "click Bob 1 64 1").endsWith(R + "No Permission!\nsign at 1 64 1: [pvp, warrior, , ]\n"));
		// An op's first click puts the PvP tag on line one and capitalises the kit name.
		assertEquals("sign at 1 64 1: [§6[§3§lPVP§6], Warrior, , ]\n", run("click Alex 1 64 1"));
		assertTrue(run("click Bob 1 64 1").startsWith("[to Bob] " + R + "No Permission!"));
	}

	@Test
	void pvpSignSavesInventoryAndGivesKit() throws IOException {
		String out = pvp();
		assertTrue(out.contains("[to Steve] " + G + "Mode: PvP\nteleport Steve to world 10.0 65.0 5.0"));
		// The saved inventory holds Steve's bread from slot 3 and a list entry 100 for the helmet
		// slot.
		assertTrue(read("Inventory.yml").contains("'3':\n      type: BREAD") && read("Inventory.yml").contains("- 100"));
		assertTrue(run("inv Steve").startsWith("Steve: 0=DIAMOND_SWORD x1, helmet=IRON_HELMET x1, chestplate=null, leggings=null, boots=null; ADVENTURE, food 20, flight false"));
	}

	@Test
	void pvpSignWithoutKit() {
		// The kit is only looked up on the second click; the first still converts the sign.
		assertTrue(run("sign 3 64 3 pvp|nokit", "click Alex 3 64 3", "click Alex 3 64 3").startsWith("sign at 3 64 3: [§6[§3§lPVP§6], Nokit, , ]\n[to Alex] " + R + "No Kit found!"));
	}

	@Test
	void leaveGivesInventoryBack() {
		pvp();
		assertTrue(run("as Steve /pvp leave").endsWith("teleport Steve to world -3.0 64.0 7.0 yaw 0.0 pitch 0.0\n"));
		assertTrue(run("inv Steve").startsWith("Steve: 3=BREAD x5, helmet=LEATHER_HELMET x1, chestplate=null, leggings=null, boots=null; SURVIVAL"));
		// A second leave, by the word verlassen, only reports that Steve is already in normal
		// mode.
		assertEquals("[to Steve] " + R + "Mode: Normal\n", run("as Steve /pvp verlassen"));
	}

	@Test
	void noHungerInPvPOnly() {
		pvp();
		// A move restores food only for a PvP player; Alex keeps 10.
		assertTrue(run("food Steve 10", "move Steve 1 1 1", "inv Steve").contains("food 20"));
		assertTrue(run("food Alex 10", "move Alex 1 1 1", "inv Alex").contains("food 10"));
	}

	@Test
	void pvpDeathDropsNothingOnlyBetweenPvPPlayers() {
		pvp();
		// Alex is not in PvP yet, so Steve's kit drops as usual with the stub's 7 exp.
		assertEquals("Steve died: drops [DIAMOND_SWORD x1, IRON_HELMET x1], dropped exp 7, level kept false\n", run("kill Steve Alex"));
		// Alex enters PvP by the sign; the stick gives Steve something to drop, yet a death
		// between two PvP players drops nothing and keeps the level.
		run("click Alex 1 64 1", "give Steve 0 STICK 1");
		assertEquals("Steve died: drops [], dropped exp 0, level kept true\n", run("kill Steve Alex"));
	}

	@Test
	void pvpRespawnIsAtLobbyWithInventory() {
		pvp();
		String out = run("kill Steve", "respawn Steve", "inv Steve");
		// The respawn point is moved from world spawn to the lobby, and the saved inventory comes
		// back.
		assertTrue(out.contains("[to Steve] " + G + "You were teleported to the PvP Lobby!\nSteve respawned at world -3.0 64.0 7.0"));
		assertTrue(out.contains("Steve: 3=BREAD x5, helmet=LEATHER_HELMET x1, chestplate=null, leggings=null, boots=null; SURVIVAL"));
	}

	@Test
	void quitGivesInventoryBack() throws IOException {
		pvp();
		assertTrue(run("quit Steve").startsWith("[to Steve] " + G + "Here is your saved Inventory!"));
		// Quitting also removes Steve's saved items from Inventory.yml.
		assertFalse(read("Inventory.yml").contains("BREAD"));
	}

	@Test
	void unknownCommand() {
		assertEquals("[to Alex] " + R + "No Command found!\n", run("as Alex /pvp foo"));
		assertEquals("[console] [bPvP]: No Commands found!\n", run("/pvp foo bar"));
	}

	@Test
	void reloadRereadsHandEdits() throws IOException {
		// Files are edited on disk, so only /pvp reload can bring in the new lobby, help text and
		// green prefix.
		Files.writeString(Path.of("plugins/bPvP/Warps.yml"), "Warps:\n  Lobby:\n    world: world\n    locX: 7\n    locY: 70\n    locZ: 7\n");
		Files.writeString(Path.of("plugins/bPvP/BPvPMessages.yml"), read("BPvPMessages.yml").replace("Displays this", "Shows this"));
		Files.writeString(Path.of("plugins/bPvP/config.yml"), read("config.yml").replace("&6[&3&lbPvP&6]: &a", "&2[Arena] "));
		assertEquals("[console] [bPvP]: Successfully reloaded all configs!\n", run("/pvp reload"));
		assertEquals("teleport Alex to world 7.0 70.0 7.0 yaw 0.0 pitch 0.0\n[to Alex] §2[Arena] You were teleported to the Lobby!\n", run("as Alex /pvp lobby"));
		assertTrue(run("as Alex /pvp").contains("/pvp §9Shows this Help Message"));
	}

	@Test
	void pluginHelperForOtherPlugins() {
		PluginHelper helper = new PluginHelper(server.getPluginManager().getPlugin("bPvP"));
		// PluginHelper builds its prefixes with aqua (§b), while the config prefix uses dark aqua
		// (§3).
		assertEquals("§6[§b§lbPvP§6]: §a", helper.createPreG());
		assertEquals("§6[§b§lbPvP§6]: §4", helper.createPreR());
		assertEquals("§6[§b§lbPvP§6]: ", helper.createPre());
		assertEquals("[bPvP]: ", helper.createPreRaw());
		helper.setNoPermissionMessage("Not yours!");
		helper.sendNoPermission(server.getPlayer("Bob"));
		// Nothing has been printed since enable's run cleared bytes, so it holds just this
		// message.
		assertEquals("[to Bob] §6[§b§lbPvP§6]: §4Not yours!\n", bytes.toString(UTF_8));
		YamlConfiguration c = new YamlConfiguration();
		run("move Alex 1 2 3");
		helper.storeLocation(server.getPlayer("Alex"), c, "Here", new File("plugins/bPvP/Here.yml"));
		// Reading Here.yml back, rather than c, shows that storeLocation saved the file.
		assertEquals("world 1.0 2.0 3.0 yaw 0.0 pitch 0.0", helper.getLocation(YamlConfiguration.loadConfiguration(new File("plugins/bPvP/Here.yml")), "Here").toString());
	}
}
