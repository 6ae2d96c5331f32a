/*
 * Runs the plug-in end to end through Server, driving it with the same text lines that Server.main
 * reads and checking what gets printed and what lands in the players' inventories. start points
 * System.out at a buffer, so everything that senders, players and events print goes into out, and
 * output() drains that buffer. Crate spins are scheduled tasks, so they advance only when a test
 * calls server.tick(). Steve and Alex are online, but only the console passes hasPermission.
 */
package org.syvivo.cosmiccrates;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Drives the plug-in through the stand-in server, as the start does
public class CosmicCratesTest
{
    /**
     * JUnit gives each test a fresh empty folder, so a config.yml that one test writes never
     * reaches another.
     */
    @TempDir
    File plugins;

    /**
     * Kept so that stop can restore the real console; otherwise later tests would print into a
     * dead buffer.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Player steve;
    private Player alex;

    @BeforeEach
    public void start() throws Exception
    {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // The constructor also calls Bukkit.setServer, which JavaPlugin reads when the plug-in is
        // created, so each test gets its own server and plug-in.
        server = new Server(plugins, "Steve", "Alex");
        steve = server.getPlayer("Steve");
        alex = server.getPlayer("Alex");
    }

    @AfterEach
    public void stop()
    {
        System.setOut(stdout);
    }

    //Enable with the test config: Chance 100 prizes, so nothing rests on chance
    private void enableWithTestConfig() throws Exception
    {
        File data = new File(plugins, "CosmicCrates");
        data.mkdirs();
        Files.copy(getClass().getResourceAsStream("/test-config.yml"), new File(data, "config.yml").toPath());
        server.enable();
    }

    private String output() throws Exception
    {
        // Resetting the buffer makes each call return only the text printed since the last call,
        // so Steve's check below can expect "".
        String text = out.toString("UTF-8");
        out.reset();
        return text;
    }

    @Test
    public void enableWritesDefaultConfig() throws Exception
    {
        server.enable();
        File config = new File(plugins, "CosmicCrates/config.yml");
        // Compared against the source resource, so the default must be copied byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), Files.readAllBytes(config.toPath()));
    }

    @Test
    public void helpForAdminsOnly() throws Exception
    {
        enableWithTestConfig();
        // "cc" is no player's name, so run dispatches the line as the console, and it must be a
        // name or alias from plugin.yml.
        server.run("cc");
        assertTrue(output().contains("[to CONSOLE] \u00a74Commands:"));
        // A first word that names a player, followed by a slash, makes Steve the sender, and
        // players fail every permission check.
        server.run("Steve /cosmiccrates");
        assertEquals("", output());
    }

    @Test
    public void giveOneCrate() throws Exception
    {
        enableWithTestConfig();
        // getPlayer ignores case, so "steve" finds Steve, and the crate goes to slot 0, the hand.
        server.run("cosmiccrates give steve Items");
        ItemStack crate = steve.getItemInHand();
        assertEquals(Material.CHEST, crate.getType());
        assertEquals(1, crate.getAmount());
        assertEquals("\u00a76Items Crate", crate.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("\u00a77Open me"), crate.getItemMeta().getLore());
        assertTrue(output().contains("[to Steve] Got Items"));

        server.run("cc give Steve Nothing");
        assertTrue(output().contains("This is not a valid Cosmic Crate type"));
        server.run("cc give Bob Items");
        assertTrue(output().contains("There is no player online with that name"));
    }

    @Test
    public void giveManyCrates() throws Exception
    {
        enableWithTestConfig();
        server.run("cc give Steve Items 3");
        assertEquals(3, steve.getItemInHand().getAmount());
        assertTrue(output().contains("[to Steve] Got 3 Items"));

        // A count that is not a number is rejected and leaves the earlier stack of 3 alone.
        server.run("cc give Steve Items three");
        assertTrue(output().contains("That is not a valid Integer"));
        assertEquals(3, steve.getItemInHand().getAmount());
    }

    @Test
    public void openingCrateSpinsAndGivesPrize() throws Exception
    {
        enableWithTestConfig();
        server.run("cc give Steve Items 2");
        server.run("cc give Alex Commands");
        // The crate is taken before any tick, so Steve's 2 drop to 1 and Alex's slot 0 becomes
        // null.
        server.run("Steve right-click");
        server.run("Alex right-click");
        assertEquals(1, steve.getItemInHand().getAmount());
        assertNull(alex.getItemInHand());
        // Capped at 1000 ticks, so a spin that never ends fails the next assertion instead of
        // hanging.
        for(int i = 0; i < 1000 && server.hasTasks(); i++) server.tick();
        assertFalse(server.hasTasks());

        //An item prize, made as configured, with its data value
        ItemStack prize = steve.getInventory().getItem(1);
        // MaterialData prints TYPE(data), so this checks the configured data value as well as the
        // material.
        assertEquals("WOOL(14)", prize.getData().toString());
        assertEquals(2, prize.getAmount());
        // ItemMeta.equals compares name, lore, flags and enchantments, so any field that is
        // missing or extra fails.
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName("\u00a7bGem");
        meta.setLore(Arrays.asList("\u00a77Shiny"));
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        meta.addEnchant(Enchantment.DURABILITY, 2, true);
        assertEquals(meta, prize.getItemMeta());

        //A command prize
        String text = output();
        // /eco is not a plug-in command, so dispatchCommand only prints it as run by CONSOLE, with
        // Alex's name put in.
        assertTrue(text.contains("[CONSOLE runs] /eco give Alex 500"));
        assertTrue(text.contains("[to Alex]  \u00a7aYou won, Alex"));
        assertNull(alex.getInventory().getItem(0));
        assertNull(steve.getOpenInventory());

        //Two prizes of one material each keep their own Control: the plain one is never given
        server.run("cc give Alex Mixed 40");
        // Each spin is ticked to its end before the next opening, so spins never overlap.
        for(int i = 0; i < 40; i++)
        {
            server.run("Alex right-click");
            while(server.hasTasks()) server.tick();
        }
        // Slot 0 holds the remaining crates, so the check starts at slot 1.
        for(int slot = 1; slot < 36; slot++)
        {
            ItemStack item = alex.getInventory().getItem(slot);
            if(item != null) assertEquals("\u00a7aKept", item.getItemMeta().getDisplayName());
        }
    }

    @Test
    public void clicksInCrateWindowAreCancelled() throws Exception
    {
        enableWithTestConfig();
        server.run("cc give Steve Items");
        server.run("Steve right-click");
        // click targets the open window when there is one, so Steve's click hits the crate window.
        server.run("Steve click 13");
        server.run("Alex click 13");
        String text = output();
        assertTrue(text.contains("[Steve click 13] cancelled"));
        assertTrue(text.contains("[Alex click 13] not cancelled"));
    }

    @Test
    public void cratesCantBePlaced() throws Exception
    {
        enableWithTestConfig();
        server.run("cc give Steve Items");
        server.run("Steve place");
        // The plain chest goes into Alex's first empty slot, 0, which is the hand.
        alex.getInventory().addItem(new ItemStack(Material.CHEST));
        server.run("Alex place");
        String text = output();
        assertTrue(text.contains("[Steve place] cancelled"));
        assertTrue(text.contains("[Alex place] not cancelled"));

        //A chest with a crate's name but not its lore is no crate
        ItemStack named = new ItemStack(Material.CHEST);
        // This works only because this ItemStack's getItemMeta returns the live meta; the lore
        // stays empty.
        named.getItemMeta().setDisplayName("\u00a76Items Crate");
        alex.getInventory().setItem(0, named);
        server.run("Alex place");
        assertTrue(output().contains("[Alex place] not cancelled"));
    }
}
