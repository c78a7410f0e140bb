/*
 * A scheduled job that submits a ProcessLog reminder when PluginUtils reports that the plugin
 * named by CloudAnalyticsConstants.PLUGIN_ID has gone too long without an update. startJob
 * registers it with ScheduleJobManager under JOB_NAME and JOB_GROUP with a cron trigger, and
 * stopJob removes it by the same pair. The scheduler calls run on each firing, and the
 * getSystemRemind switch is checked there rather than at registration, so the job stays scheduled
 * while the switch is off.
 */
package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.cluster.core.ClusterNode;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.MetricRegistry;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.cloud.analytics.core.utils.TriggerUtils;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.web.ServerActivator;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobExecutionContext;

/**
 * Daily job that records a reminder when the plugin has not been updated for
 * MAX_NOT_UPDATED_DAYS days.
 */
@ModuleRelevant(activator = ServerActivator.class)
public class SystemRemindJob extends FineScheduleJob {

    /**
     * 定义定时任务的名称
     */
    private static final String JOB_NAME = CloudAnalyticsConstants.SYSTEM_REMIND;

    /**
     * 定义定时任务的分组
     */
    private static final String JOB_GROUP = CloudAnalyticsConstants.CLOUD_ANALYTICS;

    /**
     * 默认执行的cron表达式，每天上午9点执行
     */
    private static final String DEFAULT_REMIND_CRON = "0 0 9 * * ?";

    public void run(JobExecutionContext jobExecutionContext, ClusterNode clusterNode) throws Exception {
        // The switch is read on every run, so turning it off silences the job at once.
        if (!CloudAnalyticsConfig.getInstance().getSystemRemind()) {
            return;
        }
        String pluginId = CloudAnalyticsConstants.PLUGIN_ID;
        // longTimeNotUpdated makes the decision. The message carries the limit
        // MAX_NOT_UPDATED_DAYS and the current version, not the actual number of days since the
        // last update.
        if (PluginUtils.longTimeNotUpdated(pluginId)) {
            MetricRegistry.getMetric().submit(ProcessLog.build("Plugin {} {} has not been updated for more than {} days",
                    pluginId, PluginUtils.getCurrentPluginVersion(pluginId), CloudAnalyticsConstants.MAX_NOT_UPDATED_DAYS));
        }
    }

    /**
     * Uses the cron from "market.analyze.config.remind", defaulting to 9:00 every day.
     */
    public static void startJob() {
        // cleanExist(true) replaces a job already registered under this name, so a second startJob
        // leaves one job. The cron setting is read at each call, so a changed value applies only
        // after the job is started again.
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .jobDescription("")
                .clazz(SystemRemindJob.class)
                .trigger(TriggerUtils.createCronTrigger(JOB_NAME,
                        CloudCenter.getInstance().acquireConf("market.analyze.config.remind", DEFAULT_REMIND_CRON)))
                .jobDataMap(new JobDataMap())
                .cleanExist(true)
                .build());
    }

    public static void stopJob() {
        // The job is found by name and group alone, so these must match the values startJob
        // registered.
        ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .build());
    }
}
