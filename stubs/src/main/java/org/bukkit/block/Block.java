// Stand-in of the Minecraft server's Bukkit API: a block, a sign where it has lines.
package org.bukkit.block;

public class Block {

	/** The sign's four lines, or null for a block that is no sign. */
	public String[] lines;

	public BlockState getState() {
		return lines == null ? new BlockState() : new Sign(this);
	}
}
