/*
 * Checks that connectionNum follows the number of names in host.connections: two names give 2, and
 * after the setting drops to one name, the next record gives 1.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.dataset;

import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DataSetUsageCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordFollowsSettings() throws Exception {
        setting("host.connections", "FRDemo,sales");
        new DataSetUsageCollectTask().collect();
        assertEquals(2, lastRecord("FR-F5004").getInt("connectionNum"));
        setting("host.connections", "FRDemo");
        new DataSetUsageCollectTask().collect();
        assertEquals(1, lastRecord("FR-F5004").getInt("connectionNum"));
    }
}
