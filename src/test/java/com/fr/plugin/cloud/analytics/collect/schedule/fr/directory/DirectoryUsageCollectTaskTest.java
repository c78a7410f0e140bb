/*
 * Sets the homepage count and a list of four entries, runs the directory task, and checks the
 * per-terminal counts of its record.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.fr.directory;

import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DirectoryUsageCollectTaskTest extends CollectTaskEnv {

    @Test
    public void countsTemplateEntriesPerTerminal() throws Exception {
        setting("host.entry.homepages", "2");
        setting("host.entry.list", "102:7,102:1,102:5,201:7");
        new DirectoryUsageCollectTask().collect();
        JSONObject record = lastRecord("FR-F2007");
        assertEquals(2, record.getInt("homepageNum"));
        // The counts 3, 1 and 2 add up to 6 from four entries, so one entry can count for more
        // than one terminal.
        assertEquals(3, record.getInt("pcTemplateNum"));
        assertEquals(1, record.getInt("padTemplateNum"));
        assertEquals(2, record.getInt("phoneTemplateNum"));
    }
}
