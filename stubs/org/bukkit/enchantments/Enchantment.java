//Stand-in for the Bukkit API: the enchantments that config.yml names
package org.bukkit.enchantments;

public enum Enchantment
{
    DAMAGE_ALL, DURABILITY;

    public static Enchantment getByName(String name)
    {
        for(Enchantment enchantment : values()) if(enchantment.name().equals(name)) return enchantment;
        return null;
    }
}
