/*
 * Saves and restores player locations in a YAML configuration, builds colored chat prefixes from
 * the plugin's name, and formats strings. storeLocation writes the world name, coordinates, yaw
 * and pitch under one path and saves the file, and getLocation reads the same six keys back, so
 * both calls must use the same path. The no-permission text is shared state:
 * setNoPermissionMessage changes what sendNoPermission sends after the red prefix.
 */
package de.RenviBex.API;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/*
 * Helps with Locations, Messages and Strings
 */

public class PluginHelper {
	
	private Plugin pl;
	private String permissionMsg;
	
	public PluginHelper(Plugin pl) {
		this.pl = pl;
		permissionMsg = "No Permission!";
		System.out.println("[BAPI]: Plugin " + pl.getName() + " is using the BAPI-PluginHelper!");
	}
	
	/**
	 * Values are set in memory before saving, so if save throws an IOException the configuration
	 * keeps the new values while the file does not.
	 */
	public void storeLocation(Player p, FileConfiguration c, String path, File file) {
		String playerWorld = p.getLocation().getWorld().getName();
		double playerX = p.getLocation().getX();
		double playerY = p.getLocation().getY();
		double playerZ = p.getLocation().getZ();
		double playerYaw = p.getLocation().getYaw();
		double playerPitch = p.getLocation().getPitch();
		c.set(path + ".world", playerWorld);
		c.set(path + ".locX", playerX);
		c.set(path + ".locY", playerY);
		c.set(path + ".locZ", playerZ);
		c.set(path + ".locYaw", playerYaw);
		c.set(path + ".locPitch", playerPitch);
		try {
			c.save(file);
			System.out.println("[BAPI]: Stored Location!");
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public Location getLocation(FileConfiguration c, String path) {
		// A missing number reads as 0, and a stored world name that matches no loaded world gives
		// a Location without a world.
		Location loc = new Location(pl.getServer().getWorld(c.getString(path + ".world")), c.getDouble(path + ".locX"), c.getDouble(path + ".locY"), c.getDouble(path + ".locZ"));
		// Yaw and pitch were stored as doubles widened from floats, so casting back loses nothing.
		loc.setYaw((float) c.getDouble(path + ".locYaw"));
		loc.setPitch((float) c.getDouble(path + ".locPitch"));
		return loc;
	}
	
	public String firstLetterCapital(String str) {
		// Without this guard, substring(0, 1) would throw on an empty string; otherwise "dIAMOND"
		// becomes "Diamond".
		if(str.isEmpty()) return str;
		String firstLetter = str.substring(0, 1);
		String lastLetters = str.substring(1);
		return (firstLetter.toUpperCase() + lastLetters.toLowerCase());
	}
	
	public String createPreG() {
		return ChatColor.GOLD + "[" + ChatColor.AQUA + ChatColor.BOLD + pl.getDescription().getName() + ChatColor.GOLD + "]: " + ChatColor.GREEN;
	}
	
	public String createPreR() {
		return ChatColor.GOLD + "[" + ChatColor.AQUA + ChatColor.BOLD + pl.getDescription().getName() + ChatColor.GOLD + "]: " + ChatColor.DARK_RED;
	}
	
	@SuppressWarnings("unused")
	public String createPreRaw() {
		return "[" + pl.getDescription().getName() + "]: ";
	}
	
	@SuppressWarnings("unused")
	public String createPre() {
		return ChatColor.GOLD +  "[" + ChatColor.AQUA + ChatColor.BOLD + pl.getDescription().getName() + ChatColor.GOLD + "]: ";
	}
	
	public void sendNoPermission(Player p) {
		p.sendMessage(createPreR() + permissionMsg);
	}
	
	public void setNoPermissionMessage(String msg) {
		permissionMsg = msg;
	}
	
	public String niceList(List<String> list) {
		String allNames = "";
		for(int i = 0;i < list.size();i++) {
			allNames = allNames + ", " + list.get(i);
		}
		// Each element gets a leading ", ", so [a, b] builds ", a, b" and returns "a, b"; an empty
		// list returns "".
		if(allNames.startsWith(", ")) {
			allNames = allNames.substring(2);
		}
		return allNames;
	}
}
