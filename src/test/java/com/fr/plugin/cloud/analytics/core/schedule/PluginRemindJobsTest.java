/*
 * Checks that the reminder job and the detect job each log one process message when the installed
 * analytics plug-in looks older than 60 days or the store has a newer version, and that both stay
 * silent otherwise.
 */
package com.fr.plugin.cloud.analytics.core.schedule;

import com.fr.plugin.cloud.analytics.core.MarketEnv;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.third.jodd.datetime.JDateTime;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class PluginRemindJobsTest extends MarketEnv {

    private static final String ID = CloudAnalyticsConstants.PLUGIN_ID;

    /**
     * The installed version ends in the date age days back in YYYYMMDD form, so age sets how old
     * the installed plug-in looks.
     */
    private static void plugin(int age, String store) throws Exception {
        setting("host.plugins.installed", ID + ":Cloud:3.1." + new JDateTime().subDay(age).toString("YYYYMMDD"));
        setting("host.plugins.store", ID + ":Cloud:" + store);
    }

    @Test
    public void jobsRecordOldAndOutdatedPlugin() throws Exception {
        // At 61 days the plug-in is past the limit, and the store's 3.2 is newer, so each job logs
        // once.
        plugin(61, "3.2.20240101");
        String old = "3.1." + new JDateTime().subDay(61).toString("YYYYMMDD");
        new SystemRemindJob().run(null, null);
        new PluginDetectJob().run(null, null);
        assertEquals(Arrays.asList("Plugin " + ID + " " + old + " has not been updated for more than 60 days",
                "Plugin " + ID + " " + old + " can be updated to 3.2.20240101"), processLogs());
    }

    @Test
    public void jobsStaySilentForPluginUpdatedWithin60DaysAndLatest() throws Exception {
        // At exactly 60 days no reminder is due, and the store's 3.0 is older than the installed
        // 3.1, so neither job logs.
        plugin(60, "3.0.20240101");
        new SystemRemindJob().run(null, null);
        new PluginDetectJob().run(null, null);
        assertEquals(Collections.emptyList(), processLogs());
    }
}
