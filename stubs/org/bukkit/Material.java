//Stand-in for the Bukkit API: the materials that src/main and config.yml name
package org.bukkit;

public enum Material
{
    AIR, CHEST, COMPASS, STAINED_GLASS_PANE, DIAMOND, DIAMOND_SWORD, WOOL, EMERALD
}
