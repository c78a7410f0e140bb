/*
 * Runs a monthly follow-up for the previous month's data. run first checks the market auto-upload
 * switch, then asks CloudAnalyticsService whether data already exists for last month. Only an
 * empty answer triggers exportIfAbsent followed by upload, the same pair that TreasureUploadJob
 * runs unconditionally, by default one day earlier. startJob registers the job with a configurable
 * cron, and stopJob removes it by the same name and group.
 */
package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.cluster.core.ClusterNode;
import com.fr.config.MarketConfig;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.MetricRegistry;
import com.fr.json.JSONArray;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.core.TreasureExporter;
import com.fr.plugin.cloud.analytics.core.TreasureManager;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.TriggerUtils;
import com.fr.plugin.cloud.analytics.webservice.CloudAnalyticsService;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.web.ServerActivator;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobExecutionContext;

@ModuleRelevant(activator = ServerActivator.class)
public class TreasureUploadCheckJob extends FineScheduleJob {

    /**
     * 定义定时任务的名称
     */
    private static final String JOB_NAME = "treasureUploadCheck";

    /**
     * 定义定时任务的分组
     */
    private static final String JOB_GROUP = "CloudAnalytics";

    /**
     * 默认执行的cron表达式，每月2号，凌晨5点执行
     */
    private static final String DEFAULT_EXPORT_CHECK_CRON = "0 0 5 2 * ?";

    /**
     * Returns without logging anything when auto-upload is switched off, so a silent run means the
     * switch was off.
     */
    public void run(JobExecutionContext jobExecutionContext, ClusterNode clusterNode) throws Exception {
        if (!MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload()) {
            return;
        }
        MetricRegistry.getMetric().submit(ProcessLog.build("Start upload check executor of schedule job"));
        // Targets the month before now: a run in March yields February, and a run in January
        // yields December of the previous year, because subMonth rolls the year back.
        JDateTime jDateTime = new JDateTime().subMonth(1);
        CloudAnalyticsTimeBean startBean = new CloudAnalyticsTimeBean(jDateTime.getYear(), jDateTime.getMonth());
        // Start and end share one bean, so the existence query covers exactly one month.
        CloudAnalyticsTimeBean endBean = startBean;
        JSONArray result = CloudAnalyticsService.getInstance().getExistTime(startBean, endBean);
        // Only a non-null empty array means no record exists for that month; a null result takes
        // the else branch and nothing is uploaded.
        if (result != null && result.isEmpty()) {
            // Export runs before upload, so the upload step works on that month's exported data.
            TreasureExporter.getInstance().exportIfAbsent(jDateTime.getYear(), jDateTime.getMonth());
            TreasureManager.getInstance().upload(jDateTime.getYear(), jDateTime.getMonth());
            MetricRegistry.getMetric().submit(ProcessLog.build("Finish upload check executor of schedule job, result is true"));
        } else {
            MetricRegistry.getMetric().submit(ProcessLog.build("Finish upload check executor of schedule job, result is false"));
        }
    }


    /**
     * The cron is read from "market.analyze.config.check", falling back to
     * DEFAULT_EXPORT_CHECK_CRON, and the trigger is named after JOB_NAME.
     */
    public static void startJob() {
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .jobDescription("")
                .clazz(TreasureUploadCheckJob.class)
                .trigger(TriggerUtils.createCronTrigger(JOB_NAME, CloudCenter.getInstance().acquireConf("market.analyze.config.check", DEFAULT_EXPORT_CHECK_CRON)))
                .jobDataMap(new JobDataMap())
                .cleanExist(true)
                .build());
    }

    /**
     * Name and group must match the values used in startJob, or a different job is targeted.
     */
    public static void stopJob() {
        ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group(JOB_GROUP)
                .build());
    }
}
