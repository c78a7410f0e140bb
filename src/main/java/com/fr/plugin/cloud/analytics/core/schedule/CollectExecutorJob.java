package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.cluster.core.ClusterNode;
import com.fr.log.FineLoggerFactory;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.stable.web.ServerActivator;
import com.fr.third.v2.org.quartz.JobExecutionContext;

/**
 * Runs one registered collect task. CloudAnalyticsRecordExecutor schedules one such job per task,
 * named in the job data under CloudAnalyticsConstants.TASK_NAME.
 */
@ModuleRelevant(activator = ServerActivator.class)
public class CollectExecutorJob extends FineScheduleJob {

    public void run(JobExecutionContext jobExecutionContext, ClusterNode clusterNode) throws Exception {
        // Disabled collection leaves the jobs scheduled; each firing just returns.
        if (!CloudAnalyticsConfig.getInstance().getScheduleBuriedPointCollect()) {
            return;
        }
        String taskName = jobExecutionContext.getMergedJobDataMap().getString(CloudAnalyticsConstants.TASK_NAME);
        for (AnalysisCollectTask task : CloudAnalysisManager.getCollectTask()) {
            if (task.getName().equals(taskName)) {
                // A failing task is logged and does not stop the scheduler from firing it again.
                try {
                    task.collect();
                } catch (NoClassDefFoundError | Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
                return;
            }
        }
    }
}
