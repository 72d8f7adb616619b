// Stand-in for Bukkit's Effect: the effect the plugin plays.
package org.bukkit;

public enum Effect
{
	STEP_SOUND
}
