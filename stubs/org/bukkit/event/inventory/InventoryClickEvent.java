//Stand-in for the Bukkit API: a player clicks in an inventory
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Cancellable
{
    private final Inventory inventory;

    public InventoryClickEvent(Inventory inventory)
    {
        this.inventory = inventory;
    }

    public Inventory getInventory()
    {
        return inventory;
    }
}
