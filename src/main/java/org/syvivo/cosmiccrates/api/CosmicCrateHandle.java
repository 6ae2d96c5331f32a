/*
 * Plays one crate opening for one player and pays out its result. animate draws random reward
 * items from the crate's config, fills a 54-slot inventory with a compass at slot 13, seven item
 * slots and eight coloured pane slots, and copies what it placed into the rotation lists. A
 * repeating task then calls rotate, which shifts each list by one and redraws the slots, until the
 * configured number of rotations is reached. runWin then moves the item at slot 4 to slot 13 and
 * then to slot 22, and won uses stackConfigPaths to read that item's Control settings. rotate
 * relies on animate having filled the lists first.
 */
package org.syvivo.cosmiccrates.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.scheduler.BukkitRunnable;
import org.syvivo.cosmiccrates.CosmicCrates;

public class CosmicCrateHandle
{
    //Objects
    private CosmicCrates cc; //Main plugin instance
    /**
     * Shared by pane colours and reward chance rolls.
     */
    private Random random = new Random(); //Random

    /**
     * Maps each generated reward stack to its config path so won can find Control settings;
     * lookups go by ItemStack equality, so the copy read back from slot 22 still finds it, and
     * equal stacks share one entry with the last put winning.
     */
    private HashMap<ItemStack, String> stackConfigPaths = new HashMap<>(); //Won block paths
    /**
     * Holds the seven displayed items in slot order; rotate cycles it in place.
     */
    private ArrayList<ItemStack> itemsInRotation = new ArrayList<>(); //In rotation
    /**
     * Holds the eight displayed panes, cycled the same way.
     */
    private ArrayList<ItemStack> panesInRotation = new ArrayList<>(); //Panes in rotation

    private Player p; //Player that is opening the crate

    public CosmicCrateHandle(CosmicCrates cc, Player p)
    {
        this.cc = cc; //Main class pass
        this.p = p; //Give player
    }

    public ItemStack toItemStack(String s)
    {
        // Accepts "MATERIAL" or "MATERIAL:data"; e.g. "STONE:1" gives STONE with data byte 1, and
        // an unknown material name makes valueOf throw IllegalArgumentException.
        String[] splitted = s.split(":"); //Checking for data values
        ItemStack stack = new ItemStack(Material.valueOf(splitted[0])); //Creating the stack

        if(s.contains(":")) //Need to add data value
        {
            stack.setData(new MaterialData(stack.getType(), (byte) Integer.parseInt(splitted[1]))); //Data
        }
        return stack; //Return
    }

    public void rotate(Inventory inv)
    {
        // These arrays hold the same slots animate uses, listed in reverse order.
        int[] itemSlots = new int[] {16,6,5,4,3,2,10}; //All item slots
        int[] paneSlots = new int[] {52,44,35,26,18,27,36,46}; //All pane slots

        //Loop through and set items
        inv.setItem(13, new ItemStack(Material.COMPASS));
        // Moves the first element to the end, e.g. [A,B,C,...] becomes [B,C,...,A], so each call
        // shifts every item one slot along.
        itemsInRotation.add(itemsInRotation.remove(0));

        for(int i = 0; i < itemSlots.length; i++)
        {
            // Needs at least seven entries, which animate ensures by filling all seven item slots.
            inv.setItem(itemSlots[i], itemsInRotation.get(i));
        }

        //Loop through and set panes
        panesInRotation.add(panesInRotation.remove(0));

        for(int i = 0; i < paneSlots.length; i++)
        {
            // Needs eight panes, one per pane slot, as animate adds.
            inv.setItem(paneSlots[i], panesInRotation.get(i));
        }

        //Send to player
        p.openInventory(inv);
    }

