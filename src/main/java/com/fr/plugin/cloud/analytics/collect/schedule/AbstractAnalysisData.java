package com.fr.plugin.cloud.analytics.collect.schedule;

import com.fr.stable.StringUtils;

/**
 * One entry of a collected map: its key, how its value is read, and what stands in for the value
 * when reading fails.
 */
public abstract class AbstractAnalysisData {

    public abstract String key();

    public abstract Object value() throws Exception;

    /**
     * Entries that do not override this report an empty string on a failed read, the same value
     * a failed shell command gives.
     */
    public Object defaultValue() {
        return StringUtils.EMPTY;
    }
}
