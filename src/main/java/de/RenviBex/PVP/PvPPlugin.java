/*
 * Runs a Bukkit plugin that switches players between a normal mode and a PvP mode. Entering PvP
 * saves the player's inventory and armour to Inventory.yml, loads a kit from Kits.yml and
 * teleports the player to the arena warp; leaving restores the saved items and teleports them to
 * the lobby warp. onEnable must run first, since it loads the config and the YAML files, registers
 * the listener and fills in default messages and prefixes that every other method reads. onCommand
 * dispatches /pvp on the number of arguments, and kit create and delete use a two-step
 * confirmation kept in instance fields. Items are keyed by slot number, with the four armour
 * pieces under 100 to 103.
 */
package de.RenviBex.PVP;

import de.RenviBex.API.PluginHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PvPPlugin extends JavaPlugin {
	
	/**
	 * Players currently in PvP mode: changeToPvPMode adds to it, changeToNormalMode removes from
	 * it, and getPvPPlayers returns this same list object.
	 */
	List<Player> pvpPlayers;
	
	FileConfiguration cfg;
	
	/**
	 * Relative paths resolve against the server's working directory, so these files sit in
	 * plugins/bPvP next to the server, not in getDataFolder().
	 */
	File invF = new File("plugins/bPvP/Inventory.yml");
	FileConfiguration invC;
	
	File kitF = new File("plugins/bPvP/Kits.yml");
	FileConfiguration kitC;
	
	File warpF = new File("plugins/bPvP/Warps.yml");
	FileConfiguration warpC;
	
	File msgF;
	FileConfiguration msgC;
	
	PvPListener pvplistener;
	
	/**
	 * Message prefixes: preG for success text, preR for errors and preRaw for console replies.
	 * They are computed in onEnable and again by every reload.
	 */
	String preG;
	String preR;
	String preRaw;
	
	/**
	 * Pending-confirmation flags for kit create (C) and kit delete (D). They are plain instance
	 * fields, so one pending request is shared by every player using the command.
	 */
	boolean confC = false;
	boolean confD = false;
	
	/**
	 * Kit names remembered by the first step of create or delete. They stay null until the first
	 * such request.
	 */
	String nameBeforeC;
	String nameBeforeD;
	
	PluginHelper helper;
	
	public void onEnable() {
		
		cfg = getConfig();
	 
		msgF = new File("plugins/bPvP/BPvPMessages.yml");
		// loadConfiguration yields an empty configuration when the file does not exist yet, so a
		// first start falls through to the default setup below.
		msgC = YamlConfiguration.loadConfiguration(msgF);
		
		invC = YamlConfiguration.loadConfiguration(invF);
		kitC = YamlConfiguration.loadConfiguration(kitF);
		warpC = YamlConfiguration.loadConfiguration(warpF);
		
		pvplistener = new PvPListener(this);
		getServer().getPluginManager().registerEvents(pvplistener, this);
		
		pvpPlayers = new ArrayList<Player>();
		
		// Only the pvp help key is checked. When it is missing, all base messages are written and
		// saved, replacing any customised ones in the file.
		if(msgC.get("Messages.Help.pvp") == null) {
			setupBaseMessages();
		}
	
		// setupBasePrefixes sets Plugin-Prefix-enabled to true on this same cfg object, so the
		// getBoolean check below then takes the coloured-prefix branch.
		if(cfg.get("Plugin-Prefix-enabled") == null) {
			setupBasePrefixes();
		}
		
		loadPrefixes();
		
		helper = new PluginHelper(this);
	}
	
	public void onDisable() {
		
	}
	
	/**
	 * Only the Player branch checks permissions. Argument counts above three match no branch and
	 * get no reply.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
 		if(cmd.getName().equalsIgnoreCase("pvp")) {
			
 			if(sender instanceof Player) {

 				Player p = (Player) sender;
 				
				if(args.length == 0) {
					
					if(p.hasPermission("pvp.help")) {
						showHelpMessage(p);
					} else {
						p.sendMessage(preR + "No Permission!");
					}
				} else if(args.length == 1) {
					if(args[0].equalsIgnoreCase("info")) {
						if(p.hasPermission("pvp.info")) {
							p.sendMessage(preG + "Version " + ChatColor.BLUE + getDescription().getVersion() + ChatColor.GREEN + " created by " + ChatColor.GOLD + "ExampleAuthor!");
						} else noPermission(p);
					} else if(args[0].equalsIgnoreCase("kit") || args[0].equalsIgnoreCase("kits")) {
						if(p.hasPermission("pvp.kits")) {
							// Kit names come from the Kits.List string list maintained by saveKit
							// and are formatted by helper.niceList.
							p.sendMessage(preG + helper.niceList(kitC.getStringList("Kits.List")));
						} else noPermission(p);
					} else if(args[0].equalsIgnoreCase("verlassen") || args[0].equalsIgnoreCase("leave")) {
						// Leaving has no permission check. changeToNormalMode itself decides
						// whether the player is in PvP mode.
						changeToNormalMode(p);
					} else if(args[0].equalsIgnoreCase("set")) {
						if(p.hasPermission("pvp.set")) {
							p.sendMessage(preR + "Usage: /pvp set arena/lobby");
						} else noPermission(p);
					} else if(args[0].equalsIgnoreCase("lobby")) {
						if(p.hasPermission("pvp.lobby")) {
							if(warpC.get("Warps.Lobby") != null) {
								p.teleport(getLocation(warpC, "Warps.Lobby"));
								p.sendMessage(preG + "You were teleported to the Lobby!");
							} else p.sendMessage(preR + "No Lobby found!");
						} else noPermission(p);
					} else if(args[0].equalsIgnoreCase("reload")) {
						if(reloadFiles()) {
							p.sendMessage(preG + "Successfully reloaded all configs!");
						} else p.sendMessage(preR + "Could not reload all configs!");
					} else {
						p.sendMessage(preR + "No Command found!");
					}
				} else if(args.length == 2) {
					if(args[0].equalsIgnoreCase("kit")) {
						p.sendMessage(preR + "Usage: /pvp kit [name] create/delete");
						p.sendMessage(preR + "Or: /pvp kit/kits");
					} else if(args[0].equalsIgnoreCase("set")) {
						// Saves the sender's current position as the warp. A second word other
						// than arena or lobby gets no reply.
						if(args[1].equalsIgnoreCase("arena")) {
							if(p.hasPermission("pvp.set.arena")) {
								storeLocation(p, warpC, "Warps.Arena");
								p.sendMessage(preG + "Created the Warp for the Arena!");
							} else noPermission(p);
						} else if(args[1].equalsIgnoreCase("lobby")) {
							if(p.hasPermission("pvp.set.lobby")) {
								storeLocation(p, warpC, "Warps.Lobby");
								p.sendMessage(preG + "Created the Warp for the Lobby!");
							} else noPermission(p);
						}
					} else p.sendMessage(preR + "No Command found!");
				} else if(args.length == 3) {			
					if(args[0].equalsIgnoreCase("kit")) {
						// The name is passed through helper.firstLetterCapital once, and that form
						// is used for every Kits.<name> path in the create, delete and cancel
						// steps.
						args[1] = helper.firstLetterCapital(args[1]);
						if(args[2].equalsIgnoreCase("create")) {
							if(p.hasPermission("pvp.kit.create")) {
								// Step one: the first call only prompts and arms confC. Step two:
								// the next create call by anyone with the same name saves the
								// kit; another name starts a new request. For example, "/pvp
								// kit X create" sent twice prompts first and saves the sender's
								// inventory the second time.
								if(confC == false || !args[1].equals(nameBeforeC)) {
									if(kitC.get("Kits." + args[1]) != null) {
										p.sendMessage(preR + "Kit already exists, overwrite? "
												+ "(Yes: Confirm with " + ChatColor.GOLD + "same Command "
												+ ChatColor.GREEN + ", No:" + ChatColor.GOLD + " /pvp kit " + args[1] + " cancel)");
										nameBeforeC = args[1];
									} else {
										p.sendMessage(preG + "The Plugin will take your current Inventory and create and save the Kit as " + ChatColor.GOLD + args[1]);
										p.sendMessage(preG + "Confirm with " + ChatColor.GOLD + "same Command!");
										p.sendMessage(preG + "Cancel with" + ChatColor.GOLD + " /pvp kit " + args[1] + " cancel!");
										nameBeforeC = args[1];
									}
									confC = true;
								} else {
									confC = false;
									saveKit(p, args[1]);
									p.sendMessage(preG + "Kit created succesfully!");
								}
								// Runs on both steps. In the saving step it writes the file a
								// second time, after saveKit has already saved it.
								saveKitFile();
							} else noPermission(p);
						} else if(args[2].equalsIgnoreCase("delete") || args[2].equalsIgnoreCase("del")) {
							if(p.hasPermission("pvp.kit.delete")) {
								// Same two-step pattern as create. confD is armed only when the
								// kit exists.
								if(confD == false || !args[1].equals(nameBeforeD)) {
									if(kitC.get("Kits." + args[1]) != null) {
										p.sendMessage(preG + "Kit exists, delete? (Yes: Confirm with "
												+ ChatColor.GOLD + "same Command " + ChatColor.GREEN + ", No: /pvp kit "
												+ ChatColor.GOLD + args[1] + ChatColor.GREEN + " cancel)");
										nameBeforeD = args[1];
										confD = true;
									} else {
										p.sendMessage(preR +"Kit doesn't exist!");
									}
								} else {
									confD = false;
									// Setting the section to null drops the kit's item entries and
									// its itemList, which is what getKitInventory checks for
									// existence; the name leaves Kits.List as well.
									kitC.set("Kits." + args[1], null);
									List<String> kits = kitC.getStringList("Kits.List");
									kits.remove(args[1]);
									kitC.set("Kits.List", kits);
									p.sendMessage(preG + "Kit successfully deleted!");
								}
								saveKitFile();
							} else noPermission(p);
						} else if(args[2].equalsIgnoreCase("cancel")) {
							if(p.hasPermission("pvp.kit.cancel")) {
								if(confC) {
									if(confD) {
										p.sendMessage(preR + "Two requests found. Please retry!");
										confC = false;
										nameBeforeC = "";
										confD = false;
										nameBeforeD = "";
									} else {
										confC = false;
										nameBeforeC = "";
										p.sendMessage(preG + "Kit creation successfully canceled!");
									}
								} else {
									if(!confD) {
										p.sendMessage(preR + "No request found!");
									} else {
										confD = false;
										nameBeforeD = "";
										p.sendMessage(preG + "Kit deletion successfully canceled!");
									}
								}
							} else noPermission(p);
						} else {
							p.sendMessage(preR + "Usage: /pvp kit [name] create/delete");
						}
					} else p.sendMessage(preR + "No Command found!");
				}
 			
 			//only for console
 			} else if(cmd.getName().equalsIgnoreCase("pvp")) {
 				// Console branch: no permissions are checked, and preRaw is used so replies carry
 				// no green or red prefix.
 				if(args.length == 1) {
 					if(args[0].equalsIgnoreCase("reload")) {
 						if(reloadFiles()) {
 							sender.sendMessage(preRaw + "Successfully reloaded all configs!");
 						} else sender.sendMessage(preRaw + "Could not reload all configs!");
 					
 					} else if(args[0].equalsIgnoreCase("info")){
 						sender.sendMessage(preRaw + "Version " + getDescription().getVersion() + " created by ExampleAuthor!");
 					}
 				} else sender.sendMessage(preRaw + "No Commands found!");
 			}
		}
		// Every path ends here, so Bukkit treats each /pvp call as handled.
		return true;
	}
	
	/**
	 * Computes the prefixes from cfg and hands them to the listener. onEnable and reloadFiles call
	 * it.
	 */
	private void loadPrefixes() {
		if (cfg.getBoolean("Plugin-Prefix-enabled")) {

			// Turns '&' codes into chat colour codes, so the default "&6[&3&lbPvP&6]: &a" yields a
			// gold/aqua bracketed tag followed by green text.
			preG = ChatColor.translateAlternateColorCodes('&', cfg.getString("Plugin-Prefix-Green"));
			preR = ChatColor.translateAlternateColorCodes('&', cfg.getString("Plugin-Prefix-Red"));
			preRaw = ChatColor.translateAlternateColorCodes('&', cfg.getString("Plugin-Prefix-Raw"));
		} else {
	
			// Concatenating with "" turns the ChatColor constant into a String so later messages
			// can simply be appended.
			preG = ChatColor.GREEN + "";
			preR = ChatColor.RED + "";
			preRaw = "";
			System.out.println("[bPvP]: Prefixes disabled!");
		}
		pvplistener.preG = preG;
		pvplistener.preR = preR;
		pvplistener.preRaw = preRaw;
	}
	
	/**
	 * Re-reads config.yml with the prefixes, then every YAML file into its existing object, so the
	 * listener's shared kitC sees the change too. A missing file keeps what is loaded and stops
	 * none of the others; false when one of them fails to load.
	 */
	public boolean reloadFiles() {
		reloadConfig();
		cfg = getConfig();
		loadPrefixes();
		return reloadFile(invC, invF) & reloadFile(kitC, kitF) & reloadFile(warpC, warpF) & reloadFile(msgC, msgF);
	}
	
	private boolean reloadFile(FileConfiguration conf, File file) {
		try {
			if(file.exists()) conf.load(file);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public PluginHelper getPluginHelper() {
		return helper;
	}
	
	/**
	 * Writes six keys under path, for example Warps.Arena.world, .locX, .locY, .locZ, .locYaw and
	 * .locPitch. Yaw and pitch are floats widened to double. It always saves warpF, so only
	 * changes made to warpC are persisted by this call.
	 */
	public void storeLocation(Player p, FileConfiguration conf, String path) {
		
		String playerWorld = p.getLocation().getWorld().getName();
		double playerX = p.getLocation().getX();
		double playerY = p.getLocation().getY();
		double playerZ = p.getLocation().getZ();		
		double playerYaw = p.getLocation().getYaw();
		double playerPitch = p.getLocation().getPitch();
		
		conf.set(path + ".world", playerWorld);
		conf.set(path + ".locX", playerX);
		conf.set(path + ".locY", playerY);
		conf.set(path + ".locZ", playerZ);
		conf.set(path + ".locYaw", playerYaw);
		conf.set(path + ".locPitch", playerPitch);
		saveWarpFile();
	}
	
	/**
	 * Inverse of storeLocation. Coordinates missing from the file read as 0.0 through getDouble,
	 * and yaw and pitch are narrowed back to float. A warp that was never set has no world, so
	 * callers teleport only when its section exists.
	 */
	public Location getLocation(FileConfiguration conf, String path) {
		Location loc = new Location(getServer().getWorld(conf.getString(path + ".world")), 
				conf.getDouble(path + ".locX"), conf.getDouble(path + ".locY"),  conf.getDouble(path + ".locZ"));
		loc.setYaw((float) conf.getDouble(path + ".locYaw"));
		loc.setPitch((float) conf.getDouble(path + ".locPitch"));
		
		return loc;
	}
	
	/**
	 * Each help line pairs a fixed command text with the message stored in msgC under
	 * Messages.Help, with '&' colour codes translated on every call.
	 */
	public void showHelpMessage(Player p) {
		p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "***" + ChatColor.AQUA + "" + ChatColor.BOLD + "bPvP Commands" + ChatColor.DARK_RED + "" + ChatColor.BOLD + "***");
		p.sendMessage(ChatColor.GREEN + "/pvp " + translateColorCode(msgC.getString("Messages.Help.pvp")));
		p.sendMessage(ChatColor.GREEN + "/pvp info " + translateColorCode(msgC.getString("Messages.Help.pvp-info")));
		p.sendMessage(ChatColor.GREEN + "/pvp lobby " + translateColorCode(msgC.getString("Messages.Help.pvp-lobby")));
		p.sendMessage(ChatColor.GREEN + "/pvp kit [name] create " + translateColorCode(msgC.getString("Messages.Help.pvp-kit-create")));
		p.sendMessage(ChatColor.GREEN + "/pvp kit [name] delete " + translateColorCode(msgC.getString("Messages.Help.pvp-kit-delete")));
		p.sendMessage(ChatColor.GREEN + "/pvp kit [name] cancel " + translateColorCode(msgC.getString("Messages.Help.pvp-kit-cancel")));
		p.sendMessage(ChatColor.GREEN + "/pvp leave " + translateColorCode(msgC.getString("Messages.Help.pvp-leave")));
		p.sendMessage(ChatColor.GREEN + "/pvp set lobby " + translateColorCode(msgC.getString("Messages.Help.pvp-set-lobby")));
		p.sendMessage(ChatColor.GREEN + "/pvp set arena " + translateColorCode(msgC.getString("Messages.Help.pvp-set-arena")));
		p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "*********************");
	}

	public String translateColorCode(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
	
	public void noPermission(Player p) {
		p.sendMessage(preR + "No Permission!");
	}
	
	/**
	 * Restores the inventory before removing the player from pvpPlayers and teleporting them to
	 * the lobby. A player not in the list only gets a status message.
	 */
	public void changeToNormalMode(Player p) {
		if(pvpPlayers.contains(p)) {
			getNormalInventory(p);
			pvpPlayers.remove(p);
			
			p.sendMessage(preG + "Here is your saved Inventory!");
			if(warpC.get("Warps.Lobby") != null) p.teleport(getLocation(warpC, "Warps.Lobby"));
		} else {
			p.sendMessage(preR + "Mode: Normal");			
		}
	}
	
	/**
	 * Writes the default help texts into msgC and saves them straight away so they exist in
	 * BPvPMessages.yml on the next start. A save failure is only printed.
	 */
	private void setupBaseMessages() {
		msgC.set("Messages.Help.pvp", "&9Displays this Help Message");
		msgC.set("Messages.Help.pvp-info", "&9Shows basic info about the Plugin");
		msgC.set("Messages.Help.pvp-lobby", "&9Teleports you to the PvP-Lobby");
		msgC.set("Messages.Help.pvp-kit-create", "&9Creates the Kit [name] with your current Inventory");
		msgC.set("Messages.Help.pvp-kit-delete", "&9Deletes the Kit [name]");
		msgC.set("Messages.Help.pvp-kit-cancel", "&9Cancels the Kit creation");
		msgC.set("Messages.Help.pvp-leave", "&9Leave PvP Mode");
		msgC.set("Messages.Help.pvp-set-lobby", "&9Creates the PvP-Lobby warp Point");
		msgC.set("Messages.Help.pvp-set-arena", "&9Creates the PvP-Arena warp Point");
		
		msgC.set("Messages.Permission.NoPermission", "No Permission!");
		
		try {
			msgC.save(msgF);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("[bPvP]: Created/Overrid base Messages!");
	}
	
	/**
	 * The values are set on cfg in memory before saving, so onEnable can read them right after
	 * this returns.
	 */
	private void setupBasePrefixes() {
		cfg.set("Plugin-Prefix-Green", "&6[&3&lbPvP&6]: &a");
		cfg.set("Plugin-Prefix-Red", "&6[&3&lbPvP&6]: &4");
		cfg.set("Plugin-Prefix-Raw", "[bPvP]: ");
		cfg.set("Plugin-Prefix-enabled", true);
		saveConfig();
		System.out.println("[bPvP]: Created base Prefixes!");
		
		reloadConfig();
	}
	
	/**
	 * saveInventory must run before getKitInventory, because loading a kit clears the inventory.
	 * If the kit is missing, the player is still added and teleported, with the inventory already
	 * cleared.
	 */
	public void changeToPvPMode(Player p, String name) {
		if(pvpPlayers.contains(p)) {
			p.sendMessage(preR + "Mode: PvP");
		} else {
			
			saveInventory(p);
			getKitInventory(p, name);
			pvpPlayers.add(p);
			
			p.sendMessage(preG + "Mode: PvP");
			if(warpC.get("Warps.Arena") != null) p.teleport(getLocation(warpC, "Warps.Arena"));
		}
	}
	
	/**
	 * Reverses saveInventory: it clears the inventory and armour, then restores each key listed in
	 * itemList. Afterwards it deletes the player's saved section, so a second call reports the
	 * error message instead of restoring twice.
	 */
	private void getNormalInventory(Player p) {
		
		if(invC.get("Inventories." + p.getName()) != null) {
	
			p.getInventory().clear();
			List<Integer> items = invC.getIntegerList("Inventories." + p.getName() + ".itemList");
			
			p.getInventory().setHelmet(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setLeggings(null);
			p.getInventory().setBoots(null);
			for(int i = 0; i < items.size(); i++) {
				
				// The code keeps one rule: ordinary slots are below 100 and armour uses 100 to
				// 103. For example, itemList [0, 5, 100] fills slot 0 and slot 5 and puts the
				// stored item back as the helmet.
				if(items.get(i) < 100) {
					p.getInventory().setItem(items.get(i), invC.getItemStack("Inventories." + p.getName() + "." + items.get(i)));
				} else if(items.get(i) == 100) {
					p.getInventory().setHelmet(invC.getItemStack("Inventories." + p.getName() + "." + items.get(i)));
				} else if(items.get(i) == 101) {
					p.getInventory().setChestplate(invC.getItemStack("Inventories." + p.getName() + "." + items.get(i)));
				} else if(items.get(i) == 102) {
					p.getInventory().setLeggings(invC.getItemStack("Inventories." + p.getName() + "." + items.get(i)));
				} else if(items.get(i) == 103) {
					p.getInventory().setBoots(invC.getItemStack("Inventories." + p.getName() + "." + items.get(i)));
				}
			}
			invC.set("Inventories." + p.getName(), null);
			p.setGameMode(GameMode.SURVIVAL);
			saveInvFile();				
		} else p.sendMessage(preR + "Error inside of the Plugin or your Inventory got deleted!");
	}
	
	/**
	 * Reads the same slot layout as getNormalInventory, but from Kits.<name>. The kit is left in
	 * the file, so one kit can be loaded any number of times.
	 */
	private void getKitInventory(Player p, String name) {
		
		if(kitC.get("Kits." + name) != null) {
			
			p.getInventory().clear();
			List<Integer> items = kitC.getIntegerList("Kits." + name + ".itemList");
			
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i) < 100) {
					p.getInventory().setItem(items.get(i), kitC.getItemStack("Kits." + name + "." + items.get(i)));
				} else if(items.get(i) == 100) {
					p.getInventory().setHelmet(kitC.getItemStack("Kits." + name + "." + items.get(i)));
				} else if(items.get(i) == 101) {
					p.getInventory().setChestplate(kitC.getItemStack("Kits." + name + "." + items.get(i)));
				} else if(items.get(i) == 102) {
					p.getInventory().setLeggings(kitC.getItemStack("Kits." + name + "." + items.get(i)));
				} else if(items.get(i) == 103) {
					p.getInventory().setBoots(kitC.getItemStack("Kits." + name + "." + items.get(i)));
				}
			}
			
		} else p.sendMessage(preR + "No Kit found!");
	}
	
	/**
	 * Stores every non-empty slot from 0 to getSize()-1 under its index, and each armour piece
	 * under 100 to 103, removing the armour as it goes. itemList records which keys exist, because
	 * slots are sparse. For example, a sword in slot 0 and a helmet give keys .0 and .100 and
	 * itemList [0, 100]. The inventory is cleared only after the file is saved.
	 */
	private void saveInventory(Player p) {
		
		List<Integer> items = new ArrayList<Integer>();
		
		for(int i = 0; i < p.getInventory().getSize(); i++) {
			if(p.getInventory().getItem(i) != null) {
				invC.set("Inventories." + p.getName() + "." + i, p.getInventory().getItem(i));
				items.add(i);
			}
		}
			if(p.getInventory().getHelmet() != null) {
				invC.set("Inventories." + p.getName() + "." + 100, p.getInventory().getHelmet());
				items.add(100);
				p.getInventory().setHelmet(null);
			} if(p.getInventory().getChestplate() != null) {
				invC.set("Inventories." + p.getName() + "." + 101, p.getInventory().getChestplate());
				items.add(101);
				p.getInventory().setChestplate(null);
			} if(p.getInventory().getLeggings() != null) {
				invC.set("Inventories." + p.getName() + "." + 102, p.getInventory().getLeggings());
				items.add(102);
				p.getInventory().setLeggings(null);
			} if(p.getInventory().getBoots() != null) {
				invC.set("Inventories." + p.getName() + "." + 103, p.getInventory().getBoots());
				items.add(103);
				p.getInventory().setBoots(null);
			}
			invC.set("Inventories." + p.getName() + ".itemList", items);
			p.setGameMode(GameMode.ADVENTURE);
			p.setAllowFlight(false);
			saveInvFile();
			p.getInventory().clear();
	}
	
	/**
	 * Uses the same layout as saveInventory but leaves the player's items and armour in place.
	 * Because loaders read only the keys in itemList, slot keys left over from an earlier kit of
	 * the same name are ignored.
	 */
	private void saveKit(Player p, String name) {
		
		List<Integer> items = new ArrayList<Integer>();
		
		for(int i = 0; i < p.getInventory().getSize(); i++) {
			if(p.getInventory().getItem(i) != null) {
				kitC.set("Kits." + name + "." + i, p.getInventory().getItem(i));
				items.add(i);
			}
		}
			if(p.getInventory().getHelmet() != null) {
				kitC.set("Kits." + name + "." + 100, p.getInventory().getHelmet());
				items.add(100);
			} if(p.getInventory().getChestplate() != null) {
				kitC.set("Kits." + name + "." + 101, p.getInventory().getChestplate());
				items.add(101);
			} if(p.getInventory().getLeggings() != null) {
				kitC.set("Kits." + name + "." + 102, p.getInventory().getLeggings());
				items.add(102);
			} if(p.getInventory().getBoots() != null) {
				kitC.set("Kits." + name + "." + 103, p.getInventory().getBoots());
				items.add(103);
			}
			List<String> kits = kitC.getStringList("Kits.List");
			if(!kits.contains(name)) kits.add(name);
			kitC.set("Kits.List", kits);
			kitC.set("Kits." + name + ".itemList", items);
			saveKitFile();
	}
	
	/**
	 * The three save helpers only print a failed write. The in-memory configuration keeps the
	 * changes and is written again on the next successful save.
	 */
	public void saveInvFile() {
		try {
			invC.save(invF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveKitFile() {
		try {
			kitC.save(kitF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveWarpFile() {
		try {
			warpC.save(warpF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the live list, so changes made by callers affect the plugin's PvP checks directly.
	 */
	public List<Player> getPvPPlayers() {
		return pvpPlayers;
	}
}
