/*
 * Tests how the plugin picks survival's restart time from the config, at start and on reload, and
 * how it reports the time left. The replacements given to start rewrite the shipped times list or
 * a section name. RESTART_TIME is checked by hour modulo 12 and by hours away, so the assertions
 * hold at any time of day.
 */
package com.rendanex.SkyRestart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The schedule, the time left and reload.
 */
class ScheduleTest extends PluginTest {

    @Test
    void enableSchedulesEarliestValidConfiguredTime() throws Exception {
        start("['6:00', '18:00']", "['6:30:00', '6:', '7:15', '19:15']");
        assertTrue(printed("Time given is invalid: 6:30:00"));
        assertTrue(printed("Time given is invalid: 6:"));
        assertEquals(15, plugin.RESTART_TIME.get(Calendar.MINUTE));
        // Either 7:15 or 19:15 fits, whichever is nearer: at 10:00 it is 19:15, 9 h away; at 20:00
        // it is 7:15 the next day, 11 h away.
        assertEquals(7, plugin.RESTART_TIME.get(Calendar.HOUR_OF_DAY) % 12);
        assertTrue(hoursAway(plugin.RESTART_TIME) < 12);
        assertTrue(printed("Restarting at: "));
        assertTrue(printed("Currently: "));
    }

    @Test
    void serverMissingFromConfigGetsTwoTimesTwelveHoursApart() throws Exception {
        // Renaming the section leaves survival without an entry.
        start("    survival:", "    skyblock:");
        assertTrue(printed("Server 'survival' did not exist in the configuration."));
        // "survival" hashes to -2 hours and -50 minutes, and so to 21:10 and 9:10.
        assertTrue(printed("The times '[-2, -50], [10, -50]' has been generated."));
        assertEquals(10, plugin.RESTART_TIME.get(Calendar.MINUTE));
        assertEquals(9, plugin.RESTART_TIME.get(Calendar.HOUR_OF_DAY) % 12);
        assertTrue(hoursAway(plugin.RESTART_TIME) < 12);
    }

    @Test
    void timeLeftGoesToConsoleAndToPlayerActionBar() throws Exception {
        start();
        plugin.RESTART_TIME = inSeconds(3725);
        server.command("skyrestart");
        // 3725 s is 1 h, 2 min and 5 s; the seconds are dropped.
        assertTrue(printed("Survival restarts in 1 hour and 2 minutes."));
        plugin.RESTART_TIME = inSeconds(125);
        server.command("skyrestart unknown");
        assertTrue(printed("Survival restarts in 2 minutes."));
        plugin.RESTART_TIME = inSeconds(-1);
        server.command("skyrestart");
        // A time already past reads as a moment.
        assertTrue(printed("§e§aSurvival restarts in §ca moment."));
        server.command("join p1");
        plugin.RESTART_TIME = inSeconds(45);
        // p1, never made op, only sees the time left on its action bar; 45 s reads as seconds.
        server.command("p1: /skyrestart now");
        assertTrue(printed("p1 action bar: §e§aSurvival restarts in 45 seconds."));
    }

    @Test
    void reloadRereadsConfigAndDropsOldTasks() throws Exception {
        start();
        server.command("join p1");
        plugin.RESTART_TIME = inSeconds(1);
        plugin.scheduleTasks();
        Calendar later = inSeconds(7300);
        // 7300 s is 2 h 1 min 40 s; the config keeps only hours and minutes, so the new time is
        // just over 2 hours ahead.
        writeConfig("['6:00', '18:00']", "['" + later.get(Calendar.HOUR_OF_DAY) + ":" + later.get(Calendar.MINUTE) + "']");
        server.command("skyrestart reload");
        assertTrue(printed("SkyRestart Successfully Reloaded!"));
        assertEquals(2, hoursAway(plugin.RESTART_TIME));
        // Waits past the old restart time; no kick shows that reload cancelled the task scheduled
        // for it.
        Thread.sleep(1500);
        ticks(5);
        assertFalse(printed("p1 kicked"));
    }
}
