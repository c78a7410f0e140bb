/*
 * Aggregates the template execution records of a range for the solid record under target template.
 * ExecuteMessageCollectDaoImpl is read in pages of PAGE_SIZE, and each page goes to one
 * ExecuteMessageHandler that keeps its running state across pages. That handler's final result is
 * returned as the JSON value.
 */
package com.fr.plugin.cloud.analytics.solid.collect.universal.template;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.decision.log.ExecuteMessage;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.impl.ExecuteMessageCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.ResultReader;
import com.fr.plugin.cloud.analytics.solid.impl.handler.ExecuteMessageHandler;
import com.fr.plugin.cloud.analytics.solid.impl.handler.MessageHandler;
import com.fr.third.jodd.datetime.JDateTime;

import java.util.List;

/**
 * @description 按每页10000条分页汇总模板访问数据
 */
public class BaseTemplateRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 2935846251937126370L;

    public static final String KEY = "baseTemplate";

    private static final String TARGET = "template";

    private static final int PAGE_SIZE = 10000;

    @Override
    public String key() {
        return KEY;
    }

    /**
     * One handler accumulates every page; paging stops at the first page shorter than PAGE_SIZE.
     */
    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        ResultReader<ExecuteMessage> resultReader = new ExecuteMessageCollectDaoImpl();
        // One handler is created per call, so totals from an earlier value call never leak into
        // this one.
        MessageHandler<ExecuteMessage, Void> executeMessageHandler = new ExecuteMessageHandler();
        int pageIndex = 0;
        List<ExecuteMessage> executeMessages;
        do {
            // The offset is pageIndex * PAGE_SIZE, so the third page starts at record 20000.
            // Unlike the GC reader, this loop has no page limit.
            executeMessages = resultReader.getLimitDataList(startTime, endTime, pageIndex * PAGE_SIZE, PAGE_SIZE).getList();
            executeMessageHandler.handler(executeMessages);
            pageIndex++;
        } while (executeMessages.size() == PAGE_SIZE);
        // The result is read once, after all pages. A result that is not a JSONObject makes the
        // cast throw ClassCastException, and SolidExporter then logs it and leaves out this entry.
        return (JSONObject) executeMessageHandler.getHandlerResult();
    }

    @Override
    public String target() {
        return TARGET;
    }
}
