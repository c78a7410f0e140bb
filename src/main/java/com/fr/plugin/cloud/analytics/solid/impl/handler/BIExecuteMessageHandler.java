/*
 * Tallies BI edit and view activity from batches of ExecuteMessage and reports it as JSON. Each
 * handler call adds to counters and user sets held in the instance, so several batches can be fed
 * in before getHandlerResult reads the totals. Nothing is reset between calls or after reading.
 * Messages of other types are skipped.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

import com.fr.decision.log.ExecuteMessage;
import com.fr.general.DeclareRecordType;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BIExecuteMessageHandler extends AbstractMessageHandler<ExecuteMessage, Void> {

    private static final String BI_MAKER_NUM = "biMakerNum";

    private static final String BI_SUM_MAKE = "biSumMake";

    private static final String BI_ACTIVE_MAKER_NUM = "biActiveMakerNum";

    private static final String BI_VISITOR_NUM = "biVisitorNum";

    private static final String BI_SUM_VISIT = "biSumVisit";

    /**
     * Counts edit messages per user id. Only the count of users reaching 15 is reported.
     */
    private Map<String, Integer> tEditCountByUser = new HashMap<String, Integer>();
    /**
     * 制作次数
     */
    private int tEditTotalSize;

    /**
     * 查看次数
     */
    private int tViewTotalSize;

    /**
     * Distinct user ids seen in edit messages; a user who edits many times counts once.
     */
    private Set<String> tEditUserCount = new HashSet<String>();

    /**
     * Distinct user ids seen in view messages.
     */
    private Set<String> tViewUserCount = new HashSet<String>();


    @Override
    public Void handler(List<ExecuteMessage> list) {

        // A null batch leaves every counter unchanged.
        if (list == null) {
            return null;
        }
        for (ExecuteMessage item : list) {
            if (valid(item)) {
                if (item.getType() == DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()) {
                    tEditTotalSize += 1;
                    tEditUserCount.add(item.getUserId());
                }
                if(item.getType() == DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()) {
                    tViewTotalSize++;
                    tViewUserCount.add(item.getUserId());
                }
                // Runs for every valid message; handleTemplateEditCount itself ignores view
                // messages.
                handleTemplateEditCount(item);
            }
        }

        return null;
    }

    @Override
    public JSONObject getHandlerResult() {
        // 1. BI 制作人数
        // 2. BI 制作总次数
        // 3. BI 活跃制作人数
        // 4. BI 浏览人数
        // 5. BI 浏览总次数
        JSONObject object = (JSONObject)JSONFactory.createJSON(JSON.OBJECT);
        object.put(BI_MAKER_NUM, tEditUserCount.size());
        object.put(BI_SUM_MAKE, tEditTotalSize);

        // Example: user A with 20 edits and user B with 3 give an active maker count of 1, while
        // biMakerNum is 2.
        int sum = 0;
        for (Integer i: tEditCountByUser.values()) {
            if (i >= 15) {
                sum++;
            }
        }
        object.put(BI_ACTIVE_MAKER_NUM, sum);

        object.put(BI_VISITOR_NUM, tViewUserCount.size());
        object.put(BI_SUM_VISIT, tViewTotalSize);
        return object;
    }

    private boolean valid(ExecuteMessage message) {
        return message != null && (message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_VIEW.getTypeMark()
                || message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark());
    }

    private void handleTemplateEditCount(ExecuteMessage message) {
        // getOrDefault starts a new user at 0, so that user's first edit stores 1.
        if (message.getType() == DeclareRecordType.EXECUTE_TYPE_BI_EDIT.getTypeMark()) {
            tEditCountByUser.put(message.getUserId(), tEditCountByUser.getOrDefault(message.getUserId(), 0) + 1);
        }

    }
}
