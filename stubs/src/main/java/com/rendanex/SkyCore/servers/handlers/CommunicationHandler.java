// Stand-in for SkyCore's CommunicationHandler: the servers of the network talk over Redis with
// the Jedis client. Each server subscribes to the Redis channel of its own name and is online
// while it does; a message to it is published there as "CHANNEL TEXT" and reaches its main
// thread. Settings are system properties: skycore.server (this server's name), skycore.hub,
// skycore.redis-host and skycore.redis-port.
package com.rendanex.SkyCore.servers.handlers;

import com.rendanex.SkyCore.servers.events.PlayerServerChangeRequestEvent;
import com.rendanex.SkyCore.servers.handlers.processing.InboundCommunicationMessage;
import com.rendanex.SkyCore.servers.listeners.ChannelSubscription;
import com.rendanex.SkyCore.servers.listeners.RedisMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class CommunicationHandler {

    /**
     * The channel on which a server hands a player to another.
     */
    private static final String CHANNEL_TRANSFER = "SkyCore_Transfer";

    private final String currentServer = System.getProperty("skycore.server");
    private final String redisHost = System.getProperty("skycore.redis-host", "127.0.0.1");
    private final int redisPort = Integer.getInteger("skycore.redis-port", 6379);
    /**
     * Publishes and asks; the subscription has a connection of its own.
     */
    private final Jedis redis = new Jedis(redisHost, redisPort);
    private final Map<String, List<ChannelSubscription>> subscriptions = new ConcurrentHashMap<>();

    public CommunicationHandler() {
        redis.ping();
        JedisPubSub listener = new JedisPubSub() {
            @Override
            public void onMessage(String server, String message) {
                String[] parts = message.split(" ", 2);
                Bukkit.getScheduler().runTask(null, () -> receive(parts[0], parts[1]));
            }
        };
        Thread thread = new Thread(() -> new Jedis(redisHost, redisPort).subscribe(listener, currentServer), "Redis subscriber");
        thread.setDaemon(true);
        thread.start();
        while (!listener.isSubscribed())
            LockSupport.parkNanos(1000000);
    }

    private void receive(String channel, String message) {
        if (channel.equals(CHANNEL_TRANSFER)) {
            PlayerServerChangeRequestEvent event = new PlayerServerChangeRequestEvent();
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled())
                Bukkit.getServer().print(message + " could not join: " + event.getCancelReason());
            else
                Bukkit.getServer().join(message);
        } else if (subscriptions.containsKey(channel)) {
            Bukkit.getPluginManager().callEvent(new RedisMessage(channel, message));
            for (ChannelSubscription subscription : subscriptions.get(channel))
                subscription.onMessage(new InboundCommunicationMessage());
        }
    }

    public String getCurrentServer() {
        return currentServer;
    }

    /**
     * The hub that skycore.hub names (default "hub") while it is online, else null.
     */
    public synchronized String getOnlineHub() {
        String hub = System.getProperty("skycore.hub", "hub");
        return redis.pubsubNumSub(hub).get(hub) > 0 ? hub : null;
    }

    public synchronized void addOutgoingMessage(String server, String channel, String message) {
        redis.publish(server, channel + " " + message);
    }

    public void registerSubscription(ChannelSubscription subscription, String[] channels) {
        for (String channel : channels)
            subscriptions.computeIfAbsent(channel, key -> new CopyOnWriteArrayList<>()).add(subscription);
    }

    /**
     * The player leaves this server and joins the other one, unless that one refuses.
     */
    public void transferPlayer(Player player, String server) {
        player.receive("sent to", server);
        Bukkit.getServer().quit(player);
        addOutgoingMessage(server, CHANNEL_TRANSFER, player.getName());
    }
}
