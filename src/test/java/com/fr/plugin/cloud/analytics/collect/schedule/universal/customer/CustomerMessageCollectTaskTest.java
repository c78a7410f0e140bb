/*
 * Sets a forum user name and an app id, checks both in the record, then changes only the user name
 * and expects the next record to carry the new one.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.customer;

import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CustomerMessageCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordFollowsSettings() throws Exception {
        setting("host.market.bbs.username", "alice");
        setting("host.market.app.id", "app-1");
        new CustomerMessageCollectTask().collect();
        // lastRecord reads the store again on each call, so both asserts look at the same newest
        // record.
        assertEquals("app-1", lastRecord(CustomerMessageCollectTask.ID).getString("appId"));
        assertEquals("alice", lastRecord(CustomerMessageCollectTask.ID).getString("account"));
        setting("host.market.bbs.username", "bob");
        new CustomerMessageCollectTask().collect();
        assertEquals("bob", lastRecord(CustomerMessageCollectTask.ID).getString("account"));
    }
}
