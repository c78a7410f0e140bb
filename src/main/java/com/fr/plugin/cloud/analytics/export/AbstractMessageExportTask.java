package com.fr.plugin.cloud.analytics.export;

import com.fr.analysis.cloud.AnalysisExportTask;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Exports the records of one message class within a time range, sorted ascending by time, as a
 * ResultSet of the columns asked.
 */
public abstract class AbstractMessageExportTask implements AnalysisExportTask {

    private static final long serialVersionUID = -3188240526435404461L;

    private static final String COLUMN_TIME = "time";

    /**
     * TreasureExporter ends a day at 23:59:59, so the range runs to the end of that second.
     */
    private static final long ONE_SECOND = 1000L;

    private static final int MAX_LINE = 100000;

    @Override
    public int getMaxLine() {
        return MAX_LINE;
    }

    @Override
    public Object export(long begin, long end) throws Exception {
        Restriction range = RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, begin),
                RestrictionFactory.lt(COLUMN_TIME, end + ONE_SECOND));
        QueryCondition condition = QueryFactory.create().addSort(COLUMN_TIME, true)
                .addRestriction(restriction() == null ? range : RestrictionFactory.and(range, restriction()));
        List<DataColumn> dataColumns = new ArrayList<>();
        for (String column : columns()) {
            dataColumns.add(new DataColumn(column));
        }
        return MetricRegistry.getMetric().findWithMetaData(messageClass(), condition, dataColumns);
    }

    /**
     * The message class whose records are exported.
     */
    protected abstract Class<?> messageClass();

    /**
     * Which of the range's records are exported; null means all of them.
     */
    protected Restriction restriction() {
        return null;
    }

    /**
     * The columns exported, in order. Empty means every column of the message.
     */
    protected List<String> columns() {
        return Collections.emptyList();
    }
}
