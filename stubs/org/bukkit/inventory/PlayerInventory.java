//Stand-in for the Bukkit API: a player's 36 slots; slot 0 is the hand
package org.bukkit.inventory;

public class PlayerInventory extends Inventory
{
    public PlayerInventory()
    {
        super(36, "Inventory");
    }

    public ItemStack getItemInHand()
    {
        return getItem(0);
    }

    //Onto a similar stack, else into the first empty slot
    public void addItem(ItemStack... items)
    {
        for(ItemStack item : items)
        {
            ItemStack similar = null;
            int empty = -1;
            for(int slot = getSize() - 1; slot >= 0; slot--)
            {
                if(item.isSimilar(getItem(slot))) similar = getItem(slot);
                else if(getItem(slot) == null) empty = slot;
            }
            if(similar != null) similar.setAmount(similar.getAmount() + item.getAmount());
            else if(empty >= 0) setItem(empty, item);
        }
    }

    //Every stack equal to the item
    public void remove(ItemStack item)
    {
        for(int slot = 0; slot < getSize(); slot++) if(item.equals(getItem(slot))) setItem(slot, null);
    }
}
