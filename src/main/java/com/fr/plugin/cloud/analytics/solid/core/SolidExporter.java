package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.cloud.solid.SolidRecordTask;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.solid.utils.SolidCollectUtils;
import com.fr.third.jodd.datetime.JDateTime;

/**
 * 汇总所有已注册的 solid 任务的上月数据
 */
public class SolidExporter {

    /**
     * The month the object covers, as YYYYMM, so that each entry of getSolidContent is known.
     */
    private static final String MONTH = "month";

    private static final SolidExporter INSTANCE = new SolidExporter();

    private SolidExporter() {
    }

    public static SolidExporter getInstance() {
        return INSTANCE;
    }

    /**
     * Values of every registered task over the month before the given date, grouped as
     * {target: {key: value}}. A task that fails is logged and left out, so the others are still
     * saved.
     */
    public JSONObject getFileStorage(JDateTime jDateTime) {
        JDateTime start = SolidCollectUtils.calculateStartDate(jDateTime);
        JDateTime end = SolidCollectUtils.calculateEndDate(jDateTime);
        JSONObject result = JSONObject.create();
        result.put(MONTH, SolidCollectUtils.getSolidFileYearMonth(jDateTime));
        for (SolidRecordTask task : SolidRecordManager.getRegisteredExecutor().getRecordTasks()) {
            try {
                Object value = task.value(start, end);
                JSONObject group = result.optJSONObject(task.target());
                if (group == null) {
                    group = JSONObject.create();
                    result.put(task.target(), group);
                }
                group.put(task.key(), value);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("solid task " + task.key() + " failed: " + e.getMessage(), e);
            }
        }
        return result;
    }
}
