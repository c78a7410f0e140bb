/*
 * Registers the market config for export, collects config values twice with different app names,
 * and expects one FR-F5006 record of that config key per run, in run order.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.conf;

import com.fr.analysis.export.ConfigExportManager;
import com.fr.config.MarketConfig;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConfEntityMessageCollectTaskTest extends CollectTaskEnv {

    @Test
    public void recordsEachConfigValue() throws Exception {
        ConfigExportManager.getInstance().register(MarketConfig.getInstance());
        setting("host.market.app.name", "sales-report");
        new ConfEntityMessageCollectTask().collect();
        setting("host.market.app.name", "hr-report");
        new ConfEntityMessageCollectTask().collect();
        // Joined with ";" in the order records returns them, so the expected string also checks
        // that the first run's record comes first.
        String values = "";
        for (JSONObject record : records("FR-F5006")) {
            if ("MarketConfig.cloudOperationMaintenanceAppName".equals(record.getString("id"))) {
                values += record.getString("value") + ";";
            }
        }
        assertEquals("sales-report;hr-report;", values);
    }
}
