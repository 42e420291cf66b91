// Stand-in for SkyCore's BUtil: logging to the server console, and text helpers.
package com.rendanex.SkyCore.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class BUtil {

    public static void log(String message) {
        Bukkit.getServer().print("[INFO] " + message);
    }

    public static void logInfo(String message) {
        log(message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logError(String message) {
        Bukkit.getServer().print("[ERROR] " + message);
    }

    public static void logStackTrace(Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        logError(trace.toString());
    }

    public static String capitaliseFirst(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static String capitaliseAllFirst(String text) {
        StringBuilder result = new StringBuilder();
        for (String word : text.split(" ", -1))
            result.append(result.length() > 0 ? " " : "").append(capitaliseFirst(word));
        return result.toString();
    }

    /**
     * '&' colour and format codes become the '§' codes that clients show.
     */
    public static String translateColours(String text) {
        return text == null ? null : text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    public static List<String> translateColours(List<String> lines) {
        List<String> translated = new ArrayList<>();
        for (String line : lines)
            translated.add(translateColours(line));
        return translated;
    }
}
