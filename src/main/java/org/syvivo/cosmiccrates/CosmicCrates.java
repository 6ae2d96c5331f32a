/*
 * Runs a chest-based crate plugin: on enable it registers itself for events and writes the default
 * config if none exists. A crate is a CHEST item whose display name and first lore line match one
 * of the sections under "Chests" in the config. Right-clicking while holding one starts a
 * CosmicCrateHandle animation for that section and takes one crate from the hand. Clicks inside
 * any inventory whose title equals a configured InventoryTitle are cancelled, and crates cannot be
 * placed as blocks. The admin command "/cc give" builds crate items from the same config data that
 * isCrate and getCrateConfigName later compare against.
 */
package org.syvivo.cosmiccrates;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.syvivo.cosmiccrates.api.CosmicCrateHandle;

public class CosmicCrates extends JavaPlugin implements Listener
{
    //Start the plugin
    @Override
    public void onEnable()
    {
        //Register the events
        getServer().getPluginManager().registerEvents(this, this);

        //Insert default file template if it doesn't exist
        saveDefaultConfig();
    }

    //Stop the plugin
    @Override
    public void onDisable() {}

    //Manage the interact event for receiving the crate case GUI
    @EventHandler
    public void onPlayerClick(PlayerInteractEvent evt)
    {
        //Righting into air or block
        if(evt.getPlayer().getItemInHand() != null && evt.getPlayer().getItemInHand().getType() == Material.CHEST) if(isCrate(evt.getPlayer().getItemInHand())) if(evt.getAction() == Action.RIGHT_CLICK_AIR || evt.getAction() == Action.RIGHT_CLICK_BLOCK)
        {
            // Reached only when the held item is a chest that isCrate recognises and the action is
            // a right-click on air or a block; the null check runs before getType so an empty hand
            // cannot throw.
            debug("InteractEvent reading ran acceptably");

            //Creating the crate opening instance
            CosmicCrateHandle cch = new CosmicCrateHandle(this, evt.getPlayer());
            debug("Crate name: " + getCrateConfigName(evt.getPlayer().getItemInHand()));

            //Begin functioning
            cch.animate(getCrateConfigName(evt.getPlayer().getItemInHand()));

            //Take 1 out of them crate stack
            if(evt.getPlayer().getInventory().getItemInHand().getAmount() > 1)
            {
                evt.getPlayer().getInventory().getItemInHand().setAmount(evt.getPlayer().getInventory().getItemInHand().getAmount() - 1);
            }
            else
            {
                // With only one crate left, matching stacks are removed from the inventory rather
                // than setting the amount to zero.
                evt.getPlayer().getInventory().remove(evt.getPlayer().getItemInHand());
            }
        }
    }

    //You can't click things
    @EventHandler
    public void onPlayerClickInventory(InventoryClickEvent evt)
    {
        // Every configured crate title is checked, so any inventory whose title exactly matches a
        // translated InventoryTitle is locked, whichever code opened it.
        for(String configKey : getConfig().getConfigurationSection("Chests").getKeys(false))
        {
            String title = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Chests." + configKey + ".InventoryTitle"));
            if(evt.getInventory().getTitle().equals(title)) evt.setCancelled(true);
        }
    }

    //You can't place crates
    @EventHandler
    public void onPlayerBlockPlace(BlockPlaceEvent evt)
    {
        // Only chests that isCrate recognises are blocked; plain chests still place normally.
        if(evt.getItemInHand() != null && evt.getItemInHand().getType() == Material.CHEST) if(isCrate(evt.getItemInHand())) evt.setCancelled(true);
    }

