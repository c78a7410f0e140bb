/*
 * Aggregates non-BI ExecuteMessage batches into template-usage statistics and reports them as one
 * JSON object. Each handler call adds to instance sets and counters: distinct templates, users and
 * visit dates, summed template and SQL times, a visit count, visit counts by source, and template
 * sets per time bucket. getHandlerResult then turns these into totals and daily or per-visit
 * averages. State is kept across calls and never cleared, so results cover every batch handled by
 * this instance.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

import com.fr.decision.log.ExecuteMessage;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.solid.utils.SolidCollectUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExecuteMessageHandler extends AbstractMessageHandler<ExecuteMessage, Void> {


    private static final String SOURCE_INTEGRATION = "integration";
    private static final String SOURCE_SINGLE = "single";

    private static final String FR_TEMPLATE = "FR";
    // 模板类型
    private static final String ATTR_TEMPLATE_TYPE = "templateType";
    // 模板存量
    private static final String ATTR_TEMPLATE_NUM_SUM = "tNumSum";
    // 被访问模板数
    private static final String ATTR_TEMPLATE_NUM = "tvNum";
    // 月度活跃用户
    private static final String ATTR_MAU = "MAU";
    // 访问次数
    private static final String ATTR_SUM_VISIT = "sumVisit";
    // 独立接入产品
    private static final String ATTR_LINK_VISIT = "linkVisit";
    // 平台系统内查看
    private static final String ATTR_PLATFORM_VISIT = "platformVisit";
    // 访问天数
    private static final String ATTR_VISIT_DAY = "visitDay";
    // 日均被访问模板数
    private static final String ATTR_AVG_TV_NUM = "avgTvNum";
    // 日均活跃用户
    private static final String ATTR_AVG_DAU = "avgDAU";
    // 平均模板耗时
    private static final String ATTR_AVG_CONSUME = "avgConsume";
    // 平均数据集耗时
    private static final String ATTR_AVG_SQL_CONSUME = "avgSqlConsume";
    // <5s
    private static final String ATTR_TEMPLATE_BELOW_FIVE = "tNumBelowFive";
    // 5s~10s
    private static final String ATTR_TEMPLATE_BELOW_TEN = "tNumBelowTen";
    // 10~30s
    private static final String ATTR_TEMPLATE_BELOW_THIRTY = "tNumBelowThirty";
    // 30s以上
    private static final String ATTR_TEMPLATE_ABOVE_THIRTY = "tNumAboveThirty";
    /**
     * Type values excluded by valid; messages with any of these three types never reach the
     * statistics.
     */
    private static final int BI_VIEW = 101;
    private static final int BI_EDIT = 102;
    private static final int BI_SHARE = 103;

    private Set<String> templateDisplayNameSet = new HashSet<String>();

    private Set<String> usernameSet = new HashSet<String>();

    /**
     * Distinct yyyy-MM-dd strings of message times; its size is the visit-day count used as the
     * divisor for the daily averages.
     */
    private Set<String> dates = new HashSet<String>();

    private long consume = 0;

    private long sqlConsume = 0;

    /**
     * Number of messages accepted by valid; it is the divisor for both average-consume values.
     */
    private long totalSize = 0;

    private Set<String> tNumBelowFive = new HashSet<String>();

    private Set<String> tNumBelowTen = new HashSet<String>();

    private Set<String> tNumBelowThirty = new HashSet<String>();

    private Set<String> tNumAboveThirty = new HashSet<String>();

    private long linkVisitCount = 0;

    private long platformVisitCount = 0;

    @Override
    public Void handler(List<ExecuteMessage> list) {

        if (list == null) {
            return null;
        }
        // Dates are formatted in the JVM default time zone, so the day a message counts toward
        // depends on that setting.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (ExecuteMessage item : list) {
            //排除BI的日志
            if (valid(item)) {
                templateDisplayNameSet.add(item.getTemplate());
                usernameSet.add(item.getUsername());
                dates.add(format.format(item.getTime()));
                consume += item.getConsume();
                sqlConsume += item.getSqlTime();

                handleTemplateConsumeCount(item);
                // Sources other than the two known values still count toward sumVisit, but toward
                // neither linkVisit nor platformVisit.
                handleVisitCount(item.getSource());

                totalSize += 1;
            }
        }
        return null;
    }

    @Override
    public JSONObject getHandlerResult() {
        int visitDay = dates.size();
        
        JSONObject object = (JSONObject)JSONFactory.createJSON(JSON.OBJECT);
        object.put(ATTR_TEMPLATE_TYPE, FR_TEMPLATE);
        object.put(ATTR_TEMPLATE_NUM_SUM, SolidCollectUtils.getFileCount());
        object.put(ATTR_TEMPLATE_NUM, templateDisplayNameSet.size());

        object.put(ATTR_MAU, usernameSet.size());
        object.put(ATTR_SUM_VISIT, totalSize);
        object.put(ATTR_LINK_VISIT, linkVisitCount);
        object.put(ATTR_PLATFORM_VISIT, platformVisitCount);

        object.put(ATTR_VISIT_DAY, visitDay);
        // Integer division truncates: 7 distinct templates over 2 visit days gives 3. The zero
        // check covers an instance that has seen no valid message.
        object.put(ATTR_AVG_TV_NUM, visitDay == 0 ? 0 : templateDisplayNameSet.size() / visitDay);
        object.put(ATTR_AVG_DAU, visitDay == 0 ? 0 : usernameSet.size() / visitDay);

        // Long division: consume 25000 over totalSize 4 gives 6250. A zero totalSize yields 0
        // instead of an ArithmeticException.
        object.put(ATTR_AVG_CONSUME, totalSize == 0 ? 0 : consume / totalSize);
        object.put(ATTR_AVG_SQL_CONSUME, totalSize == 0 ? 0 : sqlConsume / totalSize);

        object.put(ATTR_TEMPLATE_BELOW_FIVE, tNumBelowFive.size());
        object.put(ATTR_TEMPLATE_BELOW_TEN, tNumBelowTen.size());
        object.put(ATTR_TEMPLATE_BELOW_THIRTY, tNumBelowThirty.size());
        object.put(ATTR_TEMPLATE_ABOVE_THIRTY, tNumAboveThirty.size());
        return object;
    }

    private boolean valid(ExecuteMessage message) {
        // Drops null entries and the three BI type values; every other type is counted.
        return message != null && message.getType() != BI_VIEW && message.getType() != BI_EDIT && message.getType() != BI_SHARE;
    }

    private void handleVisitCount(String source) {
        if (SOURCE_INTEGRATION.equals(source)) {
            linkVisitCount += 1;
        }
        if (SOURCE_SINGLE.equals(source)) {
            platformVisitCount += 1;
        }

    }

    private void handleTemplateConsumeCount(ExecuteMessage message) {
        long consume = message.getConsume();
        String templateDisplayName = message.getTemplate();
        // Each upper bound is inclusive: 5000 falls in the below-five set and 10000 in the
        // below-ten set. Buckets hold template names, not visits, so a template run once at 3000
        // and once at 12000 appears in both the below-five and below-thirty sets.
        if (consume <= 5000) {
            tNumBelowFive.add(templateDisplayName);
        }else if (consume <= 10000){
            tNumBelowTen.add(templateDisplayName);
        }else if (consume <= 30000) {
            tNumBelowThirty.add(templateDisplayName);
        }else {
            tNumAboveThirty.add(templateDisplayName);
        }

    }
}
