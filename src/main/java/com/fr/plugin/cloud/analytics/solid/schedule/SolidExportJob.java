/*
 * Schedules the monthly export of solid files by calling SolidFileStorage.save with the current
 * time, but only while the solid export switch in CloudAnalyticsConfig is on. startJob registers
 * the job with the scheduler under a fixed name and group, and stopJob removes it by the same
 * pair. It shares its group with SolidExportCheckJob but has its own name, so each job can be
 * started or removed on its own.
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
 * 数据分析sid文件上传job
 */
@ModuleRelevant(activator = ServerActivator.class)
public class SolidExportJob extends FineScheduleJob {

    /**
     * Must match between startJob and stopJob, or removal will not find the scheduled job.
     */
    private static final String JOB_NAME = "solidExport";
    private static final String JOB_GROUP = "SolidAnalytics";

    @Override
    public void run(JobExecutionContext jobExecutionContext, ClusterNode thisNode) throws Exception {
        // Checked at run time, so disabling export leaves the schedule in place but does nothing
        // on each firing.
        if (!CloudAnalyticsConfig.getInstance().getSolidExport()) {
            return;
        }
        SolidFileStorage.getInstance().save(new JDateTime());
    }

    /**
     * 开启job
     */
    public static void startJob() {
        // The default Quartz expression 0 0 4 1 1-12 ? * fires at 04:00 on the 1st of every month;
        // the CloudCenter key function.solid.upload can replace it.
        ScheduleJobManager.getInstance().addJobWithoutException(
                FineScheduleJobShell.newBuilder()
                        .name(JOB_NAME)
                        .group(JOB_GROUP)
                        .jobDescription("")
                        .clazz(SolidExportJob.class)
                        .trigger(TriggerUtils.createCronTrigger(JOB_NAME, CloudCenter.getInstance().acquireConf("function.solid.upload", "0 0 4 1 1-12 ? *")))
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
