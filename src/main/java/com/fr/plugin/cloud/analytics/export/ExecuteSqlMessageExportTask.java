/*
 * Exports the ExecuteSqlMessage records of a range under the name executeSql; the time window, the
 * ascending time sort, the row cap and all columns come from the base task.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.ExecuteSqlMessage;

/**
 * Exports the day's executed SQL records.
 */
public class ExecuteSqlMessageExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = -1467892005048263819L;

    public static final String NAME = "executeSql";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return ExecuteSqlMessage.class;
    }
}
