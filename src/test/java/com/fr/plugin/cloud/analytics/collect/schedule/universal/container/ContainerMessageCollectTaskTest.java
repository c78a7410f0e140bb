/*
 * Runs the container task against this machine and compares its record with the JVM, /proc/cpuinfo
 * and the test dmidecode; a second test makes java.home a path with a space in it and checks that
 * the task still reads the JVM flags.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.container;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import com.fr.plugin.loader.PluginClassLoader;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the real shell commands of this (Linux) machine; dmidecode is the tests' own (src/test/bin).
 */
public class ContainerMessageCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordsThisMachine() throws Exception {
        setting("host.cluster.enabled", "true");
        setting("host.cluster.current", "node7");
        new ContainerMessageCollectTask().collect();
        JSONObject record = lastRecord("FR-F5003");
        assertEquals("node7", record.getString("node"));
        assertEquals(Runtime.getRuntime().availableProcessors(), record.getInt("cpu"));
        // Counts the lines of /proc/cpuinfo containing "processor"; the record holds the thread
        // count as a string, so the count is compared as one.
        long processors = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> l.contains("processor")).count();
        assertEquals(String.valueOf(processors), record.getString("cpuThreadNum"));
        // "java -version" writes to stderr, which only the result file catches: a server VM.
        assertEquals(0, record.getInt("jvmClient"));
        assertEquals(1, record.getInt("jvmServer"));
        assertTrue(record.getString("XX_MaxTenuringThreshold").matches("\\d+"));
        assertTrue(record.getString("osReleaseVersion").length() > 0);
        // dmidecode's "Product Name: PowerEdge R740" line
        assertEquals("POWEREDGE R740", record.getString("serverType"));
    }

    @Test
    public void runsTheJvmOfAPathWithSpaces() throws Exception {
        String javaHome = System.getProperty("java.home");
        // Creates a "Program Files" folder in a temporary directory and links java inside it to
        // the real java.home, giving a home path with a space.
        Path home = Files.createDirectories(Files.createTempDirectory("jvm").resolve("Program Files"));
        Path link = Files.createSymbolicLink(home.resolve("java"), Paths.get(javaHome));
        System.setProperty("java.home", link.toString());
        try {
            // Loaded as the host loads the plug-in, so the collector reads java.home afresh.
            ((AnalysisCollectTask) new PluginClassLoader(ContainerMessageCollectTask.class.getProtectionDomain().getCodeSource().getLocation(), getClass().getClassLoader())
                    .loadClass(ContainerMessageCollectTask.class.getName()).getConstructor().newInstance()).collect();
        } finally {
            // Restored in finally, so later tests see the real home even when collect throws.
            System.setProperty("java.home", javaHome);
        }
        JSONObject record = lastRecord("FR-F5003");
        // The stored jdkVersion is the linked path itself, and XX_MaxTenuringThreshold must still
        // come out as digits.
        assertEquals(link.toString(), record.getString("jdkVersion"));
        assertTrue(record.getString("XX_MaxTenuringThreshold").matches("\\d+"));
    }
}
