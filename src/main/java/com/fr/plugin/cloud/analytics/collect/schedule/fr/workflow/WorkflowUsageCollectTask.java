/*
 * Reads the report workflow task count from WorkflowTaskService and submits it as one focus point
 * under ID, in a map with the single key workflowNum. A failed read is logged as a warning and the
 * count goes out as -1, so each run still leaves a record.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.workflow;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.workflow.WorkflowTaskService;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: report workflow tasks, as one focus point
 **/
public class WorkflowUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -321038275798391597L;
    /**
     * The default cron, handed to acquireConf together with the config key.
     */
    private static final String WORKFLOW_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.workflow", WORKFLOW_CRON);

    private static final String ID = "FR-F2009";

    private static final String WORKFLOW_NUM = "workflowNum";
    /**
     * The count when it cannot be read; -1 can never be a real count.
     */
    private static final int ERROR_NUM = -1;

    public static final String NAME = "workflowUsage";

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
        int count = ERROR_NUM;
        try {
            // The count comes straight from the service; unlike the schedule tasks, no filter by
            // state is applied here.
            count = WorkflowTaskService.getInstance().getTaskCount();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        Map<String, Object> usage = new HashMap<String, Object>();
        usage.put(WORKFLOW_NUM, count);
        // Submitted with empty text and Original.EMBED as the source, as the other collect tasks
        // do.
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, usage));
    }
}
