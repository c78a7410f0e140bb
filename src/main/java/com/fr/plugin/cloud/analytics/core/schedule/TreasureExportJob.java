/*
 * Schedules the daily treasure export and handles each firing. startJob registers the job under a
 * fixed name and group, with a cron read from cloud config at that call. stopJob removes it by the
 * same name and group. Each firing checks the treasure export setting, then asks TreasureExporter
 * to fill in the month that holds yesterday, logging a start and a finish message around the
 * export.
 */
package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.cluster.core.ClusterNode;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.MetricRegistry;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.core.TreasureExporter;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.TriggerUtils;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.web.ServerActivator;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobExecutionContext;

/**
 * Daily job that exports the days of yesterday's month still lacking their pack. It is also the
 * class of the once job that CloudAnalyticsRecordExecutor.manual schedules.
 */
@ModuleRelevant(activator = ServerActivator.class)
public class TreasureExportJob extends FineScheduleJob {

    /**
     * 定义定时任务的名称
     */
    private static final String JOB_NAME = CloudAnalyticsConstants.TREASURE_EXPORT;

    /**
     * 定义定时任务的分组
     */
    private static final String JOB_GROUP = CloudAnalyticsConstants.CLOUD_ANALYTICS;

    /**
     * 默认执行的cron表达式，每天凌晨2点执行
     */
    private static final String DEFAULT_EXPORT_CRON = "0 0 2 * * ?";

    /**
     * The job data is not read here, so the scheduled job and the once job run the same steps.
     */
    public void run(JobExecutionContext jobExecutionContext, ClusterNode clusterNode) throws Exception {
        // Read on every firing, so turning the export off leaves the job scheduled and each run
        // returns before anything is logged.
        if (!CloudAnalyticsConfig.getInstance().getTreasureExport()) {
            return;
        }
        MetricRegistry.getMetric().submit(ProcessLog.build("Start export executor of schedule job"));
        // Yesterday's month, so the run on the 1st completes the month before.
        JDateTime yesterday = new JDateTime().subDay(1);
        // Year and month come from the same date, so a run on 1 January exports December of the
        // previous year.
        TreasureExporter.getInstance().exportIfAbsent(yesterday.getYear(), yesterday.getMonth());
        // Submitted only when the export returns normally; an exception leaves run before this
        // line.
        MetricRegistry.getMetric().submit(ProcessLog.build("Finish export executor of schedule job"));
    }

    /**
     * Uses the cron from "market.analyze.config.export", defaulting to 2:00 every day.
     */
    public static void startJob() {
        // cleanExist replaces any job with this name and group, so a second startJob reschedules
        // it, with a freshly read cron, rather than adding a duplicate.
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .jobDescription("")
                .clazz(TreasureExportJob.class)
                .trigger(TriggerUtils.createCronTrigger(JOB_NAME,
                        CloudCenter.getInstance().acquireConf("market.analyze.config.export", DEFAULT_EXPORT_CRON)))
                .jobDataMap(new JobDataMap())
                .cleanExist(true)
                .build());
    }

    public static void stopJob() {
        // Name and group alone identify the job, so they must match the ones startJob uses.
        ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .build());
    }
}
