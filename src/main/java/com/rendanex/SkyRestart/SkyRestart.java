/*
 * Runs a daily scheduled restart for this server and the commands around it. reload reads this
 * server's restart times from the config, picks the nearest one as RESTART_TIME, loads the
 * countdown messages keyed by seconds before restart, and calls scheduleTasks to queue those
 * titles and the restart on a single-thread scheduler. A restart fires a RestartEvent, moves or
 * kicks every player, then shuts the server down five seconds later. Operator commands and
 * intercepted stop/restart commands can restart at once, queue a cancellable restart, or run a
 * cancellable 60-second countdown. While isRestarting is set, logins and server-change requests to
 * this server are refused.
 */
package com.rendanex.SkyRestart;

import com.rendanex.SkyCore.packets.PacketUtil;
import com.rendanex.SkyCore.servers.ServerController;
import com.rendanex.SkyCore.servers.events.PlayerServerChangeRequestEvent;
import com.rendanex.SkyCore.servers.handlers.CommunicationHandler;
import com.rendanex.SkyCore.util.BUtil;
import com.rendanex.SkyCore.util.RunnableShorthand;
import com.rendanex.SkyCore.util.file.FlatFile;
import com.rendanex.SkyRestart.events.RestartEvent;
import com.rendanex.SkyRestart.listeners.MessageListener;

import java.time.Clock;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class that is also registered as a listener for its own command and login events;
 * onEnable must run first because it fills the static handler and instance fields the rest depend
 * on.
 */
public class SkyRestart extends JavaPlugin implements Listener {

    /**
     * Set in onEnable; volatile so scheduler threads and other classes reading it through
     * getInstance see the assigned value.
     */
    private static volatile SkyRestart instance = null;
    /**
     * Starts true and is cleared in onEnable; doRestart and the countdown start set it, and a
     * cancelled countdown clears it again.
     */
    private static boolean isRestarting = true;
    /**
     * True when this server's lowercased name begins with "hub" or "lobby"; set once in onEnable.
     */
    static boolean isHub = false;

    public static final String CHANNEL_PING_ONLINE = "SRes_Ping";
    public static final String CHANNEL_SEND_PLAYER = "SRes_SendPlayer";
    public static final String CHANNEL_RETURN_PLAYERS = "SRes_ReturnPlayers";
    /**
     * Maps seconds-before-restart to the colour-translated message shown at that moment; cleared
     * and refilled on every reload.
     */
    private static final HashMap<Long, String> messageMap = new HashMap<>();
    /**
     * Ticks in whole seconds, so epoch millis read from it are truncated to the start of the
     * current second.
     */
    static final Clock CURRENT_TIME = Clock.tickSeconds(ZoneId.systemDefault());
    /**
     * Nearest upcoming restart chosen by reload; null until reload has run, and both scheduleTasks
     * and secondsToTime dereference it.
     */
    Calendar RESTART_TIME = null;
    /**
     * A shut-down executor accepts no new tasks, so every reset shuts this one down and assigns a
     * fresh executor rather than reusing it.
     */
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * When false, the time command shows seconds only if less than a minute remains.
     */
    private boolean SHOW_SECONDS;
    private static CommunicationHandler commHandler;
    private PlayerHandler playerHandler;

    private static boolean useAutoMove = true;

    /**
     * Copies the map under its lock so the scheduling loops iterate a snapshot; the returned view
     * cannot be modified by callers.
     */
    public static Map<Long, String> getMessageMapItr() {
        synchronized (messageMap) {
            return Collections.unmodifiableMap(new HashMap<>(messageMap));
        }
    }

    @Override
    public void onEnable() {
        instance = this;
        commHandler = ServerController.getCommunicationHandler();
        // Lowercased so it matches the "restart.times.<server>" keys that reload looks up.
        String serverName = commHandler.getCurrentServer().toLowerCase();
        isHub = serverName.startsWith("hub") || serverName.startsWith("lobby");
        isRestarting = false;
        getServer().getPluginManager().registerEvents(this, this);
        // playerHandler is assigned here, before reload, because reload calls its setters.
        getServer().getPluginManager().registerEvents(playerHandler = new PlayerHandler(this), this);
        getServer().getPluginManager().registerEvents(new MessageListener(this), this);
        reload();
    }

