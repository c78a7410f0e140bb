/*
 * Exports and uploads the previous month's data on a monthly schedule. run checks the market
 * auto-upload switch, then calls exportIfAbsent and upload for last month's year and month, in
 * that order. Unlike TreasureUploadCheckJob, it does not first ask whether data already exists.
 * startJob and stopJob add and remove the job under a fixed name and group.
 */
package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.cluster.core.ClusterNode;
import com.fr.config.MarketConfig;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.MetricRegistry;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.core.TreasureExporter;
import com.fr.plugin.cloud.analytics.core.TreasureManager;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.TriggerUtils;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.web.ServerActivator;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobExecutionContext;

@ModuleRelevant(activator = ServerActivator.class)
public class TreasureUploadJob extends FineScheduleJob {

    /**
     * 定义定时任务的名称
     */
    private static final String JOB_NAME = "treasureUpload";

    /**
     * 定义定时任务的分组
     */
    private static final String JOB_GROUP = "CloudAnalytics";

    /**
     * 默认执行的cron表达式，每月1号，凌晨五点执行
     */
    private static final String DEFAULT_EXPORT_UPLOAD_CRON = "0 0 5 1 * ?";

    /**
     * When the auto-upload switch is off, nothing is logged or done.
     */
    public void run(JobExecutionContext jobExecutionContext, ClusterNode clusterNode) throws Exception {
        if (!MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload()) {
            return;
        }
        MetricRegistry.getMetric().submit(ProcessLog.build("Start upload executor of schedule job"));
        // Works on the previous month: a run in March handles February, and a run in January
        // handles December of the prior year.
        JDateTime jDateTime = new JDateTime().subMonth(1);
        // Runs without any existence check, so every enabled run attempts both the export and the
        // upload.
        TreasureExporter.getInstance().exportIfAbsent(jDateTime.getYear(), jDateTime.getMonth());
        TreasureManager.getInstance().upload(jDateTime.getYear(), jDateTime.getMonth());
        MetricRegistry.getMetric().submit(ProcessLog.build("Finish upload executor of schedule job"));
    }

    /**
     * The cron comes from "market.analyze.config.upload", defaulting to
     * DEFAULT_EXPORT_UPLOAD_CRON; the trigger is named after JOB_NAME.
     */
    public static void startJob() {
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .jobDescription("")
                .clazz(TreasureUploadJob.class)
                .trigger(TriggerUtils.createCronTrigger(JOB_NAME,
                        CloudCenter.getInstance().acquireConf("market.analyze.config.upload", DEFAULT_EXPORT_UPLOAD_CRON)))
                .jobDataMap(new JobDataMap())
                .cleanExist(true)
                .build());
    }

    /**
     * The job is identified by the same name and group that startJob registers.
     */
    public static void stopJob() {
        ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .build());
    }
}
