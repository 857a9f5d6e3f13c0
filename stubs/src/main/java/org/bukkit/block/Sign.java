// Stand-in of the Minecraft server's Bukkit API: a copy of a sign's lines, written back by update.
package org.bukkit.block;

public class Sign extends BlockState {

	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update(boolean force) {
		block.lines = lines.clone();
		return true;
	}
}
