/*
 * Runs the authority task twice with different counts; each run stores a new record, and the
 * newest carries the count set just before it, 42 then 43.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.authority;

import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AuthorityAssignCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordFollowsSettings() throws Exception {
        setting("host.authority.count", "42");
        new AuthorityAssignCollectTask().collect();
        assertEquals(42, lastRecord("FR-F2006").getInt("fineAuthorityNum"));
        setting("host.authority.count", "43");
        new AuthorityAssignCollectTask().collect();
        assertEquals(43, lastRecord("FR-F2006").getInt("fineAuthorityNum"));
    }
}
