package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.user.BIUserUsageCollectTask;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;

/**
 * @description: exports the focus points of the BI collect tasks
 */
public class BIHoneypotCollectTask implements AnalysisExportTask {

    private static final long serialVersionUID = -211167263058545356L;

    private static final String COLUMN_TIME = "time";

    private static final String COLUMN_ID = "id";

    /**
     * TreasureExporter ends a day at 23:59:59, so the range runs to the end of that second.
     */
    private static final long ONE_SECOND = 1000L;

    private static final int MAX_LINE = 100000;

    public static final String NAME = "BIHoneypot";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getMaxLine() {
        return MAX_LINE;
    }

    /**
     * Every column of the focus points the BI collect tasks submitted, sorted ascending by time.
     */
    @Override
    public Object export(long begin, long end) throws Exception {
        QueryCondition condition = QueryFactory.create().addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, begin),
                        RestrictionFactory.lt(COLUMN_TIME, end + ONE_SECOND),
                        RestrictionFactory.or(RestrictionFactory.eq(COLUMN_ID, BIScheduleUsageCollectTask.ID),
                                RestrictionFactory.eq(COLUMN_ID, ScheduleJarCollectTask.ID),
                                RestrictionFactory.eq(COLUMN_ID, BIUserUsageCollectTask.ID))));
        return MetricRegistry.getMetric().findWithMetaData(FocusPoint.class, condition, new ArrayList<>());
    }
}
