package com.fr.plugin.cloud.analytics.collect.schedule;

import com.fr.log.FineLoggerFactory;

import java.util.Map;

/**
 * Base of the collectors that fill a map entry by entry, so one entry that cannot be read never
 * stops the others.
 */
public abstract class AnalysisDataCollector {

    /**
     * Puts the entry's value under its key, or its default value when reading throws.
     */
    protected void append(Map<String, Object> map, AbstractAnalysisData data) {
        try {
            map.put(data.key(), data.value());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(data.key() + " " + e.getMessage(), e);
            map.put(data.key(), data.defaultValue());
        }
    }
}
