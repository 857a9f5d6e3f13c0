// Stand-in of the Minecraft server's Bukkit API: a tree of values under dotted paths, kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	public abstract String saveToString();

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	/** The map that holds the last key of path; null where a part of the path is missing and create is false. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String[] keys, boolean create) {
		Map<String, Object> map = root;
		for(int i = 0; i < keys.length - 1; i++) {
			Object next = map.get(keys[i]);
			if(!(next instanceof Map)) {
				if(!create) return null;
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = (Map<String, Object>) next;
		}
		return map;
	}

	public Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = parent(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}

	/** Null removes the key; an ItemStack is kept as its serialized map. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = parent(keys, value != null);
		if(value == null) {
			if(map != null) map.remove(keys[keys.length - 1]);
		} else {
			// Bukkit keeps the ItemStack object itself until the file is saved, so get here
			// returns a map where Bukkit returns the ItemStack.
			map.put(keys[keys.length - 1], value instanceof ItemStack ? ((ItemStack) value).serialize() : value);
		}
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if(get(path) instanceof List) {
			for(Object o : (List<?>) get(path)) list.add(String.valueOf(o));
		}
		return list;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		// A value that isn't a whole number, such as 1.5 or a word, throws here, where Bukkit
		// truncates numbers and skips strings it cannot parse.
		for(String s : getStringList(path)) list.add(Integer.valueOf(s));
		return list;
	}

	@SuppressWarnings("unchecked")
	public ItemStack getItemStack(String path) {
		Object o = get(path);
		return o instanceof Map ? ItemStack.deserialize((Map<String, Object>) o) : null;
	}

	public void save(File file) throws IOException {
		if(file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}
}
