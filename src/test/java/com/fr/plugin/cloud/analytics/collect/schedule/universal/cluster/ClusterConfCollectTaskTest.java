/*
 * Collects the cluster record twice: once standalone, where the node count is 1 and the state
 * server and FTP keys are absent, and once with cluster, FTP and a redis state server set.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster;

import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClusterConfCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordFollowsSettings() throws Exception {
        // Standalone: no state server details, no FTP entry.
        new ClusterConfCollectTask().collect();
        JSONObject record = lastRecord("FR-F5010");
        assertEquals(1, record.getInt("nodeNum"));
        assertFalse(record.has("redisSysInfo") || record.has("FTPPassive"));

        setting("host.cluster.enabled", "true");
        setting("host.cluster.nodes", "a,b,c");
        setting("host.ftp.passive", "true");
        setting("host.state.type", "redis");
        // The assertions expect "|" to split this into two redisSysInfo entries, the first read
        // from "key:value" lines and the second from "key=value".
        setting("host.state.info", "connected_clients:5\nused_memory_human:1.20M|connected_clients=3");
        new ClusterConfCollectTask().collect();
        record = lastRecord("FR-F5010");
        assertTrue(record.getBoolean("isCluster"));
        // Three names in host.cluster.nodes give a node count of 3.
        assertEquals(3, record.getInt("nodeNum"));
        assertTrue(record.getBoolean("FTPPassive"));
        assertEquals("1.20M", record.optJSONArray("redisSysInfo").getJSONObject(0).getString("used_memory_human"));
        assertEquals("3", record.optJSONArray("redisSysInfo").getJSONObject(1).getString("connected_clients"));
    }
}
