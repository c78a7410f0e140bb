// Stand-in for the host platform: one instance of each configuration class.
package com.fr.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigContext {

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static <T extends Configuration> T getConfigInstance(Class<T> type) {
        return (T) INSTANCES.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
