/*
 * Reads RealTimeUsageMessage records from the metric store for a time window, either in store
 * order or sorted ascending by time, and also runs caller-built conditions.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.core.message.RealTimeUsageMessage;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

public class RealTimeUsageCollectDaoImpl extends AbstractResultReader<RealTimeUsageMessage> {

    private static final String TIME = "time";

    @Override
    public DataList<RealTimeUsageMessage> getDataList(JDateTime startTime, JDateTime endTime) throws Exception {
        // No sort is added, so records come back in whatever order the store returns; use the
        // three-argument overload when time order matters.
        QueryCondition condition = QueryFactory.create();
        condition.addRestriction(RestrictionFactory.and(RestrictionFactory.gte(TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(TIME, endTime.getTimeInMillis())));
        return MetricRegistry.getMetric().find(RealTimeUsageMessage.class, condition);
    }

    @Override
    public DataList<RealTimeUsageMessage> getDataList(JDateTime startTime, JDateTime endTime, boolean isSort) throws Exception {
        // Always sorts ascending by time; the window is the same as in the unsorted overload,
        // start inclusive and end exclusive in epoch milliseconds.
        QueryCondition condition = QueryFactory.create().addSort(TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(TIME, endTime.getTimeInMillis())));
        return MetricRegistry.getMetric().find(RealTimeUsageMessage.class, condition);
    }

    @Override
    public DataList<RealTimeUsageMessage> getDataListByCondition(QueryCondition finder) throws Exception {
        // Passes finder through unchanged, replacing the base default that returns an empty list.
        return MetricRegistry.getMetric().find(RealTimeUsageMessage.class, finder);
    }
}
