//Stand-in for the Bukkit API: an item's name, lore, flags and enchantments
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta
{
    private String displayName;
    private List<String> lore = new ArrayList<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<Enchantment, Integer> enchants = new HashMap<>();

    public boolean hasDisplayName()
    {
        return displayName != null;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String name)
    {
        displayName = name;
    }

    public boolean hasLore()
    {
        return !lore.isEmpty();
    }

    public List<String> getLore()
    {
        // Returns the live list, empty when unset; Bukkit returns a copy, or null when there is no
        // lore.
        return lore;
    }

    public void setLore(List<String> lore)
    {
        this.lore = new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags)
    {
        for(ItemFlag flag : itemFlags) flags.add(flag);
    }

    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction)
    {
        // The flag is ignored here; in Bukkit, false rejects levels above the enchantment's
        // maximum.
        enchants.put(enchantment, level);
    }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof ItemMeta)) return false;
        ItemMeta other = (ItemMeta) o;
        return Objects.equals(displayName, other.displayName) && lore.equals(other.lore) && flags.equals(other.flags) && enchants.equals(other.enchants);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(displayName, lore, flags, enchants);
    }
}
