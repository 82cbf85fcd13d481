/*
 * Holds string settings in one process-wide instance backed by a concurrent map, so reads and
 * writes from any thread go straight to the shared map.
 */
package me.ele.config;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的运行时配置，保存在内存中，线程安全。
 */
public final class RuntimeConfig {
    private static final RuntimeConfig INSTANCE = new RuntimeConfig();

    private final Map<String, String> properties = new ConcurrentHashMap<>();

    private RuntimeConfig() {
    }

    public static RuntimeConfig get() {
        return INSTANCE;
    }

    /**
     * 全部配置的快照。
     */
    public Map<String, String> getProperties() {
        // The TreeMap copy sorts keys alphabetically and does not change on later puts or removes.
        return new TreeMap<>(properties);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    /**
     * ConcurrentHashMap throws NullPointerException for a null key or value.
     */
    public void put(String key, String value) {
        properties.put(key, value);
    }

    public void remove(String key) {
        properties.remove(key);
    }
}
