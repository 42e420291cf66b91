/*
 * Tests survival as the hub that skyblock sends players to. A test plays skyblock by publishing
 * SRes_ messages to survival's own channel and by reading skyblock's channel. Online players named
 * in SRes_SendPlayer are tracked under skyblock, and an SRes_ReturnPlayers answer sends them back.
 * Messages reach the plugin only through the scheduler, so every check after a send ticks the
 * server.
 */
package com.rendanex.SkyRestart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/**
 * Survival stands as the hub that skyblock sent its players to.
 */
class HubTest extends PluginTest {

    /**
     * Filled by listen; each entry is one "CHANNEL TEXT" message published to skyblock.
     */
    BlockingQueue<String> skyblock;

    /**
     * Starts, and has skyblock announce the players as its restart does; they are online here.
     */
    void startWithPlayersFromSkyblock() throws Exception {
        start();
        // Subscribes before any send, since Redis drops a message published to a channel nobody is
        // listening on.
        skyblock = listen("skyblock");
        for (String player : new String[]{"p1", "p2"}) {
            // Each player joins first, since a player who is not online is not tracked.
            server.command("join " + player);
            send("SRes_SendPlayer", "skyblock|" + player);
        }
        await(() -> tracked().size() == 2);
    }

    void send(String channel, String message) {
        // Publishing to survival's own channel makes the plugin receive the message as if another
        // server had sent it.
        SkyRestart.getCommHandler().addOutgoingMessage("survival", channel, message);
    }

    ArrayDeque<Object> tracked() {
        // A copy, read as a snapshot; with no skyblock entry it is empty, not null.
        return new ArrayDeque<>(plugin.getPlayerHandler().serverToPlayerMap.getOrDefault("skyblock", new ArrayDeque<>()));
    }

    @Test
    void sentPlayerIsTrackedOnceOnlineAndItsServerPinged() throws Exception {
        start();
        skyblock = listen("skyblock");
        server.command("join p1");
        send("SRes_SendPlayer", "skyblock|p1");
        send("SRes_SendPlayer", "skyblock|p2");
        await("Attempted to add p2 to the skyblock map for auto-return, but the player was not online.");
        assertEquals(List.of(Bukkit.getPlayer("p1")), List.copyOf(tracked()));
        assertEquals("SRes_Ping survival", skyblock.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void serverAnswersPingWithItsName() throws Exception {
        start();
        BlockingQueue<String> hub = listen("hub");
        send("SRes_Ping", "hub");
        await(() -> !hub.isEmpty());
        assertEquals("SRes_ReturnPlayers survival", hub.poll());
    }

    @Test
    void playersStillOnTheirBlockGoBackFirstTheRestAfterForceKickTime() throws Exception {
        startWithPlayersFromSkyblock();
        send("SRes_ReturnPlayers", "skyblock");
        await("p2 title: §eYou go back to Skyblock in 10 seconds unless you move!");
        // The block is sampled halfway through check-afk-wait (10 s), and checked at its end.
        ticks(100);
        // The move falls between the sample and the check, so p2's block differs and only p1 goes
        // back.
        server.command("move p2 5 70 5");
        ticks(100);
        assertTrue(printed("p1 title: §aSending you back to Skyblock!"));
        assertTrue(printed("p1 sent to: skyblock"));
        assertFalse(printed("p2 sent to"));
        // force-kick-time is 60 s after the answer.
        ticks(1000);
        await(() -> skyblock.contains("SkyCore_Transfer p2"));
        // No pings since the answer.
        assertEquals(List.of("SkyCore_Transfer p1", "SkyCore_Transfer p2"), List.copyOf(skyblock));
        // A late answer, with no ping timer or check stored, finds nothing left to send back.
        send("SRes_ReturnPlayers", "skyblock");
        await("skyblock has already been cleaned of moved players");
    }

    @Test
    void lastTrackedPlayerLeavingStopsPings() throws Exception {
        startWithPlayersFromSkyblock();
        server.command("quit p1");
        assertEquals(1, tracked().size());
        server.command("quit p2");
        assertTrue(tracked().isEmpty());
        ticks(500);
        assertNull(skyblock.poll(500, TimeUnit.MILLISECONDS));
    }
}
