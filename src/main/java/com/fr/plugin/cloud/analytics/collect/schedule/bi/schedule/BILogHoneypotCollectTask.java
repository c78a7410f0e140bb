package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.plugin.cloud.analytics.solid.impl.BIExecuteMessageCollectDaoImpl;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * @description: exports the execute log the BI template record is read from
 */
public class BILogHoneypotCollectTask implements AnalysisExportTask {

    private static final long serialVersionUID = -6780622460574541219L;

    /**
     * TreasureExporter ends a day at 23:59:59, so the range runs to the end of that second.
     */
    private static final long ONE_SECOND = 1000L;

    private static final int MAX_LINE = 100000;

    public static final String NAME = "BILogHoneypot";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getMaxLine() {
        return MAX_LINE;
    }

    /**
     * The day's execute log as the BI template record reads it: type, user id and time of each
     * record, sorted ascending by time.
     */
    @Override
    public Object export(long begin, long end) throws Exception {
        return new BIExecuteMessageCollectDaoImpl().getLimitResultSet(new JDateTime(begin), new JDateTime(end + ONE_SECOND), 0, MAX_LINE);
    }
}
