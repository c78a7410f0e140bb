/*
 * Lazily created singleton. When started, it registers the "treasures" resource folder and then,
 * on a background thread, reads a saved list of plugins that were pending update. It compares that
 * list with the plugins still pending now and submits one "FR-F5009" focus point per plugin,
 * marked success or failed. The saved list is deleted after processing, even when parsing fails.
 */
package com.fr.plugin.cloud.analytics.core;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.general.IOUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.io.base.WebInfResourceFolders;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.context.PluginContexts;
import com.fr.stable.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class LaunchHelper {
    private static final String ID = "FR-F5009";
    private static final String PLUGIN = "plugin";
    private static final String OLD_VERSION = "oldVersion";
    private static final String NEW_VERSION = "newVersion";
    private static final String UPDATE_RESULT = "updateResult";
    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile LaunchHelper INSTANCE = null;

    /**
     * A single cached pool created at class load from the plugin context and shared by all start()
     * calls.
     */
    private static final ExecutorService collectUpdate = PluginContexts.currentContext().newCachedThreadPool(new NamedThreadFactory("CloudAnalyticsCollectUpdate"));

    private LaunchHelper() {

    }

    public static LaunchHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (LaunchHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LaunchHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 启动更新的寻宝插件
     */
    public void start() {
        // 注册treasures资源目录，导出数据保存到其中
        WebInfResourceFolders.add("treasures");

        // The file reading and plugin queries run off the caller's thread, so start() returns at
        // once.
        collectUpdate.execute(new Runnable() {
            @Override
            public void run() {
                collectUpdatePlugins();
            }
        });
    }

    /**
     * 收集更新的插件信息
     */
    private void collectUpdatePlugins() {
        // With no saved list there is nothing to report; returning here also skips the delete in
        // the finally block below.
        if (!ResourceIOUtils.exist(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE)) {
            return;
        }
        try {
            // The file must hold a JSON array of objects carrying "pluginId" and "pluginVersion".
            // Any other content fails the cast and lands in the outer catch.
            JSONArray array = (JSONArray) JSONFactory.createJSON(JSON.ARRAY, IOUtils.inputStream2String(
                    ResourceIOUtils.read(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE)));
            // The current list of installed plugins that still have an update pending.
            JSONArray localPlugins = PluginUtils.getInstallPluginUpdateList();
            for (Iterator it = array.iterator(); it.hasNext(); ) {
                JSONObject jsonObject = (JSONObject) it.next();
                String pluginId = jsonObject.optString("pluginId");
                try {
                    // 已不在待更新列表中，更新成功
                    if (!PluginUtils.containsPlugin(pluginId, localPlugins)) {
                        Map data = new HashMap();
                        data.put(PLUGIN, PluginUtils.getCurrentPluginName(pluginId));
                        // The old version comes from the saved entry and the new one from the
                        // installed plugin; a missing saved version is reported as "".
                        data.put(OLD_VERSION, PluginUtils.searchPlugins(pluginId, array).optString("pluginVersion", ""));
                        data.put(NEW_VERSION, PluginUtils.getCurrentPluginVersion(pluginId));
                        data.put(UPDATE_RESULT, SUCCESS);
                        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, data));
                        continue;
                    }
                    // A plugin that is still pending counts as a failed update only when it is set
                    // to auto-update and the server is online. Otherwise nothing is submitted for
                    // it.
                    if (PluginUtils.isAutoUpdate(pluginId) && PluginUtils.isOnline()) {
                        Map data = new HashMap();
                        data.put(PLUGIN, PluginUtils.getCurrentPluginName(pluginId));
                        data.put(OLD_VERSION, PluginUtils.searchPlugins(pluginId, array).optString("pluginVersion", ""));
                        // For a failure, the reported new version is the latest one available, not
                        // the installed one.
                        data.put(NEW_VERSION, PluginUtils.getLatestPluginVersion(pluginId));
                        data.put(UPDATE_RESULT, FAILED);
                        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.EMBED, data));
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            // Deleting in finally means a list is reported at most once, even when the loop or the
            // parse throws.
            CommonUtils.deleteFile(new File(ResourceIOUtils.getRealPath(CloudAnalyticsConstants.UPDATE_PLUGINS_FILE)));
        }
    }

}
