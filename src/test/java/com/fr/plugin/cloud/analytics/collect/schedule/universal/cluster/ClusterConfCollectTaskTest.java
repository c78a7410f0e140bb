package com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClusterConfCollectTaskTest extends CollectTaskEnv {

    @Test
    public void standaloneServerHasNoStateServerOrFtpEntries() throws Exception {
        new ClusterConfCollectTask().collect();
        JSONObject record = lastRecord("FR-F5010");
        assertFalse(record.getBoolean("isCluster"));
        assertEquals(1, record.getInt("nodeNum"));
        assertEquals("standalone", record.getString("redisMode"));
        assertFalse(record.has("redisSysInfo"));
        assertFalse(record.has("FTPPassive"));
    }

    @Test
    public void clusterRecordFollowsSettings() throws Exception {
        setting("host.cluster.enabled", "true");
        setting("host.cluster.nodes", "a,b,c");
        setting("host.cluster.protocol", "UDP");
        setting("host.ftp.passive", "true");
        setting("host.resource.cache", "DISK");
        setting("host.state.type", "redis");
        setting("host.state.info", "connected_clients:5\nused_memory_human:1.20M|connected_clients=3");
        new ClusterConfCollectTask().collect();
        JSONObject record = lastRecord("FR-F5010");
        assertTrue(record.getBoolean("isCluster"));
        assertEquals(3, record.getInt("nodeNum"));
        assertEquals("UDP", record.getString("clusterCommuniProtocol"));
        assertTrue(record.getBoolean("FTPPassive"));
        assertEquals("DISK", record.getString("bufferMode"));
        JSONArray servers = record.getJSONArray("redisSysInfo");
        assertEquals(2, servers.length());
        assertEquals("1.20M", servers.getJSONObject(0).getString("used_memory_human"));
        assertEquals("3", servers.getJSONObject(1).getString("connected_clients"));
    }
}
