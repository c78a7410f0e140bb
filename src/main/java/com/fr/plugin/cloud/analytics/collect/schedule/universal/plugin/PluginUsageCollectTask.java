/*
 * Lists the plug-ins installed on the server through PluginService and submits them as one
 * embedded focus point with id ID. Under "pluginNum" the point holds the count, and under
 * "plugins" a JSON array with one object per plug-in. The host runs it on the cron from
 * "market.analyze.config.plugin", with 3:30 every day as the default, and isMultiNodeTask returns
 * false.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.plugin;

import com.fr.analysis.cloud.AnalysisCollectTask;
import com.fr.decision.webservice.bean.plugin.InstallationPluginBean;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.general.CloudCenter;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: the plug-ins installed on this server, as one focus point
 **/
public class PluginUsageCollectTask implements AnalysisCollectTask {
    private static final long serialVersionUID = -6190431185036419072L;
    private static final String PLUGIN_CRON = "0 30 3 ? * *";
    /**
     * Read once at class load from cloud config.
     */
    private static final String CRON = CloudCenter.getInstance().acquireConf("market.analyze.config.plugin", PLUGIN_CRON);

    private static final String ID = "FR-F5007";

    /**
     * Always equal to the length of the "plugins" array, because both come from the same list.
     */
    private static final String PLUGIN_NUM = "pluginNum";
    private static final String PLUGINS = "plugins";
    private static final String PLUGIN_ID = "id";
    private static final String PLUGIN_NAME = "name";
    private static final String PLUGIN_VERSION = "version";
    private static final String PLUGIN_ACTIVE = "active";

    public static final String NAME = "pluginUsage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getCron() {
        return CRON;
    }

    public boolean isMultiNodeTask() {
        return false;
    }

    @Override
    public void collect() {
        // Each installed plug-in as {"id", "name", "version", "active"}, in the order the host
        // lists them.
        JSONArray plugins = new JSONArray();
        // The list is read once, so the count and the array describe the same snapshot; an empty
        // list gives pluginNum 0 and an empty array.
        List<InstallationPluginBean> beans = PluginService.getInstance().getInstallationPluginList();
        for (InstallationPluginBean bean : beans) {
            JSONObject plugin = JSONObject.create();
            plugin.put(PLUGIN_ID, bean.getId());
            plugin.put(PLUGIN_NAME, bean.getName());
            plugin.put(PLUGIN_VERSION, bean.getVersion());
            // The flag is stored as a boolean, so inactive plug-ins are still listed, with false.
            plugin.put(PLUGIN_ACTIVE, bean.isActive());
            plugins.add(plugin);
        }
        Map<String, Object> usage = new HashMap<String, Object>();
        usage.put(PLUGIN_NUM, beans.size());
        usage.put(PLUGINS, plugins);
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, usage));
    }
}
