/*
 * Counts BI template executions in a time range by reading execute-message rows page by page,
 * 10000 rows at a time. Each row's first column becomes the message type and its second the user
 * id. Every page is handed to one BIExecuteMessageHandler, which accumulates across calls, and its
 * final result is returned as a JSONObject.
 */
package com.fr.plugin.cloud.analytics.solid.collect.bi;

import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.decision.log.ExecuteMessage;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.impl.BIExecuteMessageCollectDaoImpl;
import com.fr.plugin.cloud.analytics.solid.impl.ResultReader;
import com.fr.plugin.cloud.analytics.solid.impl.handler.BIExecuteMessageHandler;
import com.fr.plugin.cloud.analytics.solid.impl.handler.MessageHandler;
import com.fr.third.jodd.datetime.JDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class BITemplateRecordTask implements SolidRecordTask<JSONObject> {

    private static final long serialVersionUID = 384295514738522644L;

    public static final String KEY = "BITemplate";

    private static final String TARGET = "template";

    @Override
    public String key() {
        return KEY;
    }

    @Override
    public JSONObject value(JDateTime startTime, JDateTime endTime) throws Exception {
        ResultReader resultReader = new BIExecuteMessageCollectDaoImpl();
        int pageIndex = 0;
        int pageSize = 10000;
        MessageHandler biExecuteMessageHandler = new BIExecuteMessageHandler();
        List<Object> executeMessages;
        do{
            // The offset is pageIndex * pageSize, so the third page (index 2) starts at row 20000.
            // Try-with-resources closes each page's result set before the next query.
            try (ResultSet resultSet = resultReader.getLimitResultSet(startTime, endTime, pageIndex * pageSize, pageSize)) {
                executeMessages = new ArrayList<Object>();
                while (resultSet.next()) {
                    ExecuteMessage executeMessage = new ExecuteMessage();
                    executeMessage.setType(resultSet.getInt(1));
                    executeMessage.setUserId(resultSet.getString(2));
                    executeMessages.add(executeMessage);
                }
                biExecuteMessageHandler.handler(executeMessages);
            }
            pageIndex++;
        }while (executeMessages.size() == pageSize);
        return (JSONObject) biExecuteMessageHandler.getHandlerResult();
    }


    @Override
    public String target() {
        return TARGET;
    }
}
