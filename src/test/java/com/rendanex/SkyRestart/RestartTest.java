/*
 * Tests restarts on survival as a player sees them, through the lines the server prints: titles,
 * chat, kicks and refused logins. Each test joins players, triggers a restart by command, by event
 * or with a near RESTART_TIME, and checks who was moved, kicked or let in. hub counts as online
 * only while a test listens on it.
 */
package com.rendanex.SkyRestart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendanex.SkyRestart.events.RestartEvent;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/**
 * Restarts, warnings, the countdown and refused joins on one server.
 */
class RestartTest extends PluginTest {

    /**
     * The tail of the line Server.join prints when the plugin refuses a login.
     */
    static final String REFUSED = "was refused: §c§aSurvival is restarting, try again in a minute!";
    static final String REBOOTING = "kicked: §c§l(!) §cThis server is rebooting!";

    @Test
    void restartNowMovesPlayersToHubAndShutsDown() throws Exception {
        start();
        server.command("join p1");
        // Listening on hub makes getOnlineHub find it, so p1 is sent there instead of being
        // kicked.
        BlockingQueue<String> hub = listen("hub");
        server.command("skyrestart now");
        assertTrue(printed("p1 title: §e§aSurvival is restarting, sending you to the hub!"));
        assertTrue(printed("p1 left"));
        server.command("join p2");
        assertTrue(printed("p2 " + REFUSED));
        // The hub hears where p1 comes from before the transfer itself arrives.
        assertEquals("SRes_SendPlayer survival|p1", hub.poll(5, TimeUnit.SECONDS));
        assertEquals("SkyCore_Transfer p1", hub.poll(5, TimeUnit.SECONDS));
        await("Server stopped");
    }

    @Test
    void quickstopByOpPlayerKicksWhenNoHubIsOnline() throws Exception {
        start();
        server.command("join p1");
        // From the console, Quickstop leaves p1 online; only an op player's /quackstop kicks, and
        // with no hub listening.
        server.command("Quickstop");
        assertFalse(printed("p1 kicked"));
        server.command("op p1");
        server.command("p1: /quackstop");
        assertTrue(printed("p1 " + REBOOTING));
    }

    @Test
    void queuedRestartIsDelayedWhenCancelledButNowIsForced() throws Exception {
        start();
        server.command("join p1");
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onRestart(RestartEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        server.command("skyrestart queue");
        // queue is not forced, so the cancelled event delays the restart and p1 stays online.
        assertTrue(printed("Restart delayed by 15 minutes..."));
        assertTrue(Bukkit.getPlayer("p1").isOnline());
        server.command("skyrestart now");
        // now is forced and goes ahead despite the cancel; with no hub listening, p1 is kicked.
        assertTrue(printed("p1 " + REBOOTING));
    }

    @Test
    void kickMovesPlayersAndServerKeepsRunning() throws Exception {
        start();
        server.command("join p1");
        server.command("skyrestart kick");
        assertTrue(printed("p1 " + REBOOTING));
        server.command("join p2");
        assertTrue(printed("p2 joined"));
    }

    @Test
    void scheduledRestartShowsWarningsStillAhead() throws Exception {
        start();
        server.command("join p1");
        plugin.RESTART_TIME = inSeconds(6);
        // Warnings whose moment has passed are skipped: six seconds ahead, the 10-second warning
        // is already late and the 5-second one comes about a second later.
        plugin.scheduleTasks();
        await("p1 title: §c§aSurvival restarts in 5 seconds!");
        assertFalse(printed("restarts in 10 seconds!"));
        await("p1 " + REBOOTING);
    }

    @Test
    void stopStartsCountdownWithWarningsOfItsLastMinute() throws Exception {
        start();
        server.command("join p1");
        server.command("p1: /stop");
        // p1 is not op, so its /stop starts no countdown.
        assertFalse(printed("Rebooting"));
        server.command("stop");
        assertTrue(printed("Rebooting in 60 seconds. To cancel, use §6'/stop cancel'§e!"));
        await("p1 title: §e§aSurvival restarts in 1 minute!");
        // The countdown lasts 60 s, so warnings further out than a minute never show.
        assertFalse(printed("5 minutes"));
    }

    @Test
    void stopCancelBroadcastsAndAllowsJoins() throws Exception {
        start();
        server.command("join p1");
        server.command("stop");
        server.command("stop cancel");
        assertTrue(printed("p1 chat: §eThe server reboot has been cancelled!"));
        server.command("join p2");
        assertTrue(printed("p2 joined"));
    }

    @Test
    void loginAndServerChangeRefusedWhileRestarting() throws Exception {
        start();
        server.command("join p1");
        server.command("restart");
        server.command("join p2");
        assertTrue(printed("p2 " + REFUSED));
        // Sends p1 to survival itself: p1 leaves, the transfer message comes back on survival's
        // own channel, and the plugin cancels the change request with its reason.
        SkyRestart.getCommHandler().transferPlayer(Bukkit.getPlayer("p1"), "survival");
        await("p1 could not join: §c§aSurvival is restarting");
    }

    @Test
    void reloadKeepsLaterTimeOfTheCurrentMinuteTodayAndLogsTwentyFourHourTimes() throws Exception {
        // A zone in which it is now 16 o'clock.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(16 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        start();
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        // 16:mm is the current minute, already under way, so the reload keeps 17:mm today, less
        // than an hour ahead; at 16:42:30, for example, 17:42 is 59.5 minutes away and hoursAway
        // gives 0.
        writeConfig("['6:00', '18:00']", "['16:" + minute + "', '17:" + minute + "']");
        server.command("skyrestart reload");
        assertEquals(17, plugin.RESTART_TIME.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, hoursAway(plugin.RESTART_TIME));
        String day = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        // %02d pads the minute, as in 17:05.
        assertTrue(printed(String.format("Restarting at: %s 17:%02d:", day, minute)));
        assertTrue(printed("Currently: " + day + " 16:"));
        TimeZone.setDefault(null);
    }

    @Test
    void scheduledTaskShowsTitleOrCallsMethodOnce() throws Exception {
        start();
        server.command("join p1");
        AtomicInteger calls = new AtomicInteger();
        Timer timer = new Timer();
        // Both tasks repeat every 10 ms on the Timer thread, yet each must act only once.
        timer.schedule(new ScheduledTask("§eHello"), 0, 10);
        timer.schedule(new ScheduledTask(calls, AtomicInteger.class, "incrementAndGet"), 0, 10);
        await(() -> calls.get() > 0 && printed("p1 title: §eHello"));
        // About ten more periods pass, so a second run would show up.
        Thread.sleep(100);
        timer.cancel();
        assertEquals(1, calls.get());
        assertEquals(1, server.output.stream().filter("p1 title: §eHello"::equals).count());
    }
}
