// Stand-in for the Bukkit server: a section of a YAML file, its keys in the file's order.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = values.get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }
}
