// Stand-in for SkyCore's RedisMessage: the Bukkit event of a message that arrived on a
// subscribed channel.
package com.rendanex.SkyCore.servers.listeners;

import org.bukkit.event.Event;

public class RedisMessage extends Event {

    private final String channel;
    private final String message;

    public RedisMessage(String channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }
}
