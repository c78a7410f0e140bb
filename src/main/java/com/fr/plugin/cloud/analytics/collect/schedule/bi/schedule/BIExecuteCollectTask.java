package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;

/**
 * @description: exports the BI view and edit records
 */
public class BIExecuteCollectTask implements AnalysisExportTask {

    private static final long serialVersionUID = 9064831074796801014L;

    private static final String COLUMN_TIME = "time";

    private static final String COLUMN_TYPE = "type";

    /**
     * TreasureExporter ends a day at 23:59:59, so the range runs to the end of that second.
     */
    private static final long ONE_SECOND = 1000L;

    private static final int MAX_LINE = 100000;

    public static final String NAME = "BIExecute";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getMaxLine() {
        return MAX_LINE;
    }

    /**
     * Every column of the execute records of the BI view and edit types, sorted ascending by time.
     */
    @Override
    public Object export(long begin, long end) throws Exception {
        QueryCondition condition = QueryFactory.create().addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, begin),
                        RestrictionFactory.lt(COLUMN_TIME, end + ONE_SECOND),
                        RestrictionFactory.or(RestrictionFactory.eq(COLUMN_TYPE, DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()),
                                RestrictionFactory.eq(COLUMN_TYPE, DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()))));
        return MetricRegistry.getMetric().findWithMetaData(ExecuteMessage.class, condition, new ArrayList<>());
    }
}
