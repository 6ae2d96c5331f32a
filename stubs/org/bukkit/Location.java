//Stand-in for the Bukkit API: where a player stands (the stand-in server has no world)
package org.bukkit;

public class Location
{
}
