/*
 * Stand-in of the Minecraft server and its Bukkit Server API, not the server itself: it loads the
 * plugin jars in plugins/ by their plugin.yml, then takes players' actions as console lines, one a
 * line (the README lists them), and prints what each does.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final CommandSender console;

	public Server(PrintStream out) {
		this.out = out;
		console = message -> out.println("[console] " + message);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && server.run(line)) {
		}
		server.stop();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		if(name == null) throw new IllegalArgumentException("name cannot be null");
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * Exact, case-sensitive lookup among joined players; Bukkit's getPlayer also finds an online
	 * player by the start of the name, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	/** Loads a plugin jar, or a folder of its classes, by its plugin.yml, hands it its data folder plugins/NAME and enables it. */
	public void loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		YamlConfiguration yml = new YamlConfiguration();
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		pluginManager.plugins.put(description.getName(), plugin);
		if(yml.get("commands") instanceof Map) {
			for(Object name : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put(name.toString(), plugin);
		}
		plugin.onEnable();
	}

	public void stop() {
		for(Plugin plugin : pluginManager.plugins.values()) ((JavaPlugin) plugin).onDisable();
	}

	/** Carries out one console line; false for stop. An exception is printed and the server goes on. */
	public boolean run(String line) {
		String[] a = line.trim().split(" +", 5);
		Player p = getPlayer(a.length > 1 ? a[1] : "");
		try {
			switch(a[0]) {
			case "stop":
				return false;
			case "join":
				// Every player joins at 0 64 0, and no join event reaches plugins, while Bukkit
				// raises PlayerJoinEvent.
				players.put(a[1], new Player(a[1], new Location(world, 0, 64, 0), out));
				break;
			case "op":
				p.op = true;
				break;
			case "as":
				dispatch(p, line.substring(line.indexOf('/')));
				break;
			case "give":
				give(p.getInventory(), a[2], new ItemStack(a[3], Integer.parseInt(a[4])));
				break;
			case "inv":
				out.println(p);
				break;
			case "food":
				p.setFoodLevel(Integer.parseInt(a[2]));
				break;
			case "move":
				// The move event carries no from or to location and is raised before the position
				// changes; Bukkit's PlayerMoveEvent holds both locations.
				pluginManager.callEvent(new PlayerMoveEvent(p));
				p.location = new Location(p.location.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
				break;
			case "sign":
				block(a[1], a[2], a[3]).lines = Arrays.copyOf((a[4] + "|||").split("\\|", -1), 4);
				break;
			case "click":
				Block b = block(a[2], a[3], a[4]);
				pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
				out.println("sign at " + a[2] + " " + a[3] + " " + a[4] + ": " + Arrays.toString(b.lines));
				break;
			case "kill":
				p.killer = a.length > 2 ? getPlayer(a[2]) : null;
				List<ItemStack> drops = p.getInventory().contents();
				// A level-1 player's exp.
				PlayerDeathEvent death = new PlayerDeathEvent(p, drops, 7);
				pluginManager.callEvent(death);
				if(!death.getKeepInventory()) give(p.getInventory(), null, null);
				out.println(p.getName() + " died: drops " + drops + ", dropped exp " + death.getDroppedExp() + ", level kept " + death.getKeepLevel());
				break;
			case "respawn":
				PlayerRespawnEvent respawn = new PlayerRespawnEvent(p, world.getSpawnLocation());
				pluginManager.callEvent(respawn);
				p.location = respawn.getRespawnLocation();
				out.println(p.getName() + " respawned at " + p.location);
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(p));
				players.remove(a[1]);
				out.println(a[1] + " left the game");
				break;
			default:
				if(a[0].startsWith("/")) dispatch(console, line.trim());
				else if(!a[0].isEmpty()) out.println("Unknown action: " + line);
			}
		} catch(Exception e) {
			e.printStackTrace(out);
		}
		return true;
	}

	private Block block(String x, String y, String z) {
		return world.getBlockAt(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(z));
	}

	/** Puts item into slot 0 to 35 or an armour slot; a null slot empties the whole inventory. */
	private void give(PlayerInventory inv, String slot, ItemStack item) {
		if(slot == null) {
			inv.clear();
			inv.setHelmet(null);
			inv.setChestplate(null);
			inv.setLeggings(null);
			inv.setBoots(null);
		} else if(slot.equals("helmet")) {
			inv.setHelmet(item);
		} else if(slot.equals("chestplate")) {
			inv.setChestplate(item);
		} else if(slot.equals("leggings")) {
			inv.setLeggings(item);
		} else if(slot.equals("boots")) {
			inv.setBoots(item);
		} else {
			inv.setItem(Integer.parseInt(slot), item);
		}
	}

	private void dispatch(CommandSender sender, String command) {
		String[] words = command.substring(1).trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if(plugin == null) {
			out.println("Unknown command: " + words[0]);
		} else {
			// Only names under commands in plugin.yml are found, not their aliases, and a false
			// result from onCommand is ignored, where Bukkit would send the command's usage.
			plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
