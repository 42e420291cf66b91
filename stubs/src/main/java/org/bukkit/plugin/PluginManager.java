// Stand-in for the Bukkit API's PluginManager: calls the @EventHandler methods of registered
// listeners that take the event, in EventPriority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Bukkit ties listeners to plugin; ignored here.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Event event) {
        List<Object[]> handlers = new ArrayList<>();
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                    handlers.add(new Object[]{method, listener});
        handlers.sort(Comparator.comparing(handler -> ((Method) handler[0]).getAnnotation(EventHandler.class).priority()));
        for (Object[] handler : handlers) {
            try {
                ((Method) handler[0]).setAccessible(true);
                ((Method) handler[0]).invoke(handler[1], event);
            } catch (ReflectiveOperationException e) {
                // Bukkit logs a failing handler and continues; here callEvent throws.
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
