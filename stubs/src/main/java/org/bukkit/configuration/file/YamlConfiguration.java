// Stand-in of the Minecraft server's Bukkit API: a FileConfiguration read and written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	private static DumperOptions blockStyle() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return options;
	}

	private final Yaml yaml = new Yaml(blockStyle());

	public String saveToString() {
		return root.isEmpty() ? "" : yaml.dump(root);
	}

	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object o;
		try {
			o = yaml.load(contents);
		} catch(YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if(o != null && !(o instanceof Map)) {
			throw new InvalidConfigurationException(new YAMLException("Top level is not a map"));
		}
		root = o == null ? new LinkedHashMap<String, Object>() : keysAsStrings((Map<?, ?>) o);
	}

	/** Keys such as slot numbers read back as Integers; paths name them as Strings. */
	private static Map<String, Object> keysAsStrings(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> e : map.entrySet()) {
			result.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? keysAsStrings((Map<?, ?>) e.getValue()) : e.getValue());
		}
		return result;
	}

	/** An empty configuration where the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			if(file.exists()) c.load(file);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return c;
	}
}
