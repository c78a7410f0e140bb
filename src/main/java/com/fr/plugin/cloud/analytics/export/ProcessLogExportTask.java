/*
 * Exports the ProcessLog records of a range under the name processLog; the base task adds the time
 * window and ascending sort.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.plugin.cloud.analytics.core.message.ProcessLog;

import java.util.List;

/**
 * Exports the day's progress messages of the plug-in, in ProcessLog.COLUMNS order.
 */
public class ProcessLogExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = -4136980188214543592L;

    public static final String NAME = "processLog";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return ProcessLog.class;
    }

    /**
     * Unlike the default empty list, this reads only the columns in ProcessLog.COLUMNS, in that
     * list's order.
     */
    @Override
    protected List<String> columns() {
        return ProcessLog.COLUMNS;
    }
}
