/*
 * Tracks, per server name, the players recorded for it, and transfers them to that server through
 * the communication handler. addPlayer records a player and starts a repeating ping to that
 * server; removePlayer drops the player and cancels the server's task when its deque empties.
 * checkPlayers cancels the ping, warns each player, snapshots their block position halfway through
 * CHECK_AFK_WAIT seconds, and at the end transfers those still on the same block. cleanupPlayers
 * transfers everyone at once. serverIdMap holds whichever task is currently scheduled for a
 * server, either the ping or the pending check.
 */
package com.rendanex.SkyRestart;

import com.rendanex.SkyCore.packets.PacketUtil;
import com.rendanex.SkyCore.servers.handlers.CommunicationHandler;
import com.rendanex.SkyCore.util.BUtil;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class PlayerHandler implements Listener {

    private SkyRestart plugin;
    private BukkitScheduler scheduler;

    /**
     * Player name to the location saved midway through checkPlayers; removePlayer clears the
     * entry.
     */
    final Map<String, Location> locationMap = new HashMap<>();
    final Map<String, Deque<Player>> serverToPlayerMap = new HashMap<>();
    /**
     * Server name to the Bukkit task id currently scheduled for it: the repeating ping from
     * addPlayer, or the one-shot check from checkPlayers.
     */
    private final Map<String, Integer> serverIdMap = new HashMap<>();

    /**
     * Ticks between pings; 40 ticks is two seconds at the standard 20 ticks per second.
     */
    long CHECK_INTERVAL = 40;
    /**
     * Seconds, not ticks; checkPlayers multiplies by 20, so 10 means a 200-tick wait.
     */
    int CHECK_AFK_WAIT = 10;

    private CommunicationHandler commHandler;

    /**
     * unmodifiableMap returns a read-only view, not a copy, so later changes to the map still show
     * through while it is iterated.
     */
    private Map<String, Deque<Player>> getServerToPlayerMapItr() {
        synchronized (serverToPlayerMap) {
            return Collections.unmodifiableMap(serverToPlayerMap);
        }
    }

    /**
     * Creates the deque on first use and ignores a player already in it, so each player appears at
     * most once per server; the put stores a newly created deque.
     */
    private void addPlayerToMap(Player player, String server) {
        synchronized (serverToPlayerMap) {
            Deque<Player> playerList = serverToPlayerMap.get(server);
            if (playerList == null) {
                playerList = new ArrayDeque<>();
            } else if (playerList.contains(player)) {
                return;
            }

            playerList.add(player);
            serverToPlayerMap.put(server, playerList);
        }
    }

    public PlayerHandler(SkyRestart plugin) {
        this.plugin = plugin;
        commHandler = SkyRestart.getCommHandler();
        scheduler = Bukkit.getScheduler();
    }

    public void addPlayer(Player player, String server) {
        // Double-checked: the unlocked containsKey skips the lock once the server is tracked, and
        // the second check inside the lock stops two callers both starting a ping task.
        if (!serverToPlayerMap.containsKey(server)) {
            synchronized (serverToPlayerMap) {
                if (!serverToPlayerMap.containsKey(server)) {
                    serverToPlayerMap.put(server, new ArrayDeque<>());

                    // Cancels any task id still stored for the server before a new ping task
                    // replaces it in the map.
                    if (serverIdMap.getOrDefault(server, -1) != -1) {
                        scheduler.cancelTask(serverIdMap.remove(server));
                    }

                    // First ping after 400 ticks (20 seconds), then every CHECK_INTERVAL ticks;
                    // each sends CHANNEL_PING_ONLINE with this server's own name to the tracked
                    // server.
                    serverIdMap.put(server, scheduler.runTaskTimer(plugin,
                            () -> commHandler.addOutgoingMessage(server, SkyRestart.CHANNEL_PING_ONLINE, commHandler.getCurrentServer()),
                            400, CHECK_INTERVAL).getTaskId());
                }
            }
        }
        addPlayerToMap(player, server);
    }

    public void removePlayer(Player player, String server) {
        Deque<Player> playerList = serverToPlayerMap.get(server);
        if (playerList == null) {
            return;
        }
        playerList.remove(player);
        // When the last player goes, the server key is dropped and whatever task serverIdMap holds
        // for it is cancelled, ping or pending check.
        if (playerList.isEmpty()) {
            serverToPlayerMap.remove(server);
            int taskId = serverIdMap.getOrDefault(server, -1);
            if (taskId != -1) {
                scheduler.cancelTask(taskId);
            }
        } else {
            serverToPlayerMap.put(server, playerList);
        }
        // Runs even if the player was not in the deque, so the saved location is always cleared.
        locationMap.remove(player.getName());
    }

    public void checkPlayers(final String server) {
        // Removes and cancels the ping first, so the check task scheduled below can take its place
        // in serverIdMap.
        Integer taskId = serverIdMap.remove(server);
        if (taskId != null) {
            scheduler.cancelTask(taskId);
        }

        Deque<Player> playerDeque = serverToPlayerMap.get(server);
        if (playerDeque == null) {
            BUtil.logInfo(server + " has already been cleaned of moved players");
            return;
        }

        // send the 'you're going back' trigger
        for (Player player : playerDeque) {
            if (!Messages.ACTIONS_PRE_MOVE_CHECK.isEmpty()) {
                // Several lines are sent as chat with {realm} and {seconds} filled in; a single
                // line goes out through PacketUtil.sendTitle instead.
                if (Messages.ACTIONS_PRE_MOVE_CHECK.size() > 1) {
                    for (String line : Messages.ACTIONS_PRE_MOVE_CHECK) {
                        player.sendMessage(line.replace("{realm}", BUtil.capitaliseFirst(server)).replace(
                                "{seconds}", String.valueOf(CHECK_AFK_WAIT)));
                    }
                } else {
                    PacketUtil.sendTitle(player, null, Messages.ACTIONS_PRE_MOVE_CHECK.get(0).replace("{realm}", BUtil.capitaliseFirst(server)).replace(
                            "{seconds}", String.valueOf(CHECK_AFK_WAIT)), MessageOptions.TITLE_FADE_IN,
                            MessageOptions.TITLE_PERSIST, MessageOptions.TITLE_FADE_OUT);
                }
            }
            // Snapshot taken halfway through the wait: with CHECK_AFK_WAIT 10 this runs after
            // 10*20/2 = 100 ticks, i.e. 5 seconds.
            scheduler.runTaskLater(plugin, () -> locationMap.put(player.getName(), player.getLocation().clone()), CHECK_AFK_WAIT * 20L / 2L);
        }

        // add the new task
        if (!serverIdMap.containsKey(server)) {
            synchronized (serverIdMap) {
                if (!serverIdMap.containsKey(server)) {
                    // Fires after CHECK_AFK_WAIT*20 ticks, e.g. 200 ticks for 10 seconds, twice
                    // the snapshot delay, so each snapshot exists by then.
                    serverIdMap.put(server, scheduler.runTaskLater(plugin,
                            () -> {
                                // Iterates a clone because removePlayer below removes from this
                                // same deque, which would break an ArrayDeque iterator.
                                Deque<Player> playerDequeItr = ((ArrayDeque<Player>) playerDeque).clone();
                                for (Player player : playerDequeItr) {
                                    Location playerLoc = locationMap.get(player.getName());
                                    // Players with no saved location are skipped and stay tracked.
                                    if (playerLoc != null) {
                                        // Same block as at the snapshot means the player has not
                                        // moved, so they are transferred and untracked; anyone who
                                        // moved stays.
                                        if (checkLocation(playerLoc, player.getLocation().clone())) {
                                            if (!Messages.ACTIONS_MOVE_BACK.isEmpty()) {
                                                if (Messages.ACTIONS_MOVE_BACK.size() > 1) {
                                                    for (String line : Messages.ACTIONS_MOVE_BACK) {
                                                        player.sendMessage(line.replace("{realm}", BUtil.capitaliseFirst(server)));
                                                    }
                                                } else {
                                                    PacketUtil.sendTitle(player, null, Messages.ACTIONS_MOVE_BACK.get(0).replace("{realm}", BUtil.capitaliseFirst(server)),
                                                            MessageOptions.TITLE_FADE_IN, MessageOptions.TITLE_PERSIST, MessageOptions.TITLE_FADE_OUT);
                                                }
                                            }
                                            // Send them back
                                            movePlayer(server, player);
                                            removePlayer(player, server);
                                        }
                                    }
                                }
                                // Clears the task id once the check finishes, so a later
                                // checkPlayers or addPlayer can schedule again.
                                serverIdMap.remove(server);
                            }, CHECK_AFK_WAIT * 20L).getTaskId());
                }
            }
        }
    }

    /**
     * Unlike checkPlayers, sends every tracked player at once with no location check and leaves
     * both maps unchanged.
     */
    public void cleanupPlayers(String server) {
        Deque<Player> playerDeque = serverToPlayerMap.get(server);
        if (playerDeque == null) {
            return;
        }

        // Send players back straight away
        for (Player player : playerDeque) {
            if (!Messages.ACTIONS_MOVE_BACK.isEmpty()) {
                if (Messages.ACTIONS_MOVE_BACK.size() > 1) {
                    for (String line : Messages.ACTIONS_MOVE_BACK) {
                        player.sendMessage(line.replace("{realm}", BUtil.capitaliseFirst(server)));
                    }
                } else {
                    PacketUtil.sendTitle(player, null, Messages.ACTIONS_MOVE_BACK.get(0).replace("{realm}", BUtil.capitaliseFirst(server)),
                            MessageOptions.TITLE_FADE_IN, MessageOptions.TITLE_PERSIST, MessageOptions.TITLE_FADE_OUT);
                }
            }
            movePlayer(server, player);
        }
    }

    public void movePlayer(String server, Player player) {
        commHandler.transferPlayer(player, server);
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        String playerName = event.getPlayer().getName();
        // Matches by name rather than by Player object and stops at the first match.
        for (Map.Entry<String, Deque<Player>> entry : getServerToPlayerMapItr().entrySet()) {
            Deque<Player> serverDeque = entry.getValue();
            // look for the player in this realm
            for (Player playerLoop : serverDeque) {
                if (playerLoop.getName().equals(playerName)) {
                    // removePlayer repeats this removal and then does the empty-deque and location
                    // cleanup.
                    serverToPlayerMap.get(entry.getKey()).remove(playerLoop);
                    removePlayer(playerLoop, entry.getKey());
                    return;
                }
            }
        }
    }

    /**
     * Compares only the integer block coordinates, so x 10.2 and 10.9 both give block 10 and count
     * as unchanged, as does turning on the spot.
     */
    public boolean checkLocation(Location source, Location destination) {
        return source.getBlockX() == destination.getBlockX() && source.getBlockY() == destination.getBlockY() && source.getBlockZ() == destination.getBlockZ();
    }

    /**
     * Only ping tasks started afterwards use the new period; running timers keep theirs.
     */
    protected void setCHECK_INTERVAL(long CHECK_INTERVAL) {
        this.CHECK_INTERVAL = CHECK_INTERVAL;
    }

    protected void setCHECK_AFK_WAIT(int CHECK_AFK_WAIT) {
        this.CHECK_AFK_WAIT = CHECK_AFK_WAIT;
    }
}
