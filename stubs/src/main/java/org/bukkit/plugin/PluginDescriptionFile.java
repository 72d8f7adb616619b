// Stand-in for Bukkit's PluginDescriptionFile: the plugin.yml of a plugin.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream in)
	{
		map = new Yaml().load(in);
	}

	public String getName()
	{
		return (String) map.get("name");
	}

	public String getVersion()
	{
		return String.valueOf(map.get("version"));
	}

	public String getMain()
	{
		return (String) map.get("main");
	}

	/** Each command's name with its entries, such as aliases. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) map.get("commands");
	}
}
