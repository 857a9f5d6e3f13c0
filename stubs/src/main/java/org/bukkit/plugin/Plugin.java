// Stand-in of the Minecraft server's Bukkit API.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

	String getName();

	Server getServer();

	PluginDescriptionFile getDescription();
}
