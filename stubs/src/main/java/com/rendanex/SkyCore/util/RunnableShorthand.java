// Stand-in for SkyCore's RunnableShorthand: runs a task on the server's main thread.
package com.rendanex.SkyCore.util;

import org.bukkit.Bukkit;

public class RunnableShorthand {

    private Runnable runnable;

    public static RunnableShorthand forThis() {
        return new RunnableShorthand();
    }

    public RunnableShorthand with(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    /**
     * Runs at once on the main thread; from any other thread, on the main thread's next tick.
     */
    public void ensureSync() {
        if (Bukkit.getServer().isPrimaryThread())
            runnable.run();
        else
            Bukkit.getScheduler().runTask(null, runnable);
    }
}
