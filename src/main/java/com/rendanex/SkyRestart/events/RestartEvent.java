package com.rendanex.SkyRestart.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a restart. Cancelling one that is not forced delays the restart by 15 minutes.
 */
public class RestartEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    /**
     * A forced restart goes ahead even when cancelled.
     */
    private final boolean force;
    private boolean cancelled;

    public RestartEvent(boolean force) {
        this.force = force;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
