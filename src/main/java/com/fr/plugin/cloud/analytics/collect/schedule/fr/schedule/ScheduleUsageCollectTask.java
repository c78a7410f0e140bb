/*
 * Counts all schedule tasks and the running ones among them and submits both as one focus point
 * under ID. collect() reads the tasks from ScheduleTaskService once; when that read fails it logs
 * a warning and still submits, with -1 in place of both counts.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.schedule.base.bean.ScheduleTask;
import com.fr.schedule.feature.service.v10.ScheduleTaskService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: schedule tasks, in all and running, as one focus point
 **/
public class ScheduleUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -3465690380141359764L;
    /**
     * The default cron, handed to acquireConf together with the config key.
     */
    private static final String SCHEDULE_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.schedule", SCHEDULE_CRON);

    private static final String ID = "FR-F2008";

    private static final String SCHEDULE_NUM = "scheduleNum";
    private static final String RUNNING_NUM = "scheduleRunningNum";
    /**
     * Both counts when the tasks cannot be read; -1 can never be a real count.
     */
    private static final int ERROR_NUM = -1;

    public static final String NAME = "scheduleUsage";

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
        int total = ERROR_NUM;
        int running = ERROR_NUM;
        try {
            List<ScheduleTask> tasks = ScheduleTaskService.getInstance().getAllTasks();
            // Counts every task whatever its type or state, BI tasks included.
            total = tasks.size();
            // Moved from -1 to 0 only once the list is read, so both counts stay -1 when
            // getAllTasks throws.
            running = 0;
            for (ScheduleTask task : tasks) {
                // e.g. five tasks, two of them running, give scheduleNum 5 and scheduleRunningNum
                // 2.
                if (task.getTaskState() == ScheduleTask.TASK_STATE_RUNNING) {
                    running++;
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        Map<String, Object> usage = new HashMap<String, Object>();
        usage.put(SCHEDULE_NUM, total);
        usage.put(RUNNING_NUM, running);
        // Submitted in every case, with empty text and the two counts.
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, usage));
    }
}
