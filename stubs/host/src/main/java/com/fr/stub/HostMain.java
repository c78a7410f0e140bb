// Stand-in for the host platform: its start, running one plug-in on a workspace folder until stopped.
package com.fr.stub;

import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.loader.PluginClassLoader;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.observer.PluginLifecycleMonitor;
import com.fr.plugin.xml.PluginXml;
import com.fr.schedule.feature.ScheduleContext;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.stable.db.DBContext;
import com.fr.stub.market.MarketStubServer;
import com.fr.update.cron.PluginUpdateJob;
import com.fr.web.struct.Component;
import com.fr.web.struct.WebResourceProvider;
import com.fr.workspace.WorkContext;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Usage: HostMain [workspace folder] [plug-in jar or classes folder holding plugin.xml].
 */
public class HostMain {

    public static void main(String[] args) throws Exception {
        WorkContext.switchTo(new File(args.length > 0 ? args[0] : "stubs/workspace"));
        File pluginLocation = new File(args.length > 1 ? args[1] : "target/classes");
        MarketStubServer market = MarketStubServer.start(Integer.parseInt(CloudCenter.getInstance().acquireConf("host.market.port", "0")));
        FineLoggerFactory.getLogger().info("Market and cloud storage server on loopback port " + market.getPort());
        DBContext db = ScheduleContext.startOnWorkspace();
        ScheduleJobManager.getInstance().start();
        PluginUpdateJob.startJob();
        signal("START");

        PluginClassLoader loader = new PluginClassLoader(pluginLocation.toURI().toURL(), HostMain.class.getClassLoader());
        byte[] descriptor;
        try (InputStream in = loader.getResourceAsStream("plugin.xml")) {
            descriptor = in.readAllBytes();
        }
        Element root = new SAXReader().read(new ByteArrayInputStream(descriptor)).getRootElement();
        PluginContext context = new PluginContext(root.elementTextTrim("id"), new PluginXml(new ByteArrayInputStream(descriptor)));
        PluginManager.register(context);
        Thread.currentThread().setContextClassLoader(loader);
        PluginLifecycleMonitor lifecycle = (PluginLifecycleMonitor) loader.loadClass(root.element("lifecycle").attributeValue("class")).getDeclaredConstructor().newInstance();
        Component component = ((WebResourceProvider) loader.loadClass(root.element("extension").attributeValue("class")).getDeclaredConstructor().newInstance()).component();
        String script = component.script(null).toFilePath();
        String style = component.style(null).toFilePath();
        FineLoggerFactory.getLogger().info("Web resources of " + context.getID() + ": " + script + (loader.getResource(script) != null ? "" : " (missing)")
                + ", " + style + (loader.getResource(style) != null ? "" : " (missing)"));

        FineLoggerFactory.getLogger().info("Starting plug-in " + context.getID() + " on workspace " + WorkContext.getWorkspaceRoot());
        lifecycle.afterRun(context);
        FineLoggerFactory.getLogger().info("Plug-in " + context.getID() + " started; stop with Ctrl+C");

        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            FineLoggerFactory.getLogger().info("Stopping plug-in " + context.getID());
            lifecycle.beforeStop(context);
            signal("STOP");
            try {
                ScheduleJobManager.getInstance().shutdown();
                ScheduleContext.getInstance().stop();
                db.destroy();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
            market.stop();
            FineLoggerFactory.getLogger().info("Host stopped");
            stopped.countDown();
        }));
        stopped.await();
    }

    /**
     * The host records its own start and stop as process signal points.
     */
    private static void signal(String name) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("signalName", name);
        body.put("pid", String.valueOf(ProcessHandle.current().pid()));
        body.put("availableTime", System.currentTimeMillis());
        MetricRegistry.getMetric().submit(FocusPoint.create("FR-F5002", "", Original.EMBED, body));
    }
}
