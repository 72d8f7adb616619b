// Stand-in for the Minecraft server: a console that loads the plugin that plugin.yml names, enables it,
// and turns each line of standard input into a join, quit, command, sign, click, spawn or clock tick.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Drives the plugin from a console, unlike Bukkit, whose Server is an interface that the game
 * server implements. start must run first, since it points Bukkit's static calls at this instance
 * before loading and enabling the main class named in plugin.yml. main then feeds each input line
 * to line(), printing any RuntimeException and reading on. A click fires only once a sign line has
 * left a sign still standing in lastSign.
 */
public class Server
{
	final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final World world = new World("world");
	private JavaPlugin plugin;
	private Block lastSign;
	private int spawned;

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null;)
		{
			try
			{
				server.line(line);
			}
			catch(RuntimeException e)
			{
				System.out.println("Error: " + e);
			}
		}
	}

	/** Creates the main class that plugin.yml names and enables it. */
	public void start() throws ReflectiveOperationException
	{
		Bukkit.setServer(this);
		String main = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** Carries out one console line. */
	public void line(String line)
	{
		String[] w = line.trim().split(" +", 3);
		Player p = players.get(w.length > 1 ? w[1] : "");
		System.out.println("> " + line);
		if(w.length > 1 && w[1].startsWith("/"))
		{
			command(w);
		}
		else if(w[0].equals("join") && w.length > 1)
		{
			List<String> permissions = w.length > 2 ? Arrays.asList(w[2].split(" +")) : Arrays.<String>asList();
			p = new Player(world, w[1], permissions);
			players.put(w[1], p);
			world.entities.add(p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
		}
		else if(w[0].equals("quit") && p != null)
		{
			pluginManager.callEvent(new PlayerQuitEvent(p));
			players.remove(w[1]);
			world.entities.remove(p);
		}
		else if(w[0].equals("sign") && p != null)
		{
			String[] lines = Arrays.copyOf((w.length > 2 ? w[2] : "").split("\\|", -1), 4);
			for(int i = 0; i < 4; i++)
			{
				lines[i] = lines[i] == null ? "" : lines[i];
			}
			Block block = new Block(new Sign(lines));
			SignChangeEvent event = new SignChangeEvent(block, p, lines);
			pluginManager.callEvent(event);
			if(block.getState() instanceof Sign)
			{
				lastSign = new Block(new Sign(event.getLines()));
				System.out.println("[sign] " + String.join(" | ", event.getLines()));
			}
			else
			{
				System.out.println("[sign] broken");
			}
		}
		else if(w[0].equals("click") && p != null && lastSign != null)
		{
			pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, lastSign));
		}
		else if(w[0].equals("spawn") && w.length > 1)
		{
			for(int i = Integer.parseInt(w[1]); i > 0; i--)
			{
				world.entities.add(new Entity(world, "entity" + ++spawned));
			}
		}
		else if(w[0].equals("tick") && w.length > 1)
		{
			scheduler.tick(Long.parseLong(w[1]));
		}
		else if(!w[0].isEmpty())
		{
			System.out.println("Unknown action, or no such player or sign: " + line);
		}
	}

	/** NAME /LABEL [ARGS ...]: hands the command that LABEL names or aliases to the plugin. */
	private void command(String[] w)
	{
		CommandSender sender = w[0].equals("console") ? new CommandSender() {} : players.get(w[0]);
		String label = w[1].substring(1);
		String[] args = w.length > 2 ? w[2].split(" +") : new String[0];
		for(Map.Entry<String, Map<String, Object>> c : plugin.getDescription().getCommands().entrySet())
		{
			List<?> aliases = (List<?>) c.getValue().get("aliases");
			if(sender != null && (c.getKey().equalsIgnoreCase(label) || aliases.contains(label.toLowerCase())))
			{
				plugin.onCommand(sender, new Command(c.getKey()), label, args);
				return;
			}
		}
		System.out.println(sender == null ? "No such player: " + w[0] : "Unknown command: /" + label);
	}
}
