// Stand-in for the Bukkit API's ConfigurationSection: a part of a YAML file, read by dotted
// paths; keys are strings, also where YAML reads a number.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("[.]")) {
            if (!(value instanceof Map))
                return null;
            Object found = null;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                if (String.valueOf(entry.getKey()).equals(key))
                    found = entry.getValue();
            value = found;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
    }

    /**
     * The deep flag is ignored here; Bukkit with deep true also lists nested keys as dotted paths.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : values.keySet())
            keys.add(String.valueOf(key));
        return keys;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }
}
