// Stand-in of the Minecraft server's Bukkit API: an item type and an amount.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemStack {

	private final String type;
	private final int amount;

	public ItemStack(String type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("type", type);
		// Always written here; Bukkit leaves out the amount when it is one.
		map.put("amount", amount);
		return map;
	}

	public static ItemStack deserialize(Map<String, Object> map) {
		return new ItemStack(String.valueOf(map.get("type")), ((Number) map.get("amount")).intValue());
	}

	public String toString() {
		return type + " x" + amount;
	}
}
