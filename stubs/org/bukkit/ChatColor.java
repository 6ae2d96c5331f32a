//Stand-in for the Bukkit API: turns &-codes into the § colour codes that players see
package org.bukkit;

public class ChatColor
{
    public static String translateAlternateColorCodes(char altColorChar, String text)
    {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9A-Fa-fK-Ok-oRr])", "\u00a7$1");
    }
}
