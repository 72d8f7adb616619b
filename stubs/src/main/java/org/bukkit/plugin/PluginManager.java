// Stand-in for Bukkit's PluginManager: keeps the @EventHandler methods of listeners and hands events to them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> handlers = new ArrayList<Method>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method m : listener.getClass().getMethods())
		{
			if(m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
			{
				listeners.add(listener);
				handlers.add(m);
			}
		}
	}

	/** Hands the event to every registered handler of its type. */
	public void callEvent(Object event)
	{
		for(int i = 0; i < handlers.size(); i++)
		{
			if(handlers.get(i).getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handlers.get(i).invoke(listeners.get(i), event);
				}
				catch(ReflectiveOperationException e)
				{
					throw new RuntimeException(e.getCause());
				}
			}
		}
	}
}
