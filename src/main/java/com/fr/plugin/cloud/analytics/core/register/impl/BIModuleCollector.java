/*
 * Registers the BI module's collection work with the cloud analysis framework in start and removes
 * it in stop. start first requires two things: the BI module is among the modules registered with
 * CloudAnalysisManager, and the BI collection switch in CloudAnalyticsConfig is on. If both hold,
 * it registers three record services and three export services with CloudAnalysisManager and one
 * record task with SolidRecordManager. stop removes all seven by name.
 */
package com.fr.plugin.cloud.analytics.core.register.impl;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.CloudAnalysisModule;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.BIExecuteCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.BIHoneypotCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.BILogHoneypotCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.BIScheduleUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.schedule.ScheduleJarCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.bi.user.BIUserUsageCollectTask;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.plugin.cloud.analytics.solid.collect.bi.BITemplateRecordTask;

public class BIModuleCollector implements ModuleCollector {

    @Override
    public void start() throws Exception {
        // Both checks return before any registry is touched, so if either one fails, start
        // registers nothing at all.
        if (!CloudAnalysisManager.getRegisteredCloudAnalysisModule().contains(CloudAnalysisModule.BI)) {
            return;
        }

        if (!CloudAnalyticsConfig.getInstance().getBIModuleCollect()) {
            return;
        }

        // The registrations run one after another; if one throws, start exits and the services
        // registered before it stay registered.
        CloudAnalysisManager.registerRecordService(new ScheduleJarCollectTask());
        CloudAnalysisManager.registerRecordService(new BIUserUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new BIScheduleUsageCollectTask());

        CloudAnalysisManager.registerExportService(new BIHoneypotCollectTask());
        CloudAnalysisManager.registerExportService(new BIExecuteCollectTask());
        CloudAnalysisManager.registerExportService(new BILogHoneypotCollectTask());

        SolidRecordManager.registerRecordService(new BITemplateRecordTask());
    }

    /**
     * stop has no guards, so it asks for all seven names to be removed even when start returned
     * early. It removes services by name, not by instance, so each string here has to match the
     * name its task registers under.
     */
    @Override
    public void stop() throws Exception {
        CloudAnalysisManager.unregisterService(ScheduleJarCollectTask.NAME);
        CloudAnalysisManager.unregisterService("BIUserUsage");
        CloudAnalysisManager.unregisterService("BIScheduleUsage");

        CloudAnalysisManager.unregisterService(BIHoneypotCollectTask.NAME);
        CloudAnalysisManager.unregisterService(BIExecuteCollectTask.NAME);
        CloudAnalysisManager.unregisterService(BILogHoneypotCollectTask.NAME);

        SolidRecordManager.unregisterRecordService("BITemplate");
    }
}
