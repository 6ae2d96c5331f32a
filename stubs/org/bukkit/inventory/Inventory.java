//Stand-in for the Bukkit API: a titled row of slots
package org.bukkit.inventory;

public class Inventory
{
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title)
    {
        contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public int getSize()
    {
        return contents.length;
    }

    public ItemStack getItem(int slot)
    {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item)
    {
        contents[slot] = item;
    }

    //The title and each filled slot
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder(title + ":");
        for(int slot = 0; slot < contents.length; slot++) if(contents[slot] != null) text.append(" ").append(slot).append("=").append(contents[slot]).append(";");
        return text.toString();
    }
}
