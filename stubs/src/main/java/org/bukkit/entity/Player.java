// Stand-in for Bukkit's Player: prints what it receives as [NAME] text and holds the permissions it was given.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender
{
	private final Set<String> permissions;

	public Player(World world, String name, Collection<String> permissions)
	{
		super(world, name);
		this.permissions = new HashSet<String>(permissions);
	}

	public void sendMessage(String message)
	{
		System.out.println("[" + this + "] " + message);
	}

	/**
	 * Only names given at join count; Bukkit falls back to declared defaults for unset
	 * permissions.
	 */
	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}

	public Location getLocation()
	{
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch)
	{
		sendMessage("<sound " + sound + ">");
	}

	public void playEffect(Location location, Effect effect, int data)
	{
		sendMessage("<effect " + effect + ">");
	}
}
