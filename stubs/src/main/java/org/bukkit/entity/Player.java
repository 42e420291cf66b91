// Stand-in for the Bukkit API's Player: all that the player receives is printed by the server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    public boolean op;
    public Location location = new Location(0, 64, 0);

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * What a client would show: kind is chat, title, action bar or kicked.
     */
    public void receive(String kind, String text) {
        Bukkit.getServer().print(name + " " + kind + ": " + text);
    }

    public void sendMessage(String message) {
        receive("chat", message);
    }

    public void kickPlayer(String message) {
        receive("kicked", message);
        Bukkit.getServer().quit(this);
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOp() {
        return op;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }
}
