/*
 * Schedules a monthly check of the solid files by calling SolidFileStorage.check with the current
 * time, and skips the work whenever the solid export switch in CloudAnalyticsConfig is off.
 * startJob registers the job with the scheduler under a fixed name and group, and stopJob removes
 * it by that same pair, so the two must stay in step.
 */
package com.fr.plugin.cloud.analytics.solid.schedule;

import com.fr.cluster.core.ClusterNode;
import com.fr.general.CloudCenter;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.utils.TriggerUtils;
import com.fr.plugin.cloud.analytics.solid.core.SolidFileStorage;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.web.ServerActivator;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobExecutionContext;

/**
 * 数据分析sid文件上传检查job
 */
@ModuleRelevant(activator = ServerActivator.class)
public class SolidExportCheckJob extends FineScheduleJob {

    /**
     * Name and group together identify the registered job; stopJob finds the job to remove only by
     * these two values.
     */
    private static final String JOB_NAME = "solidExportCheck";
    private static final String JOB_GROUP = "SolidAnalytics";

    @Override
    public void run(JobExecutionContext jobExecutionContext, ClusterNode thisNode) throws Exception {
        // The switch is read on every firing, so turning export off makes each run a no-op without
        // unscheduling the job.
        if (!CloudAnalyticsConfig.getInstance().getSolidExport()) {
            return;
        }
        SolidFileStorage.getInstance().check(new JDateTime());
    }

    /**
     * 开启job
     */
    public static void startJob() {
        // The cron text comes from the CloudCenter key function.solid.check.upload, falling back
        // to the Quartz expression 0 0 4 2 1-12 ? *, which fires at 04:00 on the 2nd of each
        // month, one day after SolidExportJob's default on the 1st.
        ScheduleJobManager.getInstance().addJobWithoutException(
                FineScheduleJobShell.newBuilder()
                        .name(JOB_NAME)
                        .group(JOB_GROUP)
                        .jobDescription("")
                        .clazz(SolidExportCheckJob.class)
                        .trigger(TriggerUtils.createCronTrigger(JOB_NAME, CloudCenter.getInstance().acquireConf("function.solid.check.upload", "0 0 4 2 1-12 ? *")))
                        .jobDataMap(new JobDataMap())
                        .cleanExist(true)
                        .build()
        );
    }

    /**
     * 停止job
     */
    public static void stopJob() {
        ScheduleJobManager.getInstance().removeJobWithoutException(
                FineScheduleJobShell.newBuilder()
                        .name(JOB_NAME)
                        .group(JOB_GROUP)
                        .build()
        );
    }
}
