/*
 * Registers the report (FR) module's collection work: five configuration singletons for export
 * through ConfigExportManager, and four usage-collection tasks as record services with
 * CloudAnalysisManager. start does this only when the FR module is registered with
 * CloudAnalysisManager and the FR collection switch in CloudAnalyticsConfig is on. stop
 * unregisters the four record services by name.
 */
package com.fr.plugin.cloud.analytics.core.register.impl;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.CloudAnalysisModule;
import com.fr.analysis.export.ConfigExportManager;
import com.fr.base.ChartEmptyDataStyleConf;
import com.fr.base.CustomConfig;
import com.fr.config.PrintConfig;
import com.fr.plugin.cloud.analytics.collect.schedule.fr.directory.DirectoryUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.fr.schedule.ScheduleUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.fr.template.TemplateInfoCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.fr.workflow.WorkflowUsageCollectTask;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.report.restriction.config.TempRestrictionConfig;
import com.fr.web.attr.ReportWebAttr;

public class FRModuleCollector implements ModuleCollector {

    @Override
    public void start() throws Exception {
        // If either check fails, start returns before registerConfig, so neither the configuration
        // exports nor the record services are set up.
        if (!CloudAnalysisManager.getRegisteredCloudAnalysisModule().contains(CloudAnalysisModule.FR)) {
            return;
        }

        if (!CloudAnalyticsConfig.getInstance().getFRModuleCollect()) {
            return;
        }

        // The configuration exports come before the tasks, so an exception from a config
        // registration means no collect task is registered.
        registerConfig();
        CloudAnalysisManager.registerRecordService(new DirectoryUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new ScheduleUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new TemplateInfoCollectTask());
        CloudAnalysisManager.registerRecordService(new WorkflowUsageCollectTask());
    }

    /**
     * Removes only the four record services, by name and without the checks made in start. The
     * configuration objects handed to ConfigExportManager in registerConfig stay registered.
     */
    @Override
    public void stop() throws Exception {
        CloudAnalysisManager.unregisterService("directoryUsage");
        CloudAnalysisManager.unregisterService("scheduleUsage");
        CloudAnalysisManager.unregisterService("tplInfo");
        CloudAnalysisManager.unregisterService("workflowUsage");
    }

    /**
     * Each getInstance singleton goes to the single shared ConfigExportManager. Adding a
     * configuration to the FR export set means adding a line here.
     */
    private void registerConfig() {
        ConfigExportManager manager = ConfigExportManager.getInstance();
        manager.register(ChartEmptyDataStyleConf.getInstance());
        manager.register(CustomConfig.getInstance());
        manager.register(PrintConfig.getInstance());
        manager.register(ReportWebAttr.getInstance());
        manager.register(TempRestrictionConfig.getInstance());
    }
}
