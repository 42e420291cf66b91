/*
 * A one-shot java.util.Timer task with two modes: given a message, it shows that text through
 * PacketUtil.sendTitle to every online player; otherwise it reflectively calls the named method on
 * classObj. Either way it cancels itself after its first run, on the Timer's own thread.
 */
package com.rendanex.SkyRestart;

import com.rendanex.SkyCore.packets.PacketUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ScheduledTask extends TimerTask {

    private String message = null;

    private Object classObj;
    private Class clazz;
    private String method = null;

    public ScheduledTask(String message) {
        this.message = message;
    }

    public ScheduledTask(Object classObj, Class clazz, String method) {
        this.classObj = classObj;
        this.clazz = clazz;
        this.method = method;
    }

    @Override
    public void run() {
        if (message != null) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                 // Uses ACTION_BAR_PERSIST as the stay time rather than TITLE_PERSIST.
                 PacketUtil.sendTitle(player, null, message,
                         MessageOptions.TITLE_FADE_IN, MessageOptions.ACTION_BAR_PERSIST, MessageOptions.TITLE_FADE_OUT);
            }
        } else {
            try {
                // getMethod finds only public methods taking no arguments; failures are printed
                // and the task still cancels.
                clazz.getMethod(method).invoke(classObj);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        cancel();
    }
}
