// Stand-in for Bukkit's Bukkit: the static way in to the running stand-in server.
package org.bukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	private static Server server;

	public static void setServer(Server running)
	{
		server = running;
	}

	public static BukkitScheduler getScheduler()
	{
		return server.scheduler;
	}

	public static PluginManager getPluginManager()
	{
		return server.pluginManager;
	}

	/** Sends the message to every online player. */
	public static void broadcastMessage(String message)
	{
		for(Player p : server.players.values())
		{
			p.sendMessage(message);
		}
	}

	public static void savePlayers()
	{
		System.out.println("[server] players saved");
	}

	public static List<World> getWorlds()
	{
		return Collections.singletonList(server.world);
	}
}
