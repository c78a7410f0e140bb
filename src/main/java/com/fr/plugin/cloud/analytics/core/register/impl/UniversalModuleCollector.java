/*
 * Registers the collection and export work that does not depend on a product module, with no
 * module check and no configuration switch. start first registers configuration singletons with
 * ConfigExportManager. It then registers ten record tasks and nine export tasks with
 * CloudAnalysisManager, and six record tasks with SolidRecordManager. stop removes the
 * CloudAnalysisManager and SolidRecordManager services by name, working through the same three
 * groups in the same order. The configuration registrations made in registerConfig are not undone.
 */
package com.fr.plugin.cloud.analytics.core.register.impl;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.analysis.cloud.solid.SolidRecordManager;
import com.fr.analysis.export.ConfigExportManager;
import com.fr.base.ServerConfig;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.config.EmailServerConfig;
import com.fr.config.MarketConfig;
import com.fr.data.impl.config.LifecycleConfig;
import com.fr.decision.config.BackupConfig;
import com.fr.decision.config.FSConfig;
import com.fr.decision.config.IntelliReleaseConfig;
import com.fr.decision.config.LogCleanConfig;
import com.fr.decision.config.LoginLockConfig;
import com.fr.decision.config.LoginVerificationConfig;
import com.fr.decision.config.PasswordStrategyConfig;
import com.fr.decision.config.PreventSqlInjConfig;
import com.fr.decision.config.PrewarningConfig;
import com.fr.decision.config.TemplateAuthConfig;
import com.fr.decision.config.UserDataSetConfig;
import com.fr.decision.config.WatermarkConfig;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.file.CacheConfig;
import com.fr.file.ConnectionConfig;
import com.fr.general.log.Log4jConfig;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.authority.AuthorityAssignCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster.ClusterConfCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.conf.ConfEntityMessageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.container.ContainerMessageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.customer.CustomerMessageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.dataset.DataSetUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.function.FunctionPossessCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.plugin.PluginUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.realtime.RealTimeUsageCollectTask;
import com.fr.plugin.cloud.analytics.collect.schedule.universal.user.UserManagementCollectTask;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.register.ModuleCollector;
import com.fr.plugin.cloud.analytics.export.ConsumePointExportTask;
import com.fr.plugin.cloud.analytics.export.ErrorRecordExportTask;
import com.fr.plugin.cloud.analytics.export.ExecuteMessageExportTask;
import com.fr.plugin.cloud.analytics.export.ExecuteSqlMessageExportTask;
import com.fr.plugin.cloud.analytics.export.FocusPointExportTask;
import com.fr.plugin.cloud.analytics.export.GCRecordExportTask;
import com.fr.plugin.cloud.analytics.export.PackageInfoExportTask;
import com.fr.plugin.cloud.analytics.export.ProcessLogExportTask;
import com.fr.plugin.cloud.analytics.export.RealTimeUsageExportTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.cluster.BaseClusterConfRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.customer.BaseCustomerRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.function.BaseFunctionRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.server.BaseServerRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.system.BaseSystemRecordTask;
import com.fr.plugin.cloud.analytics.solid.collect.universal.template.BaseTemplateRecordTask;
import com.fr.schedule.base.config.ScheduleSettingConfig;
import com.fr.security.WebSecurityConfig;
import com.fr.store.StateServerConfig;
import com.fr.update.cron.config.CronUpdateConfig;

public class UniversalModuleCollector implements ModuleCollector {

    /**
     * Unlike BIModuleCollector and FRModuleCollector, start has no early return, so every call
     * registers the full set. An exception from any call leaves the registrations made before it
     * in place, and later registrations are skipped.
     */
    @Override
    public void start() throws Exception {
        // The configuration exports are registered first. If any config registration throws, none
        // of the record, export or solid tasks below get registered.
        registerConfig();

        // These record services are registered with CloudAnalysisManager. Their names are removed
        // in the first block of stop, so a task added here also needs its name added there.
        CloudAnalysisManager.registerRecordService(new AuthorityAssignCollectTask());
        CloudAnalysisManager.registerRecordService(new ConfEntityMessageCollectTask());
        CloudAnalysisManager.registerRecordService(new ContainerMessageCollectTask());
        CloudAnalysisManager.registerRecordService(new CustomerMessageCollectTask());
        CloudAnalysisManager.registerRecordService(new DataSetUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new FunctionPossessCollectTask());
        CloudAnalysisManager.registerRecordService(new PluginUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new RealTimeUsageCollectTask());
        CloudAnalysisManager.registerRecordService(new UserManagementCollectTask());
        CloudAnalysisManager.registerRecordService(new ClusterConfCollectTask());

        // These export services share the CloudAnalysisManager registry with the record services
        // above. stop removes them through the same unregisterService call, in its second block.
        CloudAnalysisManager.registerExportService(new ConsumePointExportTask());
        CloudAnalysisManager.registerExportService(new ErrorRecordExportTask());
        CloudAnalysisManager.registerExportService(new ExecuteMessageExportTask());
        CloudAnalysisManager.registerExportService(new ExecuteSqlMessageExportTask());
        CloudAnalysisManager.registerExportService(new FocusPointExportTask());
        CloudAnalysisManager.registerExportService(new GCRecordExportTask());
        CloudAnalysisManager.registerExportService(new PackageInfoExportTask());
        CloudAnalysisManager.registerExportService(new ProcessLogExportTask());
        CloudAnalysisManager.registerExportService(new RealTimeUsageExportTask());

        // SolidRecordManager has its own registry, separate from CloudAnalysisManager. These tasks
        // are therefore removed with SolidRecordManager.unregisterRecordService, not with
        // CloudAnalysisManager.unregisterService.
        SolidRecordManager.registerRecordService(new BaseCustomerRecordTask());
        SolidRecordManager.registerRecordService(new BaseFunctionRecordTask());
        SolidRecordManager.registerRecordService(new BaseServerRecordTask());
        SolidRecordManager.registerRecordService(new BaseSystemRecordTask());
        SolidRecordManager.registerRecordService(new BaseTemplateRecordTask());
        SolidRecordManager.registerRecordService(new BaseClusterConfRecordTask());
    }

