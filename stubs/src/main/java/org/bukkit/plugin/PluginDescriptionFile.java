// Stand-in of the Minecraft server's Bukkit API: what a plugin's plugin.yml says.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {

	private final FileConfiguration yml;

	public PluginDescriptionFile(FileConfiguration yml) {
		this.yml = yml;
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getVersion() {
		return yml.getString("version");
	}

	public String getMain() {
		return yml.getString("main");
	}
}
