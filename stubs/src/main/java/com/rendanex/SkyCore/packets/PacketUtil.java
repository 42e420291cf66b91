// Stand-in for SkyCore's PacketUtil: titles and action bars go to the stand-in player.
package com.rendanex.SkyCore.packets;

import org.bukkit.entity.Player;

public class PacketUtil {

    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.receive("title", title == null ? subtitle : title + " / " + subtitle);
    }

    public static void sendActionBar(Player player, String text, int seconds) {
        player.receive("action bar", text);
    }
}
