// Stand-in for the Bukkit API's static entry point; it hands on to the one running stand-in Server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static List<Player> getOnlinePlayers() {
        return server.players;
    }

    /**
     * Only an exact, case-insensitive name matches in this stub; Bukkit's getPlayer also falls
     * back to the closest name starting with the text.
     */
    public static Player getPlayer(String name) {
        for (Player player : server.players)
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }

    public static void broadcastMessage(String message) {
        for (Player player : server.players)
            player.sendMessage(message);
        server.sendMessage(message);
    }
}
