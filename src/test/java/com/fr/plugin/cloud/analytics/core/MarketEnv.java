/*
 * Base for tests that need the analytics plug-in running against a local stub market server.
 * Before each test it points every market URL setting at the stub, clears the market config and
 * stored metrics, registers the plug-in and starts the scheduler. It then registers a fresh
 * executor and the package export task. After each test it cleans the executor, unregisters it,
 * stops the server and clears the config again. The helpers read workspace files, zip entry names
 * and recorded process logs.
 */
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
import com.fr.workspace.WorkContext;
import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The plug-in's executor registered (export task "package"), the scheduler and the market server up.
 */
public abstract class MarketEnv extends PrepareEnv {

    protected static final String APP_ID = "app-1";
    protected MarketStubServer server;
    protected CloudAnalyticsRecordExecutor executor;

    @Before
    public void startMarket() throws Exception {
        // Port 0 lets the stub take a free port, which getPort reads back for the URLs below.
        server = MarketStubServer.start(0);
        String base = "http://localhost:" + server.getPort();
        // keys and paths are paired by index, so both arrays must keep the same length and order.
        String[] keys = {"market.analyze.app", "intelli.operation.url", "market.analyze.upload.submit", "market.analyze.upload.check", "market.analyze.app.info", "ping"};
        String[] paths = {"/market/token", "/cloud/operation", "/market/submit", "/market/check", "/market/app", "/ping"};
        for (int i = 0; i < keys.length; i++) {
            setting(keys[i], base + paths[i]);
        }
        setting("host.market.app.id", APP_ID);
        // Clears the stored app key, secret, name and id so that no market login carries over from
        // an earlier test.
        resetMarketConfig();
        MetricRegistry.getMetric().clean(QueryFactory.create());
        // Registers the plug-in under its real id from the plugin.xml on the test classpath.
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
        resetMarketConfig();
    }

    /**
     * Back to the values of the settings file.
     */
    private static void resetMarketConfig() {
        MarketConfig config = MarketConfig.getInstance();
        config.setCloudOperationMaintenanceAppKey(null);
        config.setCloudOperationMaintenanceAppSecret(null);
        config.setCloudOperationMaintenanceAppName(null);
        config.setCloudOperationMaintenanceId(null);
    }

    /**
     * Gives the year and month as six digits, the form used in treasure file names; for example,
     * May 2023 gives 202305.
     */
    protected static String month(JDateTime date) {
        return date.toString("YYYYMM");
    }

    protected static File file(String path) {
        return new File(WorkContext.getWorkspaceRoot(), path);
    }

    /**
     * Collects entry names in archive order; closing the ZipInputStream also closes the caller's
     * stream.
     */
    protected static List<String> entries(InputStream in) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /**
     * Returns the process text of every ProcessLog in the metric store, in the order the store
     * returns them.
     */
    protected static List<String> processLogs() throws Exception {
        List<String> logs = new ArrayList<String>();
        for (ProcessLog log : MetricRegistry.getMetric().find(ProcessLog.class, QueryFactory.create()).getList()) {
            logs.add(log.getProcess());
        }
        return logs;
    }
}
