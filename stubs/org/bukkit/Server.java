//Stand-in for a Minecraft 1.8 server: loads the plug-in through plugin.yml, runs the lines of standard input
//as the console or as players, ticks 20 times a second and prints what the players see
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server
{
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private File dataFolder;
    private JavaPlugin plugin;
    private long currentTick;

    //The named players are online, none of them op
    public Server(File pluginsFolder, String... playerNames)
    {
        this.pluginsFolder = pluginsFolder;
        for(String name : playerNames) players.add(new Player(name));
        // Replaced on every new server, where Bukkit allows it to be set only once.
        Bukkit.setServer(this);
    }

    //Start: mvn -q compile exec:java -Dexec.args="Steve Alex", then type lines
    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("plugins"), args);
        server.enable();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();

        //Tick until the input has ended and no task is left
        boolean ended = false;
        while(!ended || server.hasTasks())
        {
            ended = !reader.isAlive();
            for(String line = lines.poll(); line != null; line = lines.poll()) server.run(line);
            server.tick();
            Thread.sleep(50);
        }
        server.disable();
    }

    //Create the main class that plugin.yml names, learn its commands and enable it
    public void enable() throws ReflectiveOperationException
    {
        Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for(Map.Entry<?, ?> declared : ((Map<?, ?>) description.get("commands")).entrySet())
        {
            Command command = new Command(declared.getKey().toString());
            commands.put(command.getName(), command);
            Object aliases = ((Map<?, ?>) declared.getValue()).get("aliases");
            if(aliases instanceof List) for(Object alias : (List<?>) aliases) commands.put(alias.toString(), command);
        }
        dataFolder = new File(pluginsFolder, description.get("name").toString());
        plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void disable()
    {
        plugin.onDisable();
    }

    //One line of input: a command for the console, or what a player does
    public void run(String line) throws ReflectiveOperationException
    {
        String[] words = line.trim().split(" +");
        Player player = getPlayer(words[0]);
        if(player == null || words.length < 2) dispatchCommand(console, line.trim());
        else if(words[1].startsWith("/")) dispatchCommand(player, line.substring(line.indexOf('/') + 1));
        else if(words[1].equals("right-click")) call(line, new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
        else if(words[1].equals("click")) call(line, new InventoryClickEvent(player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory()));
        else if(words[1].equals("place")) call(line, new BlockPlaceEvent(player.getItemInHand()));
        else if(words[1].equals("inventory")) System.out.println("[" + player.getName() + " has] " + player.getInventory());
        else System.out.println("Unknown: " + line);
    }

    //Hand the event on and say whether it was cancelled
    private void call(String line, Object event) throws ReflectiveOperationException
    {
        pluginManager.callEvent(event);
        if(event instanceof Cancellable) System.out.println("[" + line + "] " + (((Cancellable) event).isCancelled() ? "cancelled" : "not cancelled"));
    }

    //Run each task that is due; one started during the tick waits for the next
    public void tick()
    {
        currentTick++;
        for(BukkitRunnable task : new ArrayList<>(tasks)) if(!task.runIfDue(currentTick)) tasks.remove(task);
    }

    public long getCurrentTick()
    {
        return currentTick;
    }

    public void schedule(BukkitRunnable task)
    {
        tasks.add(task);
    }

    public boolean hasTasks()
    {
        return !tasks.isEmpty();
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public Player getPlayer(String name)
    {
        // Whole names only, ignoring case; Bukkit also matches the start of a name.
        for(Player player : players) if(player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    List<Player> getOnlinePlayers()
    {
        return players;
    }

    CommandSender getConsoleSender()
    {
        return console;
    }

    //A plug-in command goes to onCommand; the server's own commands are only printed
    boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        String[] words = commandLine.split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if(command == null)
        {
            System.out.println("[" + sender.getName() + " runs] /" + commandLine);
            return false;
        }
        // A false return comes back without the usage message that Bukkit sends.
        return plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
