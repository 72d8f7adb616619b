// Stand-in for Bukkit's Location: a place in the world, with nothing in it that the plugin reads.
package org.bukkit;

public class Location
{
}
