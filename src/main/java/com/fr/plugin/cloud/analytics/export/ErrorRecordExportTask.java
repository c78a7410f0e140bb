/*
 * Exports the ErrorMessage records of a range under the name errorRecord; the base task supplies
 * the time window, the ascending time sort, the row cap and every column.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.log.ErrorMessage;

/**
 * Exports the day's error records.
 */
public class ErrorRecordExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = -1973277562723908521L;

    public static final String NAME = "errorRecord";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return ErrorMessage.class;
    }
}
