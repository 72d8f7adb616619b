// Stand-in for Bukkit's Block: one block holding a state, emptied when broken.
package org.bukkit.block;

import org.bukkit.Location;

public class Block
{
	private BlockState state;

	public Block(BlockState state)
	{
		this.state = state;
	}

	public BlockState getState()
	{
		return state;
	}

	public Location getLocation()
	{
		return new Location();
	}

	/** Breaks the block as if mined with the given tool (null for none). */
	public boolean breakNaturally(Object tool)
	{
		state = new BlockState();
		return true;
	}
}
