//Stand-in for the Bukkit API: a stack of items of one type and data value
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack
{
    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type)
    {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage)
    {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType()
    {
        return type;
    }

    public int getAmount()
    {
        return amount;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public MaterialData getData()
    {
        return new MaterialData(type, (byte) durability);
    }

    public void setData(MaterialData data)
    {
        durability = data.getData();
    }

    public boolean hasItemMeta()
    {
        return !meta.equals(new ItemMeta());
    }

    public ItemMeta getItemMeta()
    {
        // Returns the live meta, so edits change this stack; Bukkit's getItemMeta returns a copy.
        return meta;
    }

    public void setItemMeta(ItemMeta meta)
    {
        this.meta = meta;
    }

    //Same type, data value and meta
    public boolean isSimilar(ItemStack stack)
    {
        return stack != null && type == stack.type && durability == stack.durability && meta.equals(stack.meta);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode()
    {
        return type.hashCode() + durability;
    }

    @Override
    public ItemStack clone()
    {
        ItemStack copy = new ItemStack(type, amount, durability);
        // The copy shares this meta object, whereas Bukkit's clone copies the meta.
        copy.meta = meta;
        return copy;
    }

    @Override
    public String toString()
    {
        return getData() + " x" + amount + (meta.hasDisplayName() ? " " + meta.getDisplayName() : "");
    }
}
