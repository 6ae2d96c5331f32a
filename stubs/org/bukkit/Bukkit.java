//Stand-in for the Bukkit API: the server that runs now
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit
{
    private static Server server;

    public static Server getServer()
    {
        return server;
    }

    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static List<Player> getOnlinePlayers()
    {
        return server.getOnlinePlayers();
    }

    public static Inventory createInventory(Player owner, int size, String title)
    {
        // The owner is ignored and there is no multiple-of-9 check, unlike Bukkit, which throws
        // for other sizes.
        return new Inventory(size, title);
    }

    public static CommandSender getConsoleSender()
    {
        return server.getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        return server.dispatchCommand(sender, commandLine);
    }
}
