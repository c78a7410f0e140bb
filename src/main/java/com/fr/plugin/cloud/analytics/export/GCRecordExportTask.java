/*
 * Exports the GcInfoMessage records of a range under the name gcRecord; the base task supplies the
 * time window, the ascending time sort, the row cap and every column.
 */
package com.fr.plugin.cloud.analytics.export;

import com.fr.decision.system.monitor.gc.log.GcInfoMessage;

/**
 * Exports the day's garbage collection records.
 */
public class GCRecordExportTask extends AbstractMessageExportTask {

    private static final long serialVersionUID = 1123392132747127549L;

    public static final String NAME = "gcRecord";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Class<?> messageClass() {
        return GcInfoMessage.class;
    }
}