    //Managing commands!
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        // Senders without CosmicCrates.Admin get no reply, and the method returns true either way
        // so the server prints no usage text.
        if(cmd.getName().equalsIgnoreCase("cc") || cmd.getName().equalsIgnoreCase("cosmiccrates")) if(sender.hasPermission("CosmicCrates.Admin"))
        {
            // The argument count picks the action: 3 gives one crate, 4 gives a counted stack, and
            // any other count prints the help lines.
            switch(args.length)
            {
                case 0:
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5&lCosmic Crates &eby &fExampleDev"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Commands:"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> &2- &fGive the player 1 Cosmic Crate"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> <amount> &2- &fGive the player multiple Cosmic Crates"));
                    break;
                case 1:
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5&lCosmic Crates &eby &fExampleDev"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Commands:"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> &2- &fGive the player 1 Cosmic Crate"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> <amount> &2- &fGive the player multiple Cosmic Crates"));
                    break;
                case 2:
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5&lCosmic Crates &eby &fExampleDev"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Commands:"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> &2- &fGive the player 1 Cosmic Crate"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> <amount> &2- &fGive the player multiple Cosmic Crates"));
                    break;
                case 3:
                    // A first argument other than "give" falls through silently.
                    if(args[0].equalsIgnoreCase("give"))
                    {
                        boolean foundPlayer = false;
                        // Every online player whose name matches case-insensitively receives a
                        // crate, and foundPlayer stays false only if none match.
                        for(Player onlineP : Bukkit.getOnlinePlayers())
                        {
                            if(args[1].equalsIgnoreCase(onlineP.getName()))
                            {
                                foundPlayer = true;

                                // createCrate returns an AIR stack when the name matches no
                                // section; that sentinel drives the failure branch below.
                                ItemStack crate = createCrate(args[2]);
                                if(crate.getType() != Material.AIR)
                                {
                                    onlineP.getInventory().addItem(crate);
                                    // The GotCrate message gets {CRATE} replaced with the crate
                                    // name exactly as typed.
                                    onlineP.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GotCrate").replace("{CRATE}", args[2])));
                                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&lSUCCESS &aYou have given the player a Cosmic Crate"));
                                }
                                else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lFAILURE &cThis is not a valid Cosmic Crate type"));
                            }
                        }
                        if(!foundPlayer) sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lFAILURE There is no player online with that name"));
                    }
                    break;
                case 4:
                    if(args[0].equalsIgnoreCase("give"))
                    {
                        boolean foundPlayer = false;
                        for(Player onlineP : Bukkit.getOnlinePlayers())
                        {
                            if(args[1].equalsIgnoreCase(onlineP.getName()))
                            {
                                foundPlayer = true;
                                // isInt is checked first so the parseInt below cannot throw; "5"
                                // gives 5, "five" takes the failure branch.
                                if(isInt(args[3]))
                                {
                                    int amount = Integer.parseInt(args[3]);

                                    ItemStack crate = createCrate(args[2]);
                                    if(crate.getType() != Material.AIR)
                                    {
                                        // addItem spreads the stack over free slots as needed.
                                        crate.setAmount(amount);

                                        onlineP.getInventory().addItem(crate);
                                        // {AMOUNT} is filled with the raw argument text, not the
                                        // parsed number.
                                        onlineP.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.GotMultipleCrate").replace("{CRATE}", args[2]).replace("{AMOUNT}", args[3])));
                                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&lSUCCESS &aYou have given the player the Cosmic Crates"));
                                    }
                                    else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lFAILURE &cThis is not a valid Cosmic Crate type"));
                                }
                                else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lFAILURE That is not a valid Integer"));
                            }
                        }
                        if(!foundPlayer) sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lFAILURE There is no player online with that name"));
                    }
                    break;
                default:
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5&lCosmic Crates &eby &fExampleDev"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Commands:"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> &2- &fGive the player 1 Cosmic Crate"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a/cc give <player> <crate> <amount> &2- &fGive the player multiple Cosmic Crates"));
                    break;
            }
        }
        return true;
    }

    //Check if a string is an integer
    public boolean isInt(String s)
    {
        // Returns whether Integer.parseInt accepts the text: "12" and "-3" are true, while "1.5"
        // and "3000000000" (beyond int range) are false.
        try
        {
            Integer.parseInt(s);
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
        return true;
    }

    //Creates a crate item for the player
    public ItemStack createCrate(String crateName)
    {
        // The crate name must equal a section key exactly, including case; the first matching key
        // builds the item.
        for(String chestSect : getConfig().getConfigurationSection("Chests").getKeys(false)) if(crateName.equals(chestSect))
        {
            String chestDisplay = getConfig().getString("Chests." + chestSect + ".Chest.DisplayName");
            List<String> lores = getConfig().getStringList("Chests." + chestSect + ".Chest.Lores");

            ItemStack crate = new ItemStack(Material.CHEST);
            ItemMeta meta = crate.getItemMeta();

            // Display name and lore are each applied only when configured non-empty, and these
            // translated values are what isCrate and getCrateConfigName compare later, so editing
            // them stops older items from matching.
            if(chestDisplay.length() > 0) meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', chestDisplay));
            if(lores.size() > 0)
            {
                ArrayList<String> coloredLores = new ArrayList<>();
                for(String s : lores) coloredLores.add(ChatColor.translateAlternateColorCodes('&', s));
                meta.setLore(coloredLores);
            }

            crate.setItemMeta(meta);
            return crate;
        }
        // AIR marks "no such crate" for the give command.
        return new ItemStack(Material.AIR);
    }

    //Get the configuration path for the crate and check if there even is one
    public String getCrateConfigName(ItemStack crate)
    {
        // Returns the first section, in key order, whose translated DisplayName equals the item's
        // name and, when the section has lores, whose first lore line equals the item's first lore
        // line.
        for(String chestSect : getConfig().getConfigurationSection("Chests").getKeys(false))
        {
            String chestDisplay = getConfig().getString("Chests." + chestSect + ".Chest.DisplayName");
            if(crate.hasItemMeta())
            {
                if(crate.getItemMeta().hasDisplayName())
                {
                    if(crate.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', chestDisplay)))
                    {
                        if(crate.getItemMeta().hasLore() && getConfig().getStringList("Chests." + chestSect + ".Chest.Lores").size() > 0)
                        {
                            // Only the first lore line is compared; later lines may differ.
                            if(crate.getItemMeta().getLore().get(0).equals(ChatColor.translateAlternateColorCodes('&', getConfig().getStringList("Chests." + chestSect + ".Chest.Lores").get(0)))) return chestSect;
                        }
                        else if(getConfig().getStringList("Chests." + chestSect + ".Chest.Lores").size() == 0) return chestSect;
                    }
                }
                else if(getConfig().getString("Chests." + chestSect + ".Chest.DisplayName").length() == 0) return chestSect;
            }
        }
        // When nothing matches, the literal text "null" is returned, not a null reference.
        return "null";
    }

    //Checks if the item is a crate
    public boolean isCrate(ItemStack chest)
    {
        // Uses the same name and first-lore rules as getCrateConfigName but requires a display
        // name; e.g. DisplayName "&6Gold" with Lores ["&7Tier 1"] accepts a chest named "§6Gold"
        // whose first lore is "§7Tier 1", and rejects one with another first lore unless another
        // section matches.
        for(String chestSect : getConfig().getConfigurationSection("Chests").getKeys(false))
        {
            String chestDisplay = getConfig().getString("Chests." + chestSect + ".Chest.DisplayName");
            if(chest.hasItemMeta() && chest.getItemMeta().hasDisplayName() && chest.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', chestDisplay)))
            {
                if(getConfig().getStringList("Chests." + chestSect + ".Chest.Lores").size() > 0)
                {
                    //Special check with lores
                    if(chest.getItemMeta().hasLore() && chest.getItemMeta().getLore().get(0).equals(ChatColor.translateAlternateColorCodes('&', getConfig().getStringList("Chests." + chestSect + ".Chest.Lores").get(0)))) return true;
                }
                else return true; //Simple check for extremely basic crates
            }
        }
        return false;
    }

    //Debugging
    public void debug(String message)
    {
        // The flag is a local constant set to true, so every call prints, and print adds no
        // newline between messages.
        boolean debug = true;

        if(debug) System.out.print(message);
    }
}
