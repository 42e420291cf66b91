// Stand-in for SkyBlock's ReadyEvent, a Bukkit event of that plug-in.
package com.rendanex.SkyBlock.events;

import org.bukkit.event.Event;

public class ReadyEvent extends Event {
}
