// Stand-in for Bukkit's JavaPlugin: the plugin's plugin.yml, its data folder plugins/<name> and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private FileConfiguration config;

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	private File getConfigFile()
	{
		return new File(new File("plugins", description.getName()), "config.yml");
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads only the file; Bukkit also loads the bundled config.yml as defaults, so here a key
	 * missing from the file reads 0, false or null instead.
	 */
	public void reloadConfig()
	{
		try
		{
			config = FileConfiguration.load(getConfigFile());
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(getConfigFile());
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the bundled config.yml where the file is missing. */
	public void saveDefaultConfig()
	{
		File file = getConfigFile();
		if(!file.exists())
		{
			file.getParentFile().mkdirs();
			try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
			{
				Files.copy(in, file.toPath());
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
