// Stand-in for SkyCore's FlatFile: the plug-in's config, read with SnakeYAML from the file that
// the system property skycore.config names, else from the config.yml that the plug-in ships.
package com.rendanex.SkyCore.util.file;

import com.rendanex.SkyCore.util.BUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FlatFile {

    private static FlatFile instance;
    private ConfigurationSection save;

    /**
     * Loaded when first got.
     */
    public static synchronized FlatFile getInstance() {
        if (instance == null) {
            instance = new FlatFile();
            instance.reloadFile();
        }
        return instance;
    }

    public void reloadFile() {
        String file = System.getProperty("skycore.config");
        try (InputStream in = file != null ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream("config.yml")) {
            save = new ConfigurationSection(new Yaml().<Map<?, ?>>load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getSave() {
        return save;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean defaultValue) {
        Object value = save.get(path);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public long getLong(String path) {
        Object value = save.get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public String getString(String path) {
        return save.getString(path);
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (save.get(path) instanceof List)
            for (Object value : (List<?>) save.get(path))
                list.add(String.valueOf(value));
        return list;
    }

    public String getFormattedString(String path) {
        return BUtil.translateColours(getString(path));
    }
}