    @Override
    public void onDisable() {
        // Stops both the Bukkit tasks and the restart scheduler so no message or restart fires
        // after disable.
        Bukkit.getScheduler().cancelTasks(this);
        scheduler.shutdownNow();
        scheduler = null;
    }

    @SuppressWarnings("ConstantConditions")
    public void reload() {
        // Dropping earlier tasks first keeps a reload from leaving the old restart and messages
        // scheduled alongside the new ones.
        Bukkit.getScheduler().cancelTasks(this);
        if (scheduler != null)
            scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();

        messageMap.clear();
        FlatFile cfg = FlatFile.getInstance();
        cfg.reloadFile();
        useAutoMove = cfg.getBoolean("restart.automove.enabled", true);
        playerHandler.setCHECK_AFK_WAIT(cfg.getInt("restart.automove.check-afk-wait"));
        // The configured interval is in seconds; multiplying by 20 converts it to server ticks,
        // e.g. 30 becomes 600.
        playerHandler.setCHECK_INTERVAL(cfg.getLong("restart.automove.check-interval") * 20L);
        String[][] restartTimeSplit = null;

        String serverName = commHandler.getCurrentServer().toLowerCase();
        if (cfg.getSave().contains("restart.times." + serverName)) {
            List<String> restartTimeStrings = cfg.getStringList("restart.times." + serverName + ".times");
            // Sized for every listed entry; i marks the last slot filled, so invalid entries leave
            // trailing null slots that the copyOf below trims.
            restartTimeSplit = new String[restartTimeStrings.size()][2];
            int i = -1;
            for (String restartTimeString : restartTimeStrings) {
                // "4:30" gives ["4","30"]; "4:30:00" gives three fields and "-1:00" fails
                // isInteger, so both are logged and skipped.
                String[] split = restartTimeString.split("[:]");
                // checking for two numeric fields
                if (split.length != 2 || !isInteger(split[0]) || !isInteger(split[1])) {
                    BUtil.logError("Time given is invalid: " + restartTimeString);
                    if (split.length == 1)
                        BUtil.logError("First field is " + split[0]);
                    continue;
                }
                restartTimeSplit[++i] = split;
            }
            // drop the slots left empty by skipped invalid times
            restartTimeSplit = Arrays.copyOf(restartTimeSplit, i + 1);
            Messages.INFO_REALM_NAME = cfg.getFormattedString("restart.times." + serverName + ".name");
        }

        // checking if anything was found or if it even existed
        if (restartTimeSplit == null || restartTimeSplit.length == 0) {
            restartTimeSplit = new String[2][2];
            int hours, minutes;
            // Both values come from the server name's hash, so the same name always gets the same
            // generated time across reloads.
            hours = serverName.hashCode() % 24;
            minutes = serverName.hashCode() % 60;

            // The two generated times are twelve hours apart: hours 15 with minutes 42 gives
            // "3:42" and "15:42", while hours 5 gives "5:42" and "17:42".
            if (hours >= 12) {
                restartTimeSplit[0] = new String[]{String.valueOf(hours - 12), String.valueOf(minutes)};
                restartTimeSplit[1] = new String[]{String.valueOf(hours), String.valueOf(minutes)};
            } else {
                restartTimeSplit[0] = new String[]{String.valueOf(hours), String.valueOf(minutes)};
                restartTimeSplit[1] = new String[]{String.valueOf(hours + 12), String.valueOf(minutes)};
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (String[] split : restartTimeSplit) {
                stringBuilder.append(Arrays.toString(split)).append(", ");
            }
            BUtil.log("Server '" + serverName + "' did not exist in the configuration.");
            // The substring drops the trailing ", " left by the loop.
            BUtil.log("The times '" + stringBuilder.toString().substring(0, stringBuilder.length() - 2) + "' has been generated.");

            // Without a configured name, the realm name shown in messages is the server name with
            // each word capitalised.
            Messages.INFO_REALM_NAME = BUtil.capitaliseAllFirst(serverName);
        }

        List<Calendar> restartTimes = new ArrayList<>();

        for (String[] split : restartTimeSplit) {
            int hours = Integer.parseInt(split[0]);
            int minutes = Integer.parseInt(split[1]);
            // A new GregorianCalendar holds the current moment in the default zone, so each time
            // starts on today's date.
            Calendar restartTime = new GregorianCalendar();
            restartTime.set(Calendar.HOUR_OF_DAY, hours);

            // The current second is carried over, so the restart fires at the same second within
            // its minute as the moment of this reload.
            int secondsToSet = Calendar.getInstance().get(Calendar.SECOND);
            // When the restart's hour and minute are the current ones, the time moves a day
            // ahead, so a server starting inside its restart minute does not restart at once.
            if (restartTime.get(Calendar.MINUTE) == minutes && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hours) {
                restartTime.add(Calendar.DATE, 1);
            }
            restartTime.set(Calendar.MINUTE, minutes);
            restartTime.set(Calendar.SECOND, secondsToSet);

            // A time already past today moves to tomorrow: at 14:00 a configured 03:00 becomes
            // tomorrow's 03:00.
            if (CURRENT_TIME.instant().toEpochMilli() > restartTime.getTimeInMillis()) {
                restartTime.add(Calendar.DATE, 1);
            }

            restartTimes.add(restartTime);
        }

        if (restartTimes.size() > 1)
            BUtil.log("Full Restart Times: ");
        Calendar closestRestart = null;
        // Keeps the earliest of the candidates; with one configured time it is chosen directly and
        // the full list is not logged.
        for (Calendar restartTime : restartTimes) {
            if (closestRestart == null || restartTime.before(closestRestart)) {
                closestRestart = restartTime;
            }
            if (restartTimes.size() > 1)
                BUtil.log("- " + restartTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " " + formatTime(restartTime.get(Calendar.HOUR_OF_DAY)) + ":" + formatTime(restartTime.get(Calendar.MINUTE)) + ":" + formatTime(restartTime.get(Calendar.SECOND)));
        }
        if (restartTimes.size() > 1)
            BUtil.log("------------------------------");

        this.RESTART_TIME = closestRestart;
        BUtil.log("Restarting at: " + RESTART_TIME.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " " + formatTime(RESTART_TIME.get(Calendar.HOUR_OF_DAY)) + ":" + formatTime(RESTART_TIME.get(Calendar.MINUTE)) + ":" + formatTime(RESTART_TIME.get(Calendar.SECOND)));
        Calendar currentTime = new GregorianCalendar();
        BUtil.log("Currently: " + currentTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH) + " " + formatTime(currentTime.get(Calendar.HOUR_OF_DAY)) + ":" + formatTime(currentTime.get(Calendar.MINUTE)) + ":" + formatTime(currentTime.get(Calendar.SECOND)));

        Messages.reloadMessages();
        MessageOptions.reloadOptions();

        SHOW_SECONDS = cfg.getBoolean("messages.time-command.show-seconds");

        ConfigurationSection messageSection = cfg.getSave().getConfigurationSection("messages");

        // Only numeric keys are countdown messages, such as "messages.60" for sixty seconds before
        // restart; non-numeric keys like "time-command" are skipped.
        for (String messageTimeKey : messageSection.getKeys(false)) {
            if (!isInteger(messageTimeKey)) continue;

            long messageTime = Long.parseLong(messageTimeKey);
            String messageTimeString = BUtil.translateColours(messageSection.getString(String.valueOf(messageTime)));

            // Entries whose text is empty are logged and left out of the map rather than shown as
            // blank titles.
            if (messageTimeString.isEmpty()) {
                BUtil.logError("Restart message for " + messageTime + " seconds was not found!");
                continue;
            }
            messageTimeString = messageTimeString.replace("{realm}", Messages.INFO_REALM_NAME);
            messageMap.put(messageTime, messageTimeString);
        }

        // Scheduling comes last because it reads both RESTART_TIME and the message map built
        // above.
        scheduleTasks();
    }

