// Stand-in for a Minecraft server, not a real one: it loads the plug-in that plugin.yml names
// from the classpath, enables it and ticks its main thread 20 times a second. Standard input is
// its console: a plain line is a console command; "join NAME", "quit NAME", "op NAME",
// "move NAME X Y Z" and "NAME: /command args" stand in for a player; "shutdown" stops it.
// Every line it prints, players' chat, titles, action bars and kicks included, is also kept in
// output.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

    public final List<String> output = new CopyOnWriteArrayList<>();
    final List<Player> players = new CopyOnWriteArrayList<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Thread mainThread = Thread.currentThread();
    private final Map<String, ?> commands;
    private final JavaPlugin plugin;
    private volatile boolean stopped;

    /**
     * Starts on the calling thread, which becomes the main thread.
     */
    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        commands = (Map<String, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        print("Enabled " + description.get("name"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line.trim();
                    if (!command.isEmpty())
                        server.scheduler.runTask(null, () -> server.command(command));
                }
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        });
        console.setDaemon(true);
        console.start();
        while (!server.stopped) {
            server.tick();
            Thread.sleep(50);
        }
        System.exit(0);
    }

    public void tick() {
        scheduler.tick();
    }

    public void command(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join":
                join(words[1]);
                return;
            case "quit":
                quit(Bukkit.getPlayer(words[1]));
                return;
            case "op":
                Bukkit.getPlayer(words[1]).op = true;
                return;
            case "move":
                Bukkit.getPlayer(words[1]).location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                return;
            case "shutdown":
                shutdown();
                return;
        }
        if (words[0].endsWith(":")) {
            Player player = Bukkit.getPlayer(words[0].substring(0, words[0].length() - 1));
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(words[0].length() + 1));
            pluginManager.callEvent(event);
            if (!event.isCancelled())
                dispatch(player, event.getMessage().substring(1));
            return;
        }
        ServerCommandEvent event = new ServerCommandEvent(this, line);
        pluginManager.callEvent(event);
        if (!event.isCancelled())
            dispatch(this, line);
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (String name : commands.keySet()) {
            if (name.equalsIgnoreCase(words[0])) {
                plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        if (words[0].equalsIgnoreCase("stop") && sender.isOp())
            shutdown();
        else
            sender.sendMessage("Unknown command: " + words[0]);
    }

    /**
     * A login; a refused one prints its kick message.
     */
    public void join(String name) {
        AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent();
        pluginManager.callEvent(event);
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print(name + " was refused: " + event.getKickMessage());
            return;
        }
        players.add(new Player(name));
        print(name + " joined");
    }

    public void quit(Player player) {
        players.remove(player);
        pluginManager.callEvent(new PlayerQuitEvent(player));
        print(player.getName() + " left");
    }

    /**
     * Disables the plug-in and stops the main loop, on the main thread whichever thread asks.
     */
    public void shutdown() {
        scheduler.runTask(null, () -> {
            if (stopped)
                return;
            stopped = true;
            plugin.onDisable();
            print("Server stopped");
        });
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    public void sendMessage(String message) {
        print(message);
    }

    public boolean isOp() {
        return true;
    }
}
