// Stand-in of the Minecraft server's Bukkit API: 36 slots and four armour pieces.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];
	private ItemStack helmet, chestplate, leggings, boots;

	public int getSize() {
		return slots.length;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	/** Empties the slots; the armour stays. */
	public void clear() {
		// Bukkit's clear also empties the armour slots; this stub keeps the armour.
		Arrays.fill(slots, null);
	}

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}

	public ItemStack getChestplate() {
		return chestplate;
	}

	public void setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
	}

	public ItemStack getLeggings() {
		return leggings;
	}

	public void setLeggings(ItemStack leggings) {
		this.leggings = leggings;
	}

	public ItemStack getBoots() {
		return boots;
	}

	public void setBoots(ItemStack boots) {
		this.boots = boots;
	}

	/** Every item, slots first, then the armour. */
	public List<ItemStack> contents() {
		List<ItemStack> items = new ArrayList<ItemStack>(Arrays.asList(slots));
		items.addAll(Arrays.asList(helmet, chestplate, leggings, boots));
		items.removeIf(i -> i == null);
		return items;
	}

	public String toString() {
		String s = "";
		for(int i = 0; i < slots.length; i++) {
			if(slots[i] != null) s += i + "=" + slots[i] + ", ";
		}
		return s + "helmet=" + helmet + ", chestplate=" + chestplate + ", leggings=" + leggings + ", boots=" + boots;
	}
}
