// Stand-in for the host platform: the configurations registered for export, and their current values.
package com.fr.analysis.export;

import com.fr.config.Configuration;
import com.fr.config.holder.Conf;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigExportManager {

    private static final ConfigExportManager INSTANCE = new ConfigExportManager();

    private final Map<String, Configuration> configurations = new LinkedHashMap<String, Configuration>();

    public static ConfigExportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Configuration configuration) {
        configurations.put(configuration.getNameSpace(), configuration);
    }

    /**
     * Every value of every registered configuration, keyed "NameSpace.field".
     */
    public synchronized Map<String, Object> export() {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Configuration configuration : configurations.values()) {
            for (Class<?> c = configuration.getClass(); c != Configuration.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Conf.class.isAssignableFrom(field.getType())) {
                        try {
                            field.setAccessible(true);
                            Conf<?> conf = (Conf<?>) field.get(configuration);
                            values.put(configuration.getNameSpace() + "." + field.getName(), conf == null ? null : conf.get());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        return values;
    }
}
