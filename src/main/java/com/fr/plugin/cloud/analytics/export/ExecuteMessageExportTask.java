/*
 * Exports the ExecuteMessage records of a range under the name execute; the time window, the
 * ascending sort, the 100000-row cap and all columns come from the base task.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.ExecuteMessage;

/**
 * Exports the day's template execution records.
 */
public class ExecuteMessageExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = 613056135744431754L;

    public static final String NAME = "execute";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return ExecuteMessage.class;
    }
}
