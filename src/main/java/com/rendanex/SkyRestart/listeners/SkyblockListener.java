/*
 * Listens for SkyBlock's ReadyEvent and keeps the SkyRestart instance passed to its
 * Lombok-generated constructor.
 */
package com.rendanex.SkyRestart.listeners;

import com.rendanex.SkyBlock.events.ReadyEvent;
import com.rendanex.SkyRestart.SkyRestart;

import lombok.AllArgsConstructor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class SkyblockListener implements Listener
{
    private final SkyRestart plugin;

    @EventHandler
    public void onSkyblockReady(ReadyEvent event)
    {


    }
}
