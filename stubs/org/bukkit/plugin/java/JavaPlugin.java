//Stand-in for the Bukkit API: a plug-in, created by the server and kept in its data folder
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
    private final Server server = Bukkit.getServer();
    private final File configFile = new File(server.getDataFolder(), "config.yml");
    private ConfigurationSection config;

    public Server getServer()
    {
        return server;
    }

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    //config.yml of the data folder, read once
    public ConfigurationSection getConfig()
    {
        // A missing file throws here; Bukkit falls back to the jar's defaults.
        if(config == null) try(InputStream in = Files.newInputStream(configFile.toPath()))
        {
            config = new ConfigurationSection(new Yaml().load(in));
        }
        catch(IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
        return config;
    }

    //Copy the jar's config.yml into the data folder when none is there
    public void saveDefaultConfig()
    {
        if(!configFile.exists()) try(InputStream in = getClass().getResourceAsStream("/config.yml"))
        {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        }
        catch(IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
