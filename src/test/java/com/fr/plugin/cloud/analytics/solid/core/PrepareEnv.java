package com.fr.plugin.cloud.analytics.solid.core;

import com.fr.general.CloudCenter;
import com.fr.plugin.cloud.analytics.base.lifecycle.CloudAnalyticsLifecycleMonitor;
import com.fr.plugin.loader.PluginClassLoader;
import com.fr.plugin.observer.PluginLifecycleMonitor;
import com.fr.stable.CommonUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;

/**
 * Runs each test on a fresh workspace folder of its own, with its own settings file.
 */
public abstract class PrepareEnv {

    @Before
    public void prepareEnv() throws Exception {
        WorkContext.switchTo(Files.createTempDirectory("workspace").toFile());
    }

    @After
    public void cleanEnv() {
        CommonUtils.deleteFile(WorkContext.getWorkspaceRoot());
    }

    /**
     * Writes one key of the workspace's settings file.
     */
    public static void setting(String key, String value) throws IOException {
        File file = new File(WorkContext.getWorkspaceRoot(), CloudCenter.SETTINGS_FILE);
        Properties properties = new Properties();
        if (file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.load(in);
            }
        }
        properties.setProperty(key, value);
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            properties.store(out, null);
        }
    }

    /**
     * The plug-in's lifecycle, loaded as the host loads it: in a plug-in class loader of its own.
     */
    public static PluginLifecycleMonitor lifecycle() throws Exception {
        return (PluginLifecycleMonitor) new PluginClassLoader(CloudAnalyticsLifecycleMonitor.class.getProtectionDomain().getCodeSource().getLocation(),
                PrepareEnv.class.getClassLoader()).loadClass(CloudAnalyticsLifecycleMonitor.class.getName()).getConstructor().newInstance();
    }
}
