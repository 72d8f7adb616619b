// Stand-in for Bukkit's Entity: a named thing in a world.
package org.bukkit.entity;

import org.bukkit.World;

public class Entity
{
	private final World world;
	private final String name;

	public Entity(World world, String name)
	{
		this.world = world;
		this.name = name;
	}

	public void remove()
	{
		world.remove(this);
	}

	public String toString()
	{
		return name;
	}
}
