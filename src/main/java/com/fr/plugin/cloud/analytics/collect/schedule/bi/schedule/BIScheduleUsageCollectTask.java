/*
 * Counts the BI schedule tasks that are running and submits the count as one focus point under ID.
 * collect() reads every task from ScheduleTaskService, falls back to -1 when that read fails, and
 * submits in both cases, so each run leaves a record. BIHoneypotCollectTask exports the focus
 * points with this ID.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.schedule.base.bean.ScheduleTask;
import com.fr.schedule.extension.finebi.job.BIType;
import com.fr.schedule.feature.service.v10.ScheduleTaskService;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: running BI schedule tasks, as one focus point
 **/
public class BIScheduleUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -4011659467337368981L;
    /**
     * The default cron, handed to acquireConf together with the config key.
     */
    private static final String BI_SCHEDULE_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.bi.schedule", BI_SCHEDULE_CRON);

    /**
     * BIHoneypotCollectTask filters its export by this constant, so the two stay matched.
     */
    public static final String ID = "BI-F2002";

    /**
     * Running BI schedule tasks; -1 when the tasks cannot be read.
     */
    private static final String FBI_TEMPLATE_NUM = "FBITemplateNum";
    private static final int ERROR_NUM = -1;

    public static final String NAME = "BIScheduleUsage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    public boolean isMultiNodeTask() {
        return false;
    }

    @Override
    public void collect() {
        // Starts at -1 and takes the count only after the whole loop has finished, so a read that
        // throws midway never submits a partial count.
        int running = ERROR_NUM;
        try {
            // Reading fails as a whole when any stored task's type is no longer registered.
            int count = 0;
            for (ScheduleTask task : ScheduleTaskService.getInstance().getAllTasks()) {
                // A task counts only when its type is BIType.TYPE_VALUE and its state is running;
                // e.g. three BI tasks with two running, plus one running task of another type,
                // give 2.
                if (task.getTaskType() == BIType.TYPE_VALUE && task.getTaskState() == ScheduleTask.TASK_STATE_RUNNING) {
                    count++;
                }
            }
            running = count;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        Map<String, Object> usage = new HashMap<String, Object>();
        usage.put(FBI_TEMPLATE_NUM, running);
        // Submitted with empty text and a map holding the single key FBI_TEMPLATE_NUM.
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, usage));
    }
}
