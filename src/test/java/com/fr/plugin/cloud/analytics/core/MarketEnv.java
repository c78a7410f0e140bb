package com.fr.plugin.cloud.analytics.core;

import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.config.MarketConfig;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.export.PackageInfoExportTask;
import com.fr.plugin.cloud.analytics.solid.core.PrepareEnv;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.xml.PluginXml;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.stable.query.QueryFactory;
import com.fr.stub.market.MarketStubServer;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A workspace with the plug-in's executor registered (export task: package), the scheduler
 * running and the replacement market server on a free loopback port.
 */
public abstract class MarketEnv extends PrepareEnv {

    protected static final String APP_ID = "app-1";
    protected MarketStubServer server;
    protected CloudAnalyticsRecordExecutor executor;

    @Before
    public void startMarket() throws Exception {
        server = MarketStubServer.start(0);
        String base = "http://127.0.0.1:" + server.getPort();
        setting("market.analyze.app", base + "/market/token");
        setting("intelli.operation.url", base + "/cloud/operation");
        setting("market.analyze.upload.submit", base + "/market/submit");
        setting("market.analyze.upload.check", base + "/market/check");
        setting("market.analyze.app.info", base + "/market/app");
        setting("ping", base + "/ping");
        setting("host.market.app.id", APP_ID);
        MarketConfig.getInstance().setCloudOperationMaintenanceAppKey(null);
        MarketConfig.getInstance().setCloudOperationMaintenanceAppSecret(null);
        MarketConfig.getInstance().setCloudOperationMaintenanceAppName(null);
        MarketConfig.getInstance().setCloudOperationMaintenanceId(null);
        MetricRegistry.getMetric().clean(QueryFactory.create());
        PluginManager.register(new PluginContext(CloudAnalyticsConstants.PLUGIN_ID, new PluginXml(getClass().getResourceAsStream("/plugin.xml"))));
        ScheduleJobManager.getInstance().start();
        executor = new CloudAnalyticsRecordExecutor();
        CloudAnalysisManager.registerRecordExecutor(executor);
        CloudAnalysisManager.registerExportService(new PackageInfoExportTask());
    }

    @After
    public void stopMarket() {
        executor.clean();
        CloudAnalysisManager.registerRecordExecutor(null);
        server.stop();
    }

    protected static String month(JDateTime date) {
        return date.toString("YYYYMM");
    }

    protected static File file(String path) {
        return new File(com.fr.workspace.WorkContext.getWorkspaceRoot(), path);
    }

    protected static List<String> entries(byte[] zip) throws Exception {
        return entries(new ByteArrayInputStream(zip));
    }

    protected static List<String> entries(InputStream in) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    protected static byte[] read(String path) throws Exception {
        return Files.readAllBytes(file(path).toPath());
    }

    protected static List<String> processLogs() throws Exception {
        List<String> logs = new ArrayList<String>();
        for (ProcessLog log : MetricRegistry.getMetric().find(ProcessLog.class, QueryFactory.create()).getList()) {
            logs.add(log.getProcess());
        }
        return logs;
    }

    /**
     * Waits up to 20 s for a process log containing the text.
     */
    protected static void awaitLog(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (String log : processLogs()) {
                if (log.contains(text)) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No process log: " + text);
    }
}
