// Stand-in of the Minecraft server's Bukkit API: a player the stand-in server moves and prints.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * A class here, while Bukkit's Player is an interface that the server implements.
 */
public class Player implements CommandSender {

	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	private int foodLevel = 20;
	private boolean allowFlight;
	/** An op has every permission, any other player none. */
	public boolean op;
	public Player killer;
	public Location location;
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public Player getKiller() {
		return killer;
	}

	public void sendMessage(String message) {
		messages.add(message);
		out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Always succeeds and prints the move; Bukkit's teleport returns false when the teleport is
	 * cancelled.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		out.println("teleport " + name + " to " + location);
		return true;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public String toString() {
		return name + ": " + inventory + "; " + gameMode + ", food " + foodLevel + ", flight " + allowFlight + ", at " + location;
	}
}
