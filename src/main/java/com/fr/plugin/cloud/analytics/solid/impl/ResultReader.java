package com.fr.plugin.cloud.analytics.solid.impl;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;

/**
 * Query contract over time ranges. In every shown implementation the lower bound is inclusive and
 * the upper bound is exclusive.
 */
public interface ResultReader<T> {

    /**
     * 获取startTime到endTime间的数据
     * @param startTime 时间段的下界
     * @param endTime 时间段的上界
     * @return dataList
     */
    DataList<T> getDataList(JDateTime startTime, JDateTime endTime) throws Exception;


    /**
     * 获取startTime到endTime间的数据
     * @param startTime 时间段的下界
     * @param endTime 时间段的上界
     * @param isSort 是否排序
     * @return dataList
     */
    DataList<T> getDataList(JDateTime startTime, JDateTime endTime, boolean isSort) throws Exception;

    /**
     * 用于分页
     * @param startTime 时间段的下界
     * @param endTime 时间段的上界
     * @param beginNum 起始笔数
     * @param maxNum   最大取数
     */
    DataList<T> getLimitDataList(JDateTime startTime, JDateTime endTime, int beginNum, int maxNum) throws Exception;

    /**
     * 查询结果集
     * @param startTime 时间段的下界
     * @param endTime 时间段的上界
     * @param beginNum 起始笔数
     * @param maxNum   最大取数
     */
    ResultSet getLimitResultSet(JDateTime startTime, JDateTime endTime, int beginNum, int maxNum) throws Exception;

    /**
     * Paged query within a time range, limited to records for serverId.
     */
    DataList<T> getLimitSortDataList(JDateTime startTime, JDateTime endTime, int beginNum, int maxNum, String orderKey, boolean isAsc, String serverId) throws Exception;

    /**
     * 采集获取数据方法
     * @param qc  查询条件
     */
    DataList<T> getDataListByCondition(QueryCondition qc) throws Exception;
}
