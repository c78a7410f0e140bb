package com.fr.plugin.cloud.analytics.collect.schedule.universal.container;

import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the real shell commands of this (Linux) machine.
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
        long processors = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> l.contains("processor")).count();
        assertEquals(String.valueOf(processors), record.getString("cpuThreadNum"));
        // "java -version" writes to stderr, which only the result file catches: a server VM.
        assertEquals(0, record.getInt("jvmClient"));
        assertEquals(1, record.getInt("jvmServer"));
        assertTrue(record.getString("XX_MaxTenuringThreshold").matches("\\d+"));
        assertTrue(record.getString("osReleaseVersion").length() > 0);
    }
}