    /**
     * Pads single digits for the log output: 7 becomes "07", 12 stays "12".
     */
    private static String formatTime(int value) {
        String time = String.valueOf(value);
        if (time.length() == 1)
            return "0" + time;
        return time;
    }

    public void scheduleTasks() {
        // Milliseconds from now to the chosen restart, read from the seconds-ticking clock.
        long millisToRestart = RESTART_TIME.getTimeInMillis() - CURRENT_TIME.instant().toEpochMilli();

        // scheduling the configured messages ahead of the restart
        for (Map.Entry<Long, String> messageEntry : getMessageMapItr().entrySet()) {
            // With ten minutes left, a 300-second message is delayed 600000 - 300000 = 300000 ms;
            // messages whose moment has already passed are skipped.
            long timeTilExec = millisToRestart - (messageEntry.getKey() * 1000L);
            // checking if less than the current time
            if (timeTilExec <= 0) continue;
            scheduler.schedule(() -> {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    PacketUtil.sendTitle(player, null, messageEntry.getValue(), MessageOptions.TITLE_FADE_IN, MessageOptions.ACTION_BAR_PERSIST, MessageOptions.TITLE_FADE_OUT);
                }
            }, timeTilExec, TimeUnit.MILLISECONDS);
        }

        // Scheduled without force, so a listener cancelling the RestartEvent can defer it.
        scheduler.schedule(() -> doRestart(false), millisToRestart, TimeUnit.MILLISECONDS);
    }

    public static void doRestart() {
        doRestart(false);
    }

    /**
     * An unforced restart whose event was cancelled is retried after 15 minutes with force set, so
     * that retry ignores any further cancellation. isRestarting is set before players are moved so
     * they cannot rejoin, and the five-second delay before shutdown leaves time for the transfers.
     */
    public static void doRestart(boolean force) {
        RunnableShorthand.forThis().with(() -> {
            RestartEvent event = new RestartEvent(force);
            Bukkit.getPluginManager().callEvent(event);

            if (!force && event.isCancelled()) {
                BUtil.logInfo("Restart delayed by 15 minutes...");
                scheduler.schedule(() -> {
                    BUtil.logInfo("Repeating Restart Attempt...");
                    doRestart(true);
                }, 15, TimeUnit.MINUTES);
                return;
            }

            isRestarting = true;
            kickPlayers();
            scheduler.schedule(() -> Bukkit.getServer().shutdown(), 5000L, TimeUnit.MILLISECONDS);
        }).ensureSync();
    }

    /// kick all players
    private static void kickPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // checking if there are multiple messages
            if (Messages.ACTIONS_ON_MOVE.size() > 1) {
                for (String line : Messages.ACTIONS_ON_MOVE) {
                    player.sendMessage(line.replace("{realm}", Messages.INFO_REALM_NAME));
                }
            } else {
                // isn't multiple so send centered message
                try {
                    PacketUtil.sendTitle(player, null, Messages.ACTIONS_ON_MOVE.get(0).replace("{realm}", Messages.INFO_REALM_NAME), MessageOptions.TITLE_FADE_IN, MessageOptions.TITLE_PERSIST, MessageOptions.TITLE_FADE_OUT);
                } catch (NoClassDefFoundError e) {
                    BUtil.logStackTrace(e);
                }
            }

            // The online hub is looked up per player, so players are spread over whichever hub
            // reports online at that moment.
            String hubServer = commHandler.getOnlineHub();

            // With no hub available, the player is kicked instead of transferred.
            if (hubServer == null || hubServer.isEmpty()) {
                player.kickPlayer("§c§l(!) §cThis server is rebooting!");
                continue;
            }

            // sending player to hub server
            if (useAutoMove) {
                // Tells the hub which server the player came from as "server|player"; the transfer
                // below happens whether or not auto-move is enabled.
                commHandler.addOutgoingMessage(hubServer, CHANNEL_SEND_PLAYER, commHandler.getCurrentServer() + "|" + player.getName());
            }
            commHandler.transferPlayer(player, hubServer);
        }
    }

    /**
     * Replacing the scheduler drops the scheduled daily restart and its messages for the duration
     * of the countdown.
     */
    public void startCountdown() {
        scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // 61 seconds rather than 60, so a message keyed at 60 seconds gets a 1000 ms delay instead
        // of being skipped as due now or overdue.
        long millisToRestart = (60 * 1000L) + 1000L;

        // scheduling the configured messages ahead of the restart
        for (Map.Entry<Long, String> messageEntry : getMessageMapItr().entrySet()) {
            long timeTilExec = millisToRestart - (messageEntry.getKey() * 1000L);
            // checking if less than the current time
            if (timeTilExec <= 0) continue;
            scheduler.schedule(() -> {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    PacketUtil.sendTitle(player, null, messageEntry.getValue(), MessageOptions.TITLE_FADE_IN, MessageOptions.ACTION_BAR_PERSIST, MessageOptions.TITLE_FADE_OUT);
                }
            }, timeTilExec, TimeUnit.MILLISECONDS);
        }
        // Forced, so a cancelled RestartEvent cannot stop a countdown; only the cancel subcommand
        // can.
        scheduler.schedule(() -> doRestart(true), millisToRestart, TimeUnit.MILLISECONDS);
    }

    /**
     * Discards the countdown's tasks and restores the daily schedule from the unchanged
     * RESTART_TIME.
     */
    public void cancelCountdown() {
        scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduleTasks();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("SkyRestart")) {
            // Subcommands apply only to operators; anyone else, or an operator with an unknown
            // argument, falls through and gets the time remaining.
            if (args.length > 0 && sender.isOp()) {
                if (args[0].equalsIgnoreCase("reload")) {
                    reload();
                    if (sender instanceof Player) {
                        PacketUtil.sendActionBar(((Player) sender), "§aSkyRestart Successfully Reloaded!", 4);
                    } else {
                        sender.sendMessage("§aSkyRestart Successfully Reloaded!");
                    }
                    return true;
                }
                if (args[0].equalsIgnoreCase("now")) {
                    doRestart(true);
                    return true;
                }
                if (args[0].equalsIgnoreCase("queue")) {
                    // Queue is unforced, so RestartEvent listeners can still defer it by 15
                    // minutes.
                    doRestart(false);
                    return true;
                }
                if (args[0].equalsIgnoreCase("kick")) {
                    kickPlayers();
                    return true;
                }
            }
            if (sender instanceof Player) {
                PacketUtil.sendActionBar(((Player) sender), BUtil.translateColours(secondsToTime()), 4);
            } else {
                sender.sendMessage(BUtil.translateColours(secondsToTime()));
            }
        }
        return true;
    }

    /**
     * LOWEST priority handlers run first, so the matched command is cancelled before other
     * listeners and the server handle it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onServerCommand(ServerCommandEvent event) {
        if (processRestartCommand(event.getCommand(), event.getSender()))
            event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerPreProcessCommand(PlayerCommandPreprocessEvent event) {
        // Only operators are intercepted; substring(1) strips the leading slash from the typed
        // command.
        if (event.getPlayer().isOp()
                && processRestartCommand(event.getMessage().substring(1), event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    private boolean processRestartCommand(String message, CommandSender sender) {
        // Words are split on single spaces and compared case-sensitively, so "Stop" is not
        // intercepted.
        String[] args = message.split("[ ]");
        if (args[0].equals("quickstop") || args[0].equals("quackstop")) {
            doRestart(true);
            return true;
        }
        if (args[0].equals("stop") || args[0].equals("restart")
                || args[0].equals("cxreboot")) {
            // The words after the command become the countdown's arguments, so "restart cancel"
            // passes ["cancel"]; a bare command passes null.
            countdownCommand(sender, message, (args.length > 1 ? ((String[]) ArrayUtils.subarray(args, 1, args.length)) : null));
            return true;
        }
        return false;
    }

    private void countdownCommand(CommandSender sender, String command, String[] args) {
        if (args != null && args.length > 0 && args[0].equalsIgnoreCase("cancel")) {
            cancelCountdown();
            Bukkit.broadcastMessage("§eThe server reboot has been cancelled!");
            isRestarting = false;
        } else {
            // The full typed message is echoed in the hint, so typing "restart" suggests "/restart
            // cancel".
            sender.sendMessage("§eRebooting in 60 seconds. To cancel, use §6'/" + command + " cancel'§e!");
            startCountdown();
            isRestarting = true;
        }
    }

    /**
     * 3725 seconds gives hours 1, minutes 2, seconds 5, and the seconds are dropped because hours
     * is non-zero. 125 seconds shows seconds only if SHOW_SECONDS is set, while 45 seconds shows
     * them regardless. An 's' is appended after each template when its count exceeds one.
     */
    private String secondsToTime() {
        long timeTilRestart = (RESTART_TIME.getTimeInMillis() - CURRENT_TIME.instant().toEpochMilli()) / 1000L;
        if (timeTilRestart <= 0) {
            return Messages.COMMAND_TIME_CHECK.replace("{time}", Messages.COMMAND_TIME_RESTART_NOW).replace("{realm}", Messages.INFO_REALM_NAME);
        }
        long hours = TimeUnit.SECONDS.toHours(timeTilRestart);
        long minutes = TimeUnit.SECONDS.toMinutes(timeTilRestart) - (hours * 60L);
        // Subtracts the whole minutes, so 3725 seconds leaves 5 seconds.
        long seconds = timeTilRestart - (TimeUnit.SECONDS.toMinutes(timeTilRestart) * 60L);

        StringBuilder timeVariable = new StringBuilder();

        if (hours > 0) {
            timeVariable.append(Messages.VARIABLE_HOURS.replace("{hours}", String.valueOf(hours)));
            if (hours > 1)
                timeVariable.append('s');
        }

        if (minutes > 0) {
            if (hours > 0)
                timeVariable.append(" and ");

            timeVariable.append(Messages.VARIABLE_MINUTES.replace("{minutes}", String.valueOf(minutes)));
            if (minutes > 1)
                timeVariable.append('s');
        }

        if (seconds > 0) {
            if (SHOW_SECONDS || minutes < 1) {
                if (hours == 0) {
                    if (minutes > 0)
                        timeVariable.append(" and ");

                    timeVariable.append(Messages.VARIABLE_SECONDS.replace("{seconds}", String.valueOf(seconds)));
                    if (seconds > 1)
                        timeVariable.append('s');
                }
            }
        }

        return Messages.COMMAND_TIME_CHECK.replace("{time}", timeVariable.toString()).replace("{realm}", Messages.INFO_REALM_NAME);
    }

    @EventHandler
    public void onPlayerPreJoin(AsyncPlayerPreLoginEvent event) {
        // Login attempts made while a restart is in progress are refused with the configured
        // fail-join message.
        if (isRestarting) {
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            event.setKickMessage(Messages.ACTIONS_ON_FAIL_JOIN.replace("{realm}", Messages.INFO_REALM_NAME));
        }
    }

    @EventHandler
    public void onPlayerJoinRequest(PlayerServerChangeRequestEvent event) {
        // Network transfers into this server are likewise refused once a restart has begun.
        if (isRestarting) {
            event.setCancelled(true);
            event.setCancelReason(Messages.ACTIONS_ON_FAIL_JOIN.replace("{realm}", Messages.INFO_REALM_NAME));
        }
    }

    /**
     * Accepts only non-empty strings of digits, so signs, spaces and decimals make it false.
     */
    public static boolean isInteger(String string) {
        if (string.isEmpty())
            return false;
        for (char character : string.toCharArray())
            if (!Character.isDigit(character))
                return false;
        return true;
    }

    /**
     * Null until onEnable has run.
     */
    public static SkyRestart getInstance() {
        return instance;
    }

    public static boolean isRestarting() {
        return isRestarting;
    }

    public static CommunicationHandler getCommHandler() {
        return commHandler;
    }

    public PlayerHandler getPlayerHandler() {
        return playerHandler;
    }
}
