/*
 * Checks that a plug-in upgraded by the host's own update job is reported after the analytics
 * executor starts again. The pending update file is expected to become an FR-F5009 point naming
 * the plug-in, its old and new versions and the result, and the file is then expected to be gone.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.update.cron.PluginUpdateJob;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LaunchHelperTest extends MarketEnv {

    @Test
    public void pluginUpdatedByHostIsReportedOnNextStart() throws Exception {
        setting("host.plugins.installed", "chart:Chart:1.0");
        // The store offers 1.1 over the installed 1.0 and auto update is on, so the job has
        // something to install.
        setting("host.plugins.store", "chart:Chart:1.1");
        setting("host.update.auto.plugins", "true");
        // The host's update job fires once, two seconds from now
        setting("host.update.plugins.cron", new JDateTime().addSecond(2).toString("ss mm hh DD MM ? YYYY"));
        PluginUpdateJob.startJob();
        File pending = file(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE);
        // Waits up to ten seconds, in 100 ms steps, for the host to report version 1.1.
        for (int i = 0; i < 100 && !"1.1".equals(PluginUtils.getCurrentPluginVersion("chart")); i++) {
            Thread.sleep(100);
        }
        // The plug-in starts again
        executor.clean();
        // Creating a new executor acts as the restart that should pick up the pending file.
        executor = new CloudAnalyticsRecordExecutor();
        List<FocusPoint> points = null;
        // Polls until a point exists and the pending file is gone, again for at most ten seconds.
        for (int i = 0; i < 100 && (points == null || points.isEmpty() || pending.exists()); i++) {
            Thread.sleep(100);
            points = MetricRegistry.getMetric().find(FocusPoint.class, QueryFactory.create()
                    .addRestriction(RestrictionFactory.eq("id", "FR-F5009"))).getList();
        }
        JSONObject body = new JSONObject(points.get(0).getBody());
        assertEquals("Chart 1.0 1.1 success", body.getString("plugin") + " " + body.getString("oldVersion")
                + " " + body.getString("newVersion") + " " + body.getString("updateResult"));
        assertFalse(pending.exists());
    }
}
