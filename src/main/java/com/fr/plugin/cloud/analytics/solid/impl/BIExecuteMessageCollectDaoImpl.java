/*
 * Pages through ExecuteMessage records in a time window and returns a raw ResultSet from the
 * metric store that holds only the type, userId and time columns, not whole entities. All other
 * queries keep the base-class defaults.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.decision.log.ExecuteMessage;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class BIExecuteMessageCollectDaoImpl extends AbstractResultReader<ExecuteMessage> {

    private static final String COLUMN_TIME = "time";

    private static final String[] COLUMNS = {"type",
            "userId",
            "time"
    };
    @Override
    public ResultSet getLimitResultSet(JDateTime startTime, JDateTime endTime, int beginNum, int maxNum) throws Exception {
        // The window is half-open (start inclusive, end exclusive) and is compared in epoch
        // milliseconds. Rows are sorted ascending by time before skip and count apply, so beginNum
        // 100 with maxNum 50 yields the 101st to 150th rows in time order.
        QueryCondition condition = QueryFactory.create().skip(beginNum).count(maxNum).addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())));

        List<DataColumn> dataColumns = new ArrayList<>();
        for (String column: COLUMNS) {
            DataColumn dataColumn = new DataColumn(column);
            dataColumns.add(dataColumn);
        }
        return MetricRegistry.getMetric().findWithMetaData(ExecuteMessage.class, condition, dataColumns);
    }
}
