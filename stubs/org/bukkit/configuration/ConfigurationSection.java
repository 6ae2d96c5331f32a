//Stand-in for the Bukkit API: config.yml as snakeyaml reads it, on dotted paths
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values)
    {
        this.values = values;
    }

    //The value at a dotted path, or null
    private Object get(String path)
    {
        Object value = values;
        for(String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    /**
     * deep is ignored, so only top-level keys come back; in Bukkit, true also lists nested dotted
     * paths.
     */
    public Set<String> getKeys(boolean deep)
    {
        Set<String> keys = new LinkedHashSet<>();
        for(Object key : values.keySet()) keys.add(key.toString());
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path)
    {
        return isConfigurationSection(path) ? new ConfigurationSection((Map<?, ?>) get(path)) : null;
    }

    public boolean isConfigurationSection(String path)
    {
        return get(path) instanceof Map;
    }

    public boolean contains(String path)
    {
        return get(path) != null;
    }

    public String getString(String path)
    {
        return get(path) == null ? null : get(path).toString();
    }

    public List<String> getStringList(String path)
    {
        List<String> list = new ArrayList<>();
        if(get(path) instanceof List) for(Object value : (List<?>) get(path)) list.add(value.toString());
        return list;
    }

    public int getInt(String path)
    {
        return (int) getLong(path);
    }

    public long getLong(String path)
    {
        return get(path) instanceof Number ? ((Number) get(path)).longValue() : 0;
    }

    public boolean getBoolean(String path)
    {
        return Boolean.TRUE.equals(get(path));
    }
}
