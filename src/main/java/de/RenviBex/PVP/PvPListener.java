package de.RenviBex.PVP;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PvPListener implements Listener {
	
	String preG;
	String preR;
	@SuppressWarnings("unused")
	String preRaw;
	PvPPlugin plugin;
	
	File kitF = new File("plugins/bPvP/Kits.yml");
	FileConfiguration kitC;
	
	File warpF = new File("plugins/bPvP/Warps.yml");
	FileConfiguration warpC;
	
	public PvPListener(PvPPlugin plugin) {
		this.plugin = plugin;
		// The plugin's own Kits.yml object, so kits created or reloaded since the start are found.
		kitC = plugin.kitC;
		warpC = YamlConfiguration.loadConfiguration(warpF);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		/*
		 * Stops hunger if player is in PvP Mode.
		 */
		if(plugin.getPvPPlayers().contains(e.getPlayer()) && e.getPlayer().getFoodLevel() < 19) {
			e.getPlayer().setFoodLevel(20);
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		/*
		 * Turns plain "pvp" signs into PvP signs (pvp.signs.create) and puts players
		 * into PvP Mode with the sign's kit (pvp.signs.use.*).
		 */
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign)e.getClickedBlock().getState();
			if(s.getLine(0).equalsIgnoreCase("pvp") || s.getLine(0).equalsIgnoreCase("[pvp]")) {
				if(p.hasPermission("pvp.signs.create")) {
					s.setLine(1, plugin.getPluginHelper().firstLetterCapital(s.getLine(1)));
					s.setLine(0, ChatColor.GOLD + "[" + ChatColor.DARK_AQUA + ChatColor.BOLD + "PVP" + ChatColor.GOLD + "]");
					s.update(true);
				} else {
					plugin.noPermission(p);
				}
			} else if(s.getLine(0).equalsIgnoreCase(ChatColor.GOLD + "[" + ChatColor.DARK_AQUA + ChatColor.BOLD + "PVP" + ChatColor.GOLD + "]")) {
				if(p.hasPermission("pvp.signs.use.*") || p.hasPermission("pvp.signs.use." + s.getLine(1).toLowerCase())) {
					if(kitC.get("Kits." + s.getLine(1)) != null) {
						plugin.changeToPvPMode(p, s.getLine(1));
					} else {
						p.sendMessage(preR + "No Kit found!");
					}
				} else {
					plugin.noPermission(p);
				}
			}
			
		}
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		/*
		 * When a PvP player is killed by another PvP player, levels are kept and no exp or items drop.
		 */
		Player p = e.getEntity().getPlayer();
		Player killer = e.getEntity().getKiller();
		if(plugin.getPvPPlayers().contains(p) && plugin.getPvPPlayers().contains(killer)) {
			e.setDroppedExp(0);
			e.setKeepLevel(true);
			e.setKeepInventory(false);
			e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		/*
		 * Sends a dying PvP Player to the lobby.
		 */
		Player p = e.getPlayer();
		if(plugin.getPvPPlayers().contains(p)) {
			try {
				warpC.load(warpF);
			} catch(IOException | InvalidConfigurationException e1) {
				e1.printStackTrace();
			}
			if(warpC.get("Warps.Lobby") != null) e.setRespawnLocation(plugin.getLocation(warpC, "Warps.Lobby"));
			plugin.changeToNormalMode(p);
			p.sendMessage(preG + "You were teleported to the PvP Lobby!");
		}
	}
	
	@EventHandler
	public void onPlayerDC(PlayerQuitEvent e) {
		/*
		 * Cancels PvP Mode for players that disconnected.
		 */
		Player p = e.getPlayer();
		plugin.changeToNormalMode(p);
	}
}
