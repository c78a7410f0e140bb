// Stand-in for the host platform: the host's automatic plug-in update, installing newer store versions.
package com.fr.update.cron;

import com.fr.cluster.core.ClusterNode;
import com.fr.decision.webservice.bean.plugin.PluginStatusBean;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.general.CloudCenter;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.third.v2.org.quartz.CronScheduleBuilder;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.TriggerBuilder;
import com.fr.update.base.UpdateTaskTypes;
import com.fr.update.cron.config.CronUpdateConfig;

public class PluginUpdateJob extends FineScheduleJob {

    public static final String GROUP = "CronUpdate";

    @Override
    public void run(JobExecutionContext context, ClusterNode node) throws Exception {
        if (!CronUpdateConfig.getInstance().isAutoUpdate(UpdateTaskTypes.Plugins.getKey())) {
            return;
        }
        for (PluginStatusBean bean : PluginService.getInstance().getInstallPluginUpdateList()) {
            PluginService.getInstance().updateStorePlugin(null, null, new String[]{bean.getPluginId()}, "");
        }
    }

    /**
     * Stand-in only: the host main schedules it, on the cron of setting host.update.plugins.cron.
     */
    public static void startJob() {
        String name = UpdateTaskTypes.Plugins.getKey();
        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(name).group(GROUP).jobDescription("").clazz(PluginUpdateJob.class)
                .trigger(TriggerBuilder.newTrigger().withIdentity(name, GROUP).withSchedule(CronScheduleBuilder.cronSchedule(
                        CloudCenter.getInstance().acquireConf("host.update.plugins.cron", "0 0 3 * * ?"))).build())
                .cleanExist(true).build());
    }
}
