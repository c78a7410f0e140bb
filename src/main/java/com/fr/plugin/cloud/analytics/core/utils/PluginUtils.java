/*
 * Collects static helpers about plugins: installed names and versions, the store's latest version,
 * update and auto-update status, build-date age, network reachability, and a JSON list of plugins
 * with pending updates. Most lookups go through PluginService and return an empty string, true, or
 * an empty JSON object when nothing matches, rather than null. containsPlugin and searchPlugins
 * read the {pluginId, pluginVersion} objects that getInstallPluginUpdateList builds.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.decision.webservice.bean.plugin.InstallationPluginBean;
import com.fr.decision.webservice.bean.plugin.PluginStatusBean;
import com.fr.decision.webservice.bean.plugin.StorePluginBean;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.general.CloudCenter;
import com.fr.general.CloudCenterConfig;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.xml.PluginElementName;
import com.fr.stable.StringUtils;
import com.fr.third.jodd.datetime.JDateTime;
import com.fr.update.base.UpdateTaskTypes;
import com.fr.update.cron.config.CronUpdateConfig;

import java.util.List;

public class PluginUtils {

    /**
     * 获取已安装插件的名称
     * @param pluginId
     * @return
     */
    public static String getCurrentPluginName(String pluginId) {
        // Linear scan of the installed list; the first entry with a matching id wins. pluginId
        // must not be null, because equals is called on it.
        List<InstallationPluginBean> pluginBeans = PluginService.getInstance().getInstallationPluginList();
        if (pluginBeans != null) {
            for (InstallationPluginBean pluginBean : pluginBeans) {
                if (pluginId.equals(pluginBean.getId())) {
                    return pluginBean.getName();
                }
            }
        }
        return StringUtils.EMPTY;
    }

    /**
     * 获取已安装插件的版本号
     * @param pluginId
     * @return
     */
    public static String getCurrentPluginVersion(String pluginId) {
        // Same scan as getCurrentPluginName, returning the version string; returns an empty string
        // when the plugin is not installed.
        List<InstallationPluginBean> pluginBeans = PluginService.getInstance().getInstallationPluginList();
        if (pluginBeans != null) {
            for (InstallationPluginBean pluginBean : pluginBeans) {
                if (pluginId.equals(pluginBean.getId())) {
                    return pluginBean.getVersion();
                }
            }
        }
        return StringUtils.EMPTY;
    }

    /**
     * 获取商店最新的插件信息
     * @param pluginId
     * @return
     */
    public static String getLatestPluginVersion(String pluginId) {
        // Searches the store by id only; the version is taken from the first hit, and an empty
        // result list gives an empty string.
        List<StorePluginBean> pluginBeans = PluginService.getInstance().searchStorePlugin(null, null, pluginId);
        if (!pluginBeans.isEmpty()) {
            return pluginBeans.get(0).getVersion();
        }
        return StringUtils.EMPTY;
    }

    /**
     * 判断已安装的插件是否是最新版本
     * @param pluginId
     * @return
     */
    public static boolean isLatestPluginVersion(String pluginId) {
        try {
            // A plugin found in the update list counts as not latest; a null list, an absent entry
            // or any exception all count as latest.
            List<PluginStatusBean> pluginStatusBeans = PluginService.getInstance().getInstallPluginUpdateList();
            if (pluginStatusBeans != null) {
                for (PluginStatusBean pluginStatusBean : pluginStatusBeans) {
                    if (pluginId.equals(pluginStatusBean.getPluginId())) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * 判断是否开启自动更新
     *
     * @param pluginId
     * @return
     */
    public static boolean isAutoUpdate(String pluginId) {
        // Both the global plugin auto-update setting and the plugin's own AutoUpdate element must
        // hold. Boolean.valueOf is true only for "true" in any letter case, so any other content
        // gives false.
        return CronUpdateConfig.getInstance().isAutoUpdate(UpdateTaskTypes.Plugins.getKey())
                && Boolean.valueOf(PluginManager.getContext(pluginId).getXml().getElement(PluginElementName.AutoUpdate).getContent());
    }

    /**
     * 是否超过两个月的时间没更新
     *
     * @return
     */
    public static boolean longTimeNotUpdated(String pluginId) {
        // The last dot-separated segment of the installed version is parsed as a YYYYMMDD date;
        // for a version with four segments, only the fourth is read.
        String[] versions = getCurrentPluginVersion(pluginId).split("\\.");
        JDateTime today = new JDateTime();
        JDateTime latest = new JDateTime();
        latest.parse(versions[versions.length - 1], "YYYYMMDD");
        // A build date that is not before today gives false; otherwise the result is true only
        // when the day count strictly exceeds MAX_NOT_UPDATED_DAYS.
        if (today.isAfter(latest)) {
            return JDatetimeUtils.calculateDaysBetween(today, latest) > CloudAnalyticsConstants.MAX_NOT_UPDATED_DAYS;
        } else {
            return false;
        }
    }

    /**
     * 判断是否能连通网络
     *
     * @return
     */
    public static boolean isOnline() {
        // Needs the cloud center to report online, a non-empty "ping" URL and a non-empty answer
        // from it. Any exception from the request counts as offline.
        if (CloudCenterConfig.getInstance().isOnline()) {
            // An empty default means that a missing "ping" entry counts as offline.
            String url = CloudCenter.getInstance().acquireConf("ping", StringUtils.EMPTY);
            if (StringUtils.isNotEmpty(url)) {
                try {
                    return StringUtils.isNotEmpty(HttpToolbox.get(url));
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 获取需要更新的插件列表
     *
     * @return
     */
    public static JSONArray getInstallPluginUpdateList() {
        // An exception part-way through the loop is swallowed and the entries added so far are
        // returned, so the list may be partial or empty.
        JSONArray plugins = JSONArray.create();
        try {
            List<PluginStatusBean> pluginStatusBeanList = PluginService.getInstance().getInstallPluginUpdateList();
            if (pluginStatusBeanList != null) {
                for (PluginStatusBean pluginStatusBean : pluginStatusBeanList) {
                    JSONObject plugin = JSONObject.create();
                    plugin.put("pluginId", pluginStatusBean.getPluginId());
                    // The version is the installed one, found by a second scan of the installation
                    // list for each entry.
                    plugin.put("pluginVersion", getCurrentPluginVersion(pluginStatusBean.getPluginId()));
                    plugins.add(plugin);
                }
            }
        } catch (Exception e) {

        }
        return plugins;
    }

    /**
     * 判断pluginId是否在插件列表中
     * @param pluginId
     * @param plugins
     * @return
     */
    public static boolean containsPlugin(String pluginId, JSONArray plugins) {
        // Every item must be a JSONObject, or the cast throws ClassCastException; the match uses
        // the "pluginId" key that getInstallPluginUpdateList writes.
        for (Object itemObject : plugins) {
            JSONObject itemJSON = (JSONObject) itemObject;
            if (pluginId.equals(itemJSON.optString("pluginId"))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否有对应pluginId的插件
     * @param pluginId
     * @param plugins
     * @return
     */
    public static JSONObject searchPlugins(String pluginId, JSONArray plugins) {
        // Returns the matching object itself, not a copy. When nothing matches, a new empty object
        // is returned, so a miss shows as an object without "pluginId" rather than as null.
        for (Object itemObject : plugins) {
            JSONObject itemJSON = (JSONObject) itemObject;
            if (pluginId.equals(itemJSON.optString("pluginId"))) {
                return itemJSON;
            }
        }
        return JSONObject.create();
    }
}
