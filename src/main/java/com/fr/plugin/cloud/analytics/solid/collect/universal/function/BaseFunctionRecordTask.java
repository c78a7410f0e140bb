/*
 * Aggregates focus-point records in a time range into a JSON object of per-key counts. The first
 * page of 10000 records is fetched, and its total count sets how many pages follow.
 * FocusPointMessageHandler turns each page into a map. mergeFunctions adds those maps into the
 * first one by summing Long values key by key.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.function;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.intelli.record.FocusPoint;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.core.exception.SolidCollectLimitException;
import com.fr.plugin.cloud.analytics.solid.impl.FocusPointCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.ResultReader;
import com.fr.plugin.cloud.analytics.solid.impl.handler.FocusPointMessageHandler;
import com.fr.plugin.cloud.analytics.solid.impl.handler.MessageHandler;
import com.fr.stable.query.data.DataList;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.List;
import java.util.Map;

/**
 * @description 按每页10000条分页汇总功能点统计数据
 */
public class BaseFunctionRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = -7067865939319293744L;

    public static final String KEY = "baseFunction";

    private static final String TARGET = "function";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        ResultReader resultReader = new FocusPointCollectDaoImpl();
        DataList<FocusPoint> dataList = resultReader.getLimitDataList(startTime, endTime, 0, 10000);
        // A null first page ends the task with a null result, and no further pages are read.
        if(dataList == null) {
            return null;
        }
        long totalSize = dataList.getTotalCount();
        MessageHandler focusPointMessageHandler = new FocusPointMessageHandler();
        Map<String,Object> functionMap = (Map<String, Object>) focusPointMessageHandler.handler(dataList.getList());
        //总页数，超过1000页则不再统计
        long maxSize = totalSize / 10000 + 1;
        // The page count is totalSize / 10000 + 1. For 25000 records that is 3 pages (0, 1, 2),
        // and for 20000 it is also 3, with the last page empty. Any total of 10,000,000 or more
        // gives over 1000 pages and throws before any further paging.
        if(maxSize > 1000) {
            throw new SolidCollectLimitException("function points list is too large");
        }
        // Page 0 was already handled above, so the loop starts at 1. Page i is read at offset i *
        // 10000.
        for (int i = 1; i < maxSize; i++) {
            List<FocusPoint> focusPoints = resultReader.getLimitDataList(startTime, endTime, i * 10000, 10000).getList();
            mergeFunctions(functionMap, (Map<String, Object>) focusPointMessageHandler.handler(focusPoints));
        }
        return (JSONObject) JSONFactory.createJSON(JSON.OBJECT, functionMap);
    }

    @Override
    public String target() {
        return TARGET;
    }

    /**
     * Mutates functionMap in place. A key with a non-null value there is summed with the new
     * value, and both values are cast to Long. Keys that are absent, or mapped to null, take the
     * new value as it is.
     */
    private void mergeFunctions(Map<String, Object> functionMap, Map<String, Object> moreFunctions) {
        for (String key : moreFunctions.keySet()) {
            if(functionMap.get(key) != null) {
                functionMap.put(key, (Long) functionMap.get(key) + (Long) moreFunctions.get(key));
            } else {
                functionMap.put(key, moreFunctions.get(key));
            }
        }
    }
}
