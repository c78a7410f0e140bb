/*
 * Checks that the plug-in usage task turns the host's installed and disabled plug-in settings into
 * one FR-F5007 record, with a count and an active flag for each plug-in.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.plugin;

import com.fr.json.JSONArray;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PluginUsageCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordsInstalledPlugins() throws Exception {
        // There are two entries of the form id:name:version, so the record should count 2.
        setting("host.plugins.installed", "p.a:A:1.0,p.b:B:2.1");
        // Only p.b is disabled, so the second entry is the only one reported inactive.
        setting("host.plugins.disabled", "p.b");
        new PluginUsageCollectTask().collect();
        assertEquals(2, lastRecord("FR-F5007").getInt("pluginNum"));
        JSONArray plugins = lastRecord("FR-F5007").optJSONArray("plugins");
        assertTrue(plugins.getJSONObject(0).getBoolean("active"));
        assertEquals("p.b", plugins.getJSONObject(1).getString("id"));
        assertFalse(plugins.getJSONObject(1).getBoolean("active"));
    }
}
