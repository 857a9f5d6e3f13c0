// Stand-in of the Minecraft server's Bukkit API.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