    public void animate(String chestName)
    {
        // Speed is the tick gap between animation steps, and Rotations sets how many full cycles
        // run before the win sequence.
        long animationSpeed = cc.getConfig().getLong("Chests." + chestName + ".Speed");
        int rotations = cc.getConfig().getInt("Chests." + chestName + ".Rotations");

        // This local list shadows the field; the field is filled from it in the loop below.
        List<ItemStack> itemsInRotation = getItemsToRotate(cc.getConfig().getInt("Chests." + chestName + ".ItemsInRotation"), chestName);
        Inventory inv = Bukkit.createInventory(p, 54, ChatColor.translateAlternateColorCodes('&', cc.getConfig().getString("Chests." + chestName + ".InventoryTitle")));

        int[] itemSlots = new int[] {10,2,3,4,5,6,16}; //All item slots
        int[] paneSlots = new int[] {46,36,27,18,26,35,44,52}; //All pane slots

        inv.setItem(13, new ItemStack(Material.COMPASS));

        // When fewer than seven items were drawn they repeat from the start: with A, B, C the
        // slots get A, B, C, A, B, C, A.
        int count = 0;
        for(int i =0; i<itemSlots.length; i++)
        {
            if(itemsInRotation.size()-1 >= count)
            {
                cc.debug("[ANIMATE] ItemsInRotation Item: " + itemsInRotation.get(count).toString());
                inv.setItem(itemSlots[i], itemsInRotation.get(count));
                this.itemsInRotation.add(itemsInRotation.get(count));
            }
            else
            {
                count = 0;
                inv.setItem(itemSlots[i], itemsInRotation.get(count));
                this.itemsInRotation.add(itemsInRotation.get(count));
            }
            count++;
        }

        // Pane colours are stained-glass data values from 0 to 11; when a draw equals the previous
        // pane's value, value+1 is used so neighbouring panes never share a colour, which can
        // yield 12.
        int lastRand = 0;
        for(int i = 0; i < paneSlots.length; i++)
        {
            // Because lastRand starts at 0, a first draw of 0 becomes 1.
            int rand = random.nextInt(12);
            if(lastRand != rand)
            {
                ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) rand);
                cc.debug("[PANES] Set pane at " + i + " to " + pane.getData().toString());
                inv.setItem(paneSlots[i], pane);
                lastRand = rand;
                panesInRotation.add(pane);
            }
            else
            {
                ItemStack pane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) (rand+1));
                cc.debug("[PANES] Set pane at " + i + " to " + pane.getData().toString());
                inv.setItem(paneSlots[i], pane);
                lastRand = rand + 1;
                panesInRotation.add(pane);
            }
        }

        //Open inventory for rotations
        p.openInventory(inv);
        // The timer runs first at once and then every Speed ticks.
        new BukkitRunnable()
        {
            int rotationCount = 0;
            // One rotation is 7 plus the number of drawn items steps; with 3 items and Rotations
            // 2, rotate runs 20 times and the 21st run starts runWin.
            int count = itemSlots.length + itemsInRotation.size();
            public void run()
            {
            // The counter is decremented after a reset too, so each rotation lasts exactly the
            // initial count of runs; a Rotations value of 0 or less starts the win on the first
            // run.
            if(count == 0) { rotationCount++; count = itemSlots.length + itemsInRotation.size(); } count--;
            if(rotationCount >= rotations)
            {
                runWin(inv, animationSpeed);
                cancel();
            }
            else rotate(inv);
            // The note plays on every run, including the one that starts runWin.
            p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1, 1);
            }

        }.runTaskTimer(cc, 0L, animationSpeed);
    }

    /**
     * Runs three steps 16 ticks apart: the winner at slot 4 replaces the compass at 13, then moves
     * to slot 22, then is paid out and the task stops.
     */
    public void runWin(Inventory inv, Long animationSpeed)
    {
        new BukkitRunnable()
        {
            int count = 0;
            public void run()
            {
                switch(count)
                {
                    case 0: //Set the compass to the item that is chosen
                        inv.setItem(13, inv.getItem(4));
                        inv.setItem(4, null);
                        break;
                    case 1: //Set the item to the Won Item Slot
                        inv.setItem(22, inv.getItem(13));
                        inv.setItem(13, null);
                        break;
                    case 2: //Process the Won Item Slot and cancel the task
                        won(inv);
                        cancel();
                        break;
                }
                // The inventory is reopened after each step, including the final one.
                p.openInventory(inv);
                count++;
            }
        }.runTaskTimer(cc, 0, 16);
    }

    public void won(Inventory inv)
    {
        // Control.GiveItem true gives a clone of the slot 22 item; otherwise the CommandsToRun
        // list is processed.
        if(cc.getConfig().getBoolean(stackConfigPaths.get(inv.getItem(22)) + ".Control.GiveItem"))
        {
            p.getInventory().addItem(inv.getItem(22).clone()); //Add the won item to the player
            //Remove the inventory from the player's view
            new BukkitRunnable()
            {
                public void run()
                {
                    p.closeInventory();
                }
            }.runTaskLater(cc,3L);
        }
        else
        {
            List<String> commandsToRun = cc.getConfig().getStringList(stackConfigPaths.get(inv.getItem(22)) + ".Control.CommandsToRun");
            for(String command : commandsToRun)
            {
                // Entries without "sendMessage" run as the console with {PLAYER} replaced by the
                // player's name.
                if(!command.contains("sendMessage"))
                {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{PLAYER}", p.getName()));
                    cc.debug("[WON] Ran command");
                }
                else
                {
                    // Entries containing "sendMessage" have that word removed and go to the
                    // player, so "sendMessage &aHi {PLAYER}" arrives as " Hi <name>" in green with
                    // its leading space kept.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', command.replace("sendMessage","").replace("{PLAYER}", p.getName())));
                    cc.debug("[WON] Sent message");
                }
            }

            //Remove the inventory from the player's view
            new BukkitRunnable()
            {
                public void run()
                {
                    p.closeInventory();
                }
            }.runTaskLater(cc,3L);
        }
    }

    public List<ItemStack> getItemsToRotate(Integer amount, String chestName)
    {
        ArrayList<ItemStack> stackList = new ArrayList<>();
        int itemsSelected = 0;

        // Each pass makes amount draws and keeps the non-null ones, repeating while fewer than
        // amount are kept, so the list can end longer than amount: asking for 3 and getting 2 in
        // the first pass allows up to 5; amount 0 returns an empty list.
        while(itemsSelected < amount)
        {
            for(int i = 0; i < amount; i++)
            {
                //Making sure the stack isn't null (which means it wasn't selected)
                ItemStack randomStack = getRandomItemStack(cc.getConfig().getConfigurationSection("Chests." + chestName + ".Items").getKeys(false).size(), chestName);
                if(randomStack != null)
                {
                    stackList.add(randomStack);
                    itemsSelected++;
                }
            }
        }
        return stackList;
    }

    public ItemStack getRandomItemStack(Integer bounds, String chestName)
    {
        //Loop trough all of the items
        for(String configKey : cc.getConfig().getConfigurationSection("Chests." + chestName + ".Items").getKeys(false))
        {
            int rand = random.nextInt(100);
            cc.debug("[getRandomItemStack()] The random number was: " + rand);

            // The roll is 0 to 99 and passes when not above Chance, so Chance 50 passes on 51 of
            // 100 values and Chance 99 or more always passes.
            int chance = cc.getConfig().getInt("Chests." + chestName + ".Items." + configKey + ".Chance");

            //If we have a stack
            if(rand <= chance)
            {
                cc.debug("[getRandomItemStack()] The ItemStack chosen was: " + cc.getConfig().getString("Chests." + chestName + ".Items." + configKey + ".ItemStackDisplay"));

                ItemStack stack = toItemStack(cc.getConfig().getString("Chests." + chestName + ".Items." + configKey + ".ItemStackDisplay"));
                stack.setAmount(cc.getConfig().getInt("Chests." + chestName + ".Items." + configKey + ".AmountOfItem"));
                ItemMeta stackMeta = stack.getItemMeta();

                if(cc.getConfig().contains("Chests." + chestName + ".Items." + configKey + ".Name") && !cc.getConfig().getString("Chests." + chestName + ".Items." + configKey + ".Name").equals(""))
                {
                    stackMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', cc.getConfig().getString("Chests." + chestName + ".Items." + configKey + ".Name")));
                }

                if(cc.getConfig().contains("Chests." + chestName + ".Items." + configKey + ".Lores") && !cc.getConfig().getStringList("Chests." + chestName + ".Items." + configKey + ".Lores").isEmpty())
                {
                    List<String> coloredLores = new ArrayList<>();

                    for(String lore : cc.getConfig().getStringList("Chests." + chestName + ".Items." + configKey + ".Lores"))
                    {
                        coloredLores.add(ChatColor.translateAlternateColorCodes('&', lore));
                    }
                    stackMeta.setLore(coloredLores);
                }

                if(cc.getConfig().contains("Chests." + chestName + ".Items." + configKey + ".Attributes") && !cc.getConfig().getStringList("Chests." + chestName + ".Items." + configKey + ".Attributes").isEmpty())
                {
                    for(String attribute : cc.getConfig().getStringList("Chests." + chestName + ".Items." + configKey + ".Attributes"))
                    {
                        // Each attribute must be an exact ItemFlag constant name.
                        stackMeta.addItemFlags(ItemFlag.valueOf(attribute));
                    }
                }

                if(cc.getConfig().contains("Chests." + chestName + ".Items." + configKey + ".Enchantments") && cc.getConfig().isConfigurationSection("Chests." + chestName + ".Items." + configKey + ".Enchantments"))
                {
                    for(String enchantmentName : cc.getConfig().getConfigurationSection("Chests." + chestName + ".Items." + configKey + ".Enchantments").getKeys(false))
                    {
                        int level = cc.getConfig().getInt("Chests." + chestName + ".Items." + configKey + ".Enchantments." + enchantmentName);
                        // Each key under Enchantments is an enchantment name and its value is the
                        // level; true lets the level exceed the normal maximum.
                        stackMeta.addEnchant(Enchantment.getByName(enchantmentName), level, true);
                    }
                }

                stack.setItemMeta(stackMeta);
                // The path is recorded after the meta is set so the key matches the finished
                // stack.
                stackConfigPaths.put(stack, "Chests." + chestName + ".Items." + configKey);
                return stack;
            }
        }
        // null means no entry passed its roll, and getItemsToRotate skips it.
        return null;
    }
}
