/*
 * Reads one page of ExecuteMessage entities whose time falls in a window and returns them as a
 * DataList from the metric store. It is the entity counterpart of the BI reader's raw ResultSet
 * query, with the same filter and ordering.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.decision.log.ExecuteMessage;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

public class ExecuteMessageCollectDaoImpl extends AbstractResultReader<ExecuteMessage> {
    private static final String COLUMN_TIME = "time";

    @Override
    public DataList<ExecuteMessage> getLimitDataList(JDateTime startTime,
                                                     JDateTime endTime,
                                                     int beginNum,
                                                     int maxNum) throws Exception {
        // The ascending sort by time keeps successive pages consistent: each page skips beginNum
        // rows and takes at most maxNum.
        QueryCondition condition = QueryFactory.create().skip(beginNum).count(maxNum).addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())));

        return MetricRegistry.getMetric().find(ExecuteMessage.class, condition);
    }

}
