/*
 * Base of the plugin tests. start writes a copy of the bundled config.yml, reloads FlatFile from
 * it and builds a Server that enables the plugin. Tests drive it with console lines and run its
 * scheduler with await or ticks; listen records what other servers' channels receive, and stop
 * tears each test down.
 */
package com.rendanex.SkyRestart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendanex.SkyCore.util.file.FlatFile;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * Starts the stand-in server named survival with the plugin, as the README's start command does;
 * Redis runs on loopback.
 */
abstract class PluginTest {

    Server server;
    SkyRestart plugin;
    private final List<JedisPubSub> listeners = new ArrayList<>();

    /**
     * Starts with the shipped config, in which each given text is replaced by the one after it.
     */
    void start(String... replacements) throws Exception {
        writeConfig(replacements);
        // FlatFile keeps one instance for the whole JVM; without this reload it keeps an earlier
        // test's config.
        FlatFile.getInstance().reloadFile();
        // Built on the test thread, which becomes the main thread, so ticks and commands run here.
        server = new Server();
        plugin = SkyRestart.getInstance();
    }

    static void writeConfig(String... replacements) throws Exception {
        String config;
        try (InputStream in = PluginTest.class.getClassLoader().getResourceAsStream("config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Texts come in pairs, each replacing every occurrence; a text that is not found changes
        // nothing.
        for (int i = 0; i < replacements.length; i += 2)
            config = config.replace(replacements[i], replacements[i + 1]);
        Path file = Files.createTempFile("config", ".yml");
        Files.writeString(file, config);
        System.setProperty("skycore.config", file.toString());
    }

    @AfterEach
    void stop() {
        for (JedisPubSub listener : listeners) {
            // Waits for the end, since getOnlineHub counts hub subscribers and a leftover hub
            // listener would show the next test a hub online.
            listener.unsubscribe();
            while (listener.isSubscribed())
                Thread.onSpinWait();
        }
        // shutdown only queues its task, so this tick runs it; on a server that has already
        // stopped, the task returns early.
        server.shutdown();
        server.tick();
    }

    boolean printed(String text) {
        return server.output.stream().anyMatch(line -> line.contains(text));
    }

    /**
     * Ticks the server until it prints the text.
     */
    void await(String text) throws InterruptedException {
        await(() -> printed(text));
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            server.tick();
            Thread.sleep(1);
        }
    }

    /**
     * There is no sleep between ticks, so scheduler ticks pass but hardly any wall-clock time
     * does.
     */
    void ticks(int count) {
        for (int i = 0; i < count; i++)
            server.tick();
    }

    static Calendar inSeconds(int seconds) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, seconds);
        return time;
    }

    static long hoursAway(Calendar time) {
        // Truncates toward zero: 7300 s ahead gives 2, and anything under an hour gives 0.
        return (time.getTimeInMillis() - System.currentTimeMillis()) / 3600000L;
    }

    /**
     * Subscribes as the named server would; gets each message sent to it as "CHANNEL TEXT".
     */
    BlockingQueue<String> listen(String serverName) {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        JedisPubSub listener = new JedisPubSub() {
            @Override
            public void onMessage(String channel, String message) {
                received.add(message);
            }
        };
        listeners.add(listener);
        // subscribe blocks, so it runs on its own thread; returning only once subscribed keeps a
        // message published right after from being lost.
        new Thread(() -> new Jedis("127.0.0.1", 6379).subscribe(listener, serverName)).start();
        while (!listener.isSubscribed())
            Thread.onSpinWait();
        return received;
    }
}
