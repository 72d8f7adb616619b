// Stand-in for Bukkit's FileConfiguration: flat keys and values, kept in a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	/**
	 * Paths are whole top-level keys here, so 'a.b' is one key, whereas Bukkit treats dots as
	 * steps into nested sections.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/** Reads the file, or gives an empty configuration where there is none. */
	public static FileConfiguration load(File file) throws IOException
	{
		FileConfiguration config = new FileConfiguration();
		if(file.exists())
		{
			try(Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
			{
				Map<String, Object> map = new Yaml().load(in);
				if(map != null)
				{
					config.values.putAll(map);
				}
			}
		}
		return config;
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(values, out);
		}
	}

	public int getInt(String path)
	{
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(values.get(path));
	}

	public String getString(String path)
	{
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	/** A new list of the strings under path, empty where there are none. */
	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<String>();
		if(values.get(path) instanceof List)
		{
			for(Object o : (List<?>) values.get(path))
			{
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public void set(String path, Object value)
	{
		values.put(path, value);
	}
}
