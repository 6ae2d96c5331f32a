//Stand-in for the Bukkit API: an online player; what it is shown is printed
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender
{
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;

    public Player(String name)
    {
        super(name, false);
    }

    public PlayerInventory getInventory()
    {
        return inventory;
    }

    public ItemStack getItemInHand()
    {
        return inventory.getItemInHand();
    }

    //The window the player has open, or null
    public Inventory getOpenInventory()
    {
        // Bukkit returns a view here and never null.
        return openInventory;
    }

    public void openInventory(Inventory inv)
    {
        openInventory = inv;
        System.out.println("[" + getName() + " sees] " + inv);
    }

    public void closeInventory()
    {
        System.out.println("[" + getName() + " closes] " + openInventory.getTitle());
        openInventory = null;
    }

    public Location getLocation()
    {
        return new Location();
    }

    //No sound device here
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
}
