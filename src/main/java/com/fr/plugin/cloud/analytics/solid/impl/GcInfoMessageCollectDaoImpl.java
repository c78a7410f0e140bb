/*
 * Reads one page of GcInfoMessage records for a single server node, filtered by GC start time
 * within a window and returned as a DataList.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.decision.system.monitor.gc.log.GcInfoMessage;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

public class GcInfoMessageCollectDaoImpl extends AbstractResultReader<GcInfoMessage> {
    private static final String COLUMN_GC_START_TIME = "gcStartTime";
    private static final String COLUMN_NODE = "node";

    @Override
    public DataList<GcInfoMessage> getLimitSortDataList(JDateTime startTime, JDateTime endTime, int beginNum, int maxNum, String orderKey, boolean isAsc, String serverId) throws Exception {
        // Records must have gcStartTime in [startTime, endTime) and node equal to serverId. They
        // are ordered ascending by gcStartTime, then beginNum rows are skipped and up to maxNum
        // are taken.
        QueryCondition condition = QueryFactory.create().skip(beginNum).count(maxNum).addSort(COLUMN_GC_START_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_GC_START_TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(COLUMN_GC_START_TIME, endTime.getTimeInMillis()), RestrictionFactory.eq(COLUMN_NODE, serverId)));

        return MetricRegistry.getMetric().find(GcInfoMessage.class, condition);
    }
}
