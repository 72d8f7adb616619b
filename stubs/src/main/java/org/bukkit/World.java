// Stand-in for Bukkit's World: holds its entities and prints a line when saved.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World
{
	private final String name;
	final List<Entity> entities = new ArrayList<Entity>();

	public World(String name)
	{
		this.name = name;
	}

	public void save()
	{
		System.out.println("[" + name + "] saved");
	}

	public List<Entity> getEntities()
	{
		return new ArrayList<Entity>(entities);
	}

	/** Takes an entity out of this world. */
	public void remove(Entity e)
	{
		entities.remove(e);
		System.out.println("[" + name + "] removed " + e);
	}
}
