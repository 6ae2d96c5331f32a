//Stand-in for the Bukkit API: the sounds that src/main plays
package org.bukkit;

public enum Sound
{
    NOTE_PIANO
}
