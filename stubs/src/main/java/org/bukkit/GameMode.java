// Stand-in of the Minecraft server's Bukkit API.
package org.bukkit;

public enum GameMode {
	SURVIVAL, ADVENTURE
}
