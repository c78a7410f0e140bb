/*
 * Queries FocusPoint records from the metric store in three ways: a whole time window limited to
 * one fixed point id, a paged time window over all ids, and a caller-built QueryCondition passed
 * through unchanged. Where this class builds the condition itself, results come back as DataLists
 * ordered ascending by time.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;

public class FocusPointCollectDaoImpl extends AbstractResultReader<FocusPoint> {

    private static final String COLUMN_ID = "id";

    private static final String CONTAINER_POINT_ID = "FR-F5003";

    private static final String COLUMN_TIME = "time";


    @Override
    public DataList<FocusPoint> getDataList(JDateTime startTime, JDateTime endTime) throws Exception {
        // Unlike the paged query below, this one also requires the id column to equal CONTAINER_POINT_ID.
        QueryCondition condition = QueryFactory.create().addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis()), RestrictionFactory.eq(COLUMN_ID, CONTAINER_POINT_ID)));
        return MetricRegistry.getMetric().find(FocusPoint.class, condition);
    }

    @Override
    public DataList<FocusPoint> getLimitDataList(JDateTime startTime,
                                                 JDateTime endTime,
                                                 int beginNum,
                                                 int maxNum) throws Exception {
        // Start is inclusive and end exclusive in epoch milliseconds, so back-to-back windows such
        // as [t0, t1) and [t1, t2) never return the same record twice.
        QueryCondition condition = QueryFactory.create().skip(beginNum).count(maxNum).addSort(COLUMN_TIME, true)
                .addRestriction(RestrictionFactory.and(RestrictionFactory.gte(COLUMN_TIME, startTime.getTimeInMillis()),
                        RestrictionFactory.lt(COLUMN_TIME, endTime.getTimeInMillis())));

        return MetricRegistry.getMetric().find(FocusPoint.class, condition);
    }

    @Override
    public DataList<FocusPoint> getDataListByCondition(QueryCondition finder) throws Exception {
        // Sorting, paging and filtering come entirely from finder; this method adds nothing. It
        // replaces the base default, which returns an empty list.
        return MetricRegistry.getMetric().find(FocusPoint.class, finder);
    }

}
