// Stand-in for the plugin's stats client: its stats service can't be had here, so it sends nothing.
package gs.minecraft.epiccraft;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics
{
	public Metrics(JavaPlugin plugin) throws IOException
	{
	}

	public boolean start()
	{
		return false;
	}
}
