//Stand-in for the Bukkit API: the console, which holds every permission, or a player, who holds none
package org.bukkit.command;

public class CommandSender
{
    private final String name;
    private final boolean console;

    public CommandSender(String name, boolean console)
    {
        this.name = name;
        this.console = console;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The permission name is ignored here, unlike in Bukkit.
     */
    public boolean hasPermission(String permission)
    {
        return console;
    }

    public void sendMessage(String message)
    {
        System.out.println("[to " + name + "] " + message);
    }
}
