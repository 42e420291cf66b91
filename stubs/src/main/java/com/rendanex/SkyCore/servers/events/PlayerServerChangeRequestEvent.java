// Stand-in for SkyCore's PlayerServerChangeRequestEvent: fired on the server that a player is
// sent to; a cancelled one keeps the player out, with a reason.
package com.rendanex.SkyCore.servers.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerServerChangeRequestEvent extends Event implements Cancellable {

    private boolean cancelled;
    private String cancelReason;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
