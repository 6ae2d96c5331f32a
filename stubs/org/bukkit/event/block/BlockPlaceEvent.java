//Stand-in for the Bukkit API: a player places the item in hand as a block
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Cancellable
{
    private final ItemStack itemInHand;

    public BlockPlaceEvent(ItemStack itemInHand)
    {
        this.itemInHand = itemInHand;
    }

    public ItemStack getItemInHand()
    {
        return itemInHand;
    }
}
