// Stand-in for Bukkit's scheduler: repeating tasks on a clock of 20 ticks a second that advances only when told.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private static class Task
	{
		Runnable runnable;
		long due;
		long period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private long now;
	private int lastId;

	/** Runs the task after delay ticks (at least one), then every period ticks; returns its id. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period)
	{
		Task t = new Task();
		t.runnable = runnable;
		t.due = now + Math.max(delay, 1);
		t.period = Math.max(period, 1);
		tasks.put(++lastId, t);
		return lastId;
	}

	public void cancelTask(int id)
	{
		tasks.remove(id);
	}

	/** Advances the clock by the given ticks, running each task as it falls due. */
	public void tick(long ticks)
	{
		for(long end = now + ticks; now < end;)
		{
			now++;
			for(Task t : new ArrayList<Task>(tasks.values()))
			{
				if(t.due <= now && tasks.containsValue(t))
				{
					t.due = now + t.period;
					t.runnable.run();
				}
			}
		}
	}
}
