/*
 * A scheduled job that checks whether the plugin named by CloudAnalyticsConstants.PLUGIN_ID has a
 * newer version in the store and, if it has, submits a ProcessLog with the plugin id and its
 * current and latest versions. startJob registers the job with ScheduleJobManager under JOB_NAME
 * and JOB_GROUP with a cron trigger, and stopJob removes it by the same name and group. The
 * scheduler then calls run on each firing. The getPluginUpdateMessage switch is checked in run,
 * not in startJob.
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
 * Daily job that records a message when the store offers a newer version of the plugin.
 */
@ModuleRelevant(activator = ServerActivator.class)
public class PluginDetectJob extends FineScheduleJob {

    /**
     * 定义定时任务的名称
     */
    private static final String JOB_NAME = CloudAnalyticsConstants.PLUGIN_DETECT;

    /**
     * 定义定时任务的分组
     */
    private static final String JOB_GROUP = CloudAnalyticsConstants.CLOUD_ANALYTICS;

    /**
     * 默认执行的cron表达式，每天上午9点30分执行
     */
    private static final String DEFAULT_DETECT_CRON = "0 30 9 * * ?";

    public void run(JobExecutionContext jobExecutionContext, ClusterNode clusterNode) throws Exception {
        // The switch is read on every run, so turning it off silences the job at once.
        if (!CloudAnalyticsConfig.getInstance().getPluginUpdateMessage()) {
            return;
        }
        String pluginId = CloudAnalyticsConstants.PLUGIN_ID;
        // isLatestPluginVersion makes the decision; the two versions are read again only to fill
        // the message, so nothing is submitted while the plugin is up to date.
        if (!PluginUtils.isLatestPluginVersion(pluginId)) {
            MetricRegistry.getMetric().submit(ProcessLog.build("Plugin {} {} can be updated to {}",
                    pluginId, PluginUtils.getCurrentPluginVersion(pluginId), PluginUtils.getLatestPluginVersion(pluginId)));
        }
    }

    /**
     * Uses the cron from "market.analyze.config.detect", defaulting to 9:30 every day.
     */
    public static void startJob() {
        // cleanExist(true) replaces any job already registered under this name, so calling
        // startJob twice leaves one job. The cron setting is read on each call, so a changed
        // setting takes effect at the next start.
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .jobDescription("")
                .clazz(PluginDetectJob.class)
                .trigger(TriggerUtils.createCronTrigger(JOB_NAME,
                        CloudCenter.getInstance().acquireConf("market.analyze.config.detect", DEFAULT_DETECT_CRON)))
                .jobDataMap(new JobDataMap())
                .cleanExist(true)
                .build());
    }

    public static void stopJob() {
        // Only name and group are given because removal finds the job by them; they must stay the
        // same as in startJob.
        ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .build());
    }
}
