/*
 * Supplies fallback bodies for every ResultReader query, so each concrete reader overrides only
 * the queries it supports. The time-range, paged, sorted and raw ResultSet variants return null
 * here, so a caller of a method that is not overridden must handle null. getDataListByCondition
 * instead returns a new empty DataList, so condition-based callers can iterate without a null
 * check.
 */
package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;

public abstract class AbstractResultReader<T> implements ResultReader<T> {

    @Override
    public DataList<T> getDataList(JDateTime startTime, JDateTime endTime) throws Exception {
        return null;
    }

    @Override
    public DataList<T> getLimitDataList(JDateTime startTime, JDateTime endTime, int offset, int count) throws Exception {
        return null;
    }

    @Override
    public DataList<T> getLimitSortDataList(JDateTime startTime, JDateTime endTime, int offset, int count, String orderKey, boolean isAsc, String serverId) throws Exception {
        return null;
    }

    @Override
    public DataList<T> getDataList(JDateTime startTime, JDateTime endTime, boolean isSort) throws Exception {
        return null;
    }

    @Override
    public DataList<T> getDataListByCondition(QueryCondition finder) throws Exception {
        return new DataList<>();
    }

    @Override
    public ResultSet getLimitResultSet(JDateTime startTime, JDateTime endTime, int beginNum, int maxNum) throws Exception{
        return null;
    }
}
