// Stand-in for the Bukkit API's BukkitTask: one task of the BukkitScheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitTask {

    final int id;
    final JavaPlugin plugin;
    final Runnable runnable;
    final long period;
    long nextTick;

    BukkitTask(int id, JavaPlugin plugin, Runnable runnable, long nextTick, long period) {
        this.id = id;
        this.plugin = plugin;
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }
}
