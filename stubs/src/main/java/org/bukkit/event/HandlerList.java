// Stand-in for the Bukkit API's HandlerList, which each event class carries; the stand-in
// PluginManager finds handlers by their annotation instead.
package org.bukkit.event;

public class HandlerList {
}
