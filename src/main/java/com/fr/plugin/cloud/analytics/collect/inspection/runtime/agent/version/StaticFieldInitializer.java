package com.fr.plugin.cloud.analytics.collect.inspection.runtime.agent.version;

import com.fr.third.net.bytebuddy.implementation.LoadedTypeInitializer;

/**
 * Sets a static field of the type once it is loaded, e.g. the accessor of a generated advisor.
 */
public class StaticFieldInitializer implements LoadedTypeInitializer {
    private final String fieldName;
    private final Object value;

    public StaticFieldInitializer(String fieldName, Object value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    @Override
    public void onLoad(Class<?> type) {
        try {
            type.getField(fieldName).set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot set " + fieldName + " of " + type.getName(), e);
        }
    }

    @Override
    public boolean isAlive() {
        return true;
    }
}