    /**
     * stop matches services by name, not by instance, so each string must stay equal to the name
     * its task registers under; renaming a task means changing its entry here as well. Only
     * FunctionPossessCollectTask is referenced through its NAME constant. Every other entry is a
     * string literal that the compiler cannot check against the task.
     */
    @Override
    public void stop() throws Exception {
        CloudAnalysisManager.unregisterService("authorityAssign");
        CloudAnalysisManager.unregisterService("confEntity");
        CloudAnalysisManager.unregisterService("containerMessage");
        CloudAnalysisManager.unregisterService("customerMessage");
        CloudAnalysisManager.unregisterService("dataSetUsage");
        CloudAnalysisManager.unregisterService(FunctionPossessCollectTask.NAME);
        CloudAnalysisManager.unregisterService("pluginUsage");
        CloudAnalysisManager.unregisterService("realTime");
        CloudAnalysisManager.unregisterService("userManagement");
        CloudAnalysisManager.unregisterService("clusterConf");

        // These are the names of the export services registered in the second block of start.
        // Removal uses the same CloudAnalysisManager call as the record services, because both
        // kinds were added to that manager.
        CloudAnalysisManager.unregisterService("consumePoint");
        CloudAnalysisManager.unregisterService("errorRecord");
        CloudAnalysisManager.unregisterService("execute");
        CloudAnalysisManager.unregisterService("executeSql");
        CloudAnalysisManager.unregisterService("focusPoint");
        CloudAnalysisManager.unregisterService("gcRecord");
        CloudAnalysisManager.unregisterService("package");
        CloudAnalysisManager.unregisterService("processLog");
        CloudAnalysisManager.unregisterService("realTime");


        // The solid record names go to SolidRecordManager's own unregister method, the same
        // registry used for them in start.
        SolidRecordManager.unregisterRecordService("baseCustomer");
        SolidRecordManager.unregisterRecordService("baseFunction");
        SolidRecordManager.unregisterRecordService("baseServer");
        SolidRecordManager.unregisterRecordService("baseSystem");
        SolidRecordManager.unregisterRecordService("baseTemplate");
        SolidRecordManager.unregisterRecordService("cluster");
    }

    /**
     * Each configuration singleton from getInstance is added to the one ConfigExportManager
     * instance. That manager is shared with FRModuleCollector, which registers its own
     * report-related configurations through the same call. Nothing in stop removes these entries,
     * so they stay registered after the collector is stopped.
     */
    private void registerConfig() {
        ConfigExportManager manager = ConfigExportManager.getInstance();
        manager.register(BackupConfig.getInstance());
        manager.register(CacheConfig.getInstance());
        // The plugin's own CloudAnalyticsConfig is among the exported configurations. It also
        // holds the BI and FR collection switches that the other two collectors read in start.
        manager.register(CloudAnalyticsConfig.getInstance());
        manager.register(ConnectionConfig.getInstance());
        manager.register(EmailServerConfig.getInstance());
        manager.register(FSConfig.getInstance());
        manager.register(FineClusterConfig.getInstance());
        manager.register(FileServerConfig.getInstance());
        manager.register(FineClusterConfig.getInstance());
        manager.register(IntelliReleaseConfig.getInstance());
        manager.register(LifecycleConfig.getInstance());
        manager.register(Log4jConfig.getInstance());
        manager.register(LogCleanConfig.getInstance());
        manager.register(LoginLockConfig.getInstance());
        manager.register(LoginVerificationConfig.getInstance());
        manager.register(MarketConfig.getInstance());
        manager.register(PasswordStrategyConfig.getInstance());
        manager.register(PreventSqlInjConfig.getInstance());
        manager.register(PrewarningConfig.getInstance());
        manager.register(ScheduleSettingConfig.getInstance());
        manager.register(ServerConfig.getInstance());
        manager.register(StateServerConfig.getInstance());
        manager.register(TemplateAuthConfig.getInstance());
        manager.register(UserDataSetConfig.getInstance());
        manager.register(WatermarkConfig.getInstance());
        manager.register(WebSecurityConfig.getInstance());
        manager.register(CronUpdateConfig.getInstance());
    }
}
