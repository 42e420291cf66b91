/*
 * Loads player-facing message text from the shared flat-file config into static fields, passing
 * each value through BUtil colour translation. reloadMessages must run before the fields are read,
 * since they stay null until then. PlayerHandler reads the list fields and sends either each line
 * as chat or a single line as a title.
 */
package com.rendanex.SkyRestart;

import com.rendanex.SkyCore.util.BUtil;
import com.rendanex.SkyCore.util.file.FlatFile;

import java.util.ArrayList;
import java.util.List;

public class Messages {

    // ANOUNCEMENT
    public static List<String> ACTIONS_PRE_MOVE_CHECK, ACTIONS_MOVE_BACK;
    public static String ACTIONS_PRE_MOVE_FAIL;
    public static List<String> ACTIONS_ON_MOVE;
    public static String ACTIONS_ON_KICK, ACTIONS_ON_FAIL_JOIN;

    public static String COMMAND_TIME_CHECK, COMMAND_TIME_RESTART_NOW;

    public static String VARIABLE_HOURS, VARIABLE_MINUTES, VARIABLE_SECONDS;

    public static String INFO_REALM_NAME;

    /**
     * Set at the start of reloadMessages; both load helpers read it, so they only work inside or
     * after a reload.
     */
    private static FlatFile cfg;

    public static void reloadMessages() {
        cfg = FlatFile.getInstance();

        ACTIONS_PRE_MOVE_CHECK = loadStringList("messages.on-move-back-warn");
        ACTIONS_PRE_MOVE_FAIL = loadString("messages.on-move-back-cancel");
        ACTIONS_MOVE_BACK = loadStringList("messages.on-move-back");
        ACTIONS_ON_MOVE = loadStringList("messages.on-move");
        ACTIONS_ON_KICK = loadString("messages.on-kick");
        ACTIONS_ON_FAIL_JOIN = loadString("messages.on-fail-join");

        COMMAND_TIME_CHECK = loadString("messages.time-command.time-check");
        COMMAND_TIME_RESTART_NOW = loadString("messages.time-command.restart-now");

        VARIABLE_HOURS = loadString("variables.hours");
        VARIABLE_MINUTES = loadString("variables.minutes");
        VARIABLE_SECONDS = loadString("variables.seconds");

    }

    /**
     * Unlike loadStringList, this does no null fallback, so callers get whatever translateColours
     * returns for a missing path.
     */
    private static String loadString(String path) {
        return BUtil.translateColours(cfg.getString(path));
    }

    private static List<String> loadStringList(String path) {
        List<String> message = BUtil.translateColours(cfg.getStringList(path));
        // If the translated list comes back null, an empty list is used instead, so PlayerHandler
        // can call isEmpty and size on these fields without a null check.
        if (message == null) {
            message = new ArrayList<>();
        }
        return message;
    }

}
