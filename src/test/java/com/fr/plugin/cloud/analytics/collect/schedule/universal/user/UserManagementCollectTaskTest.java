/*
 * Checks that the user management task copies department, post and role counts and the PC and
 * mobile limits from host settings into an FR-F2005 record, and that an unreadable count turns
 * only that entry into -1.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.user;

import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserManagementCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordFollowsSettingsAndFallsBackPerEntry() throws Exception {
        setting("host.user.departments", "6");
        setting("host.user.posts", "4");
        setting("host.user.roles", "3");
        // Only limit.1 is set, and it is expected as the PC limit; the mobile limit has no setting
        // and reads as false.
        setting("host.user.limit.1", "true");
        new UserManagementCollectTask().collect();
        JSONObject record = lastRecord("FR-F2005");
        assertEquals(6, record.getInt("departmentNum"));
        assertEquals(4, record.getInt("postNum"));
        assertEquals(3, record.getInt("roleNum"));
        assertTrue(record.getBoolean("limitPCUser"));
        assertFalse(record.getBoolean("limitMobileUser"));

        // A count the host cannot read gives -1; the other entries still follow the settings.
        setting("host.user.departments", "n/a");
        // This entry is changed alongside the broken one to show that later entries are still
        // read.
        setting("host.user.posts", "5");
        new UserManagementCollectTask().collect();
        record = lastRecord("FR-F2005");
        assertEquals(-1, record.getInt("departmentNum"));
        assertEquals(5, record.getInt("postNum"));
    }
}
