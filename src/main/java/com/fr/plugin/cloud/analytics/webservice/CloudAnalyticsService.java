/*
 * Backs the cloud analytics plugin's web endpoints: it reports plugin and connection state,
 * exports and uploads monthly data packs, queries the market for months already uploaded, updates
 * the plugin, and tracks email-reminder state per user. Market calls go through getClient, which
 * reuses the app key and secret stored in MarketConfig, or fetches and saves a new token when none
 * is available. Monthly packs are zip files under the treasures directory, named from the file
 * prefix plus the year and two-digit month; verify, upload and getTreasureBean all build or match
 * that same name. Settings change only inside Configurations.update transactions that target
 * MarketConfig or CloudAnalyticsConfig.
 */
package com.fr.plugin.cloud.analytics.webservice;

import com.fr.analysis.cloud.AnalysisFileFilter;
import com.fr.analysis.cloud.CloudAnalysisManager;
import com.fr.base.passport.FinePassportListenerAdapter;
import com.fr.base.passport.FinePassportManager;
import com.fr.base.top.MarketApiClient;
import com.fr.base.top.MarketServiceToken;
import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.DefaultMarketApiResponse;
import com.fr.cluster.ClusterBridge;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.config.Configuration;
import com.fr.config.MarketConfig;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.v10.plugin.PluginService;
import com.fr.general.CloudCenter;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.config.CloudAnalyticsConfig;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.request.CloudAnalyzeAppInfoRequest;
import com.fr.plugin.cloud.analytics.core.request.CloudAnalyzeUploadCheckRequest;
import com.fr.plugin.cloud.analytics.core.utils.CloudCenterUtils;
import com.fr.plugin.cloud.analytics.core.utils.JDatetimeUtils;
import com.fr.plugin.cloud.analytics.core.utils.PluginUtils;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsConfigBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTimeBean;
import com.fr.plugin.cloud.analytics.webservice.bean.CloudAnalyticsTreasureBean;
import com.fr.plugin.context.PluginContexts;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.javax.annotation.Nullable;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;
import com.fr.transaction.WorkerAdaptor;
import com.fr.workspace.WorkContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CloudAnalyticsService {
    /**
     * Report count sent to the front end as the string "0" rather than a number.
     */
    private static final String ZERO = String.valueOf(0);
    private static final String TREASURES_PATH = "treasures";
    private static final String FILE_NAME = "treas";
    private static final String ZIP_SUFFIX = CloudAnalyticsConstants.ZIP_SUFFIX;
    private static final String PLUGIN_ID = CloudAnalyticsConstants.PLUGIN_ID;
    /**
     * Probe path passed to the upload URL signer in uploadCheck; a blank signed URL for it means
     * uploads cannot work.
     */
    private static final String TEST_FILE = "analyze/cloud-analytics";
    private static final String COMMA = ",";
    /**
     * Cap on how many usernames the comma-separated reminder lists may hold; once a list reaches
     * it, nobody is added and no further toast or dialog is shown.
     */
    private static final int MAX_EMAIL_SETTING_REMIND_USERS = CloudAnalyticsConstants.MAX_EMAIL_SETTING_REMIND_USERS;
    private static final String NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_CODE = "21300081";
    private static final String NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_MSG = "Dec-Intelligent_Cloud_No_Support_In_War_Or_Cluster";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CloudAnalyticsService instance = null;
    /**
     * Cached pool that runs token fetches started by passport login events, so the listener
     * callback returns without waiting on the network.
     */
    private static final ExecutorService FETCH_TOKEN_EXECUTOR = PluginContexts.currentContext().newCachedThreadPool(new NamedThreadFactory("CloudOperationFetchToken"));

    /**
     * Lazily creates the single service; the second null check inside the lock stops two racing
     * threads from each building an instance and registering the listener twice.
     */
    public static CloudAnalyticsService getInstance() {
        if (instance == null) {
            synchronized (CloudAnalyticsService.class) {
                if (instance == null) {
                    instance = new CloudAnalyticsService();
                }
            }
        }
        return instance;
    }

    /**
     * Building the service registers the login listener first, then may fetch a token
     * synchronously, so the first getInstance call can block on the market.
     */
    private CloudAnalyticsService() {
        registerListener();
        checkToken();
    }

    /**
     * Gathers the state map the front end needs, refreshing the token and application name on the
     * way when the server is online.
     */
    public Map<String, Object> getInfo(String username) {
        boolean isOnline = PluginUtils.isOnline();
        // Both flags are read before disabledEmailToast runs at the end, so this response still
        // shows the toast while the stored list already marks the user, and later calls return
        // false.
        boolean showEmailSettingToast = showEmailSettingToast(username);
        boolean showEmailSettingDialog = showEmailSettingDialog(username);

        if (!MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable() && isOnline) {
            fetchToken();
        }
        // Reads the config again instead of reusing the first check, so a token fetched just above
        // already allows the name update in this same call.
        if (MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable() && isOnline) {
            updateApplicationName();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", MarketConfig.getInstance().getCloudOperationMaintenanceId());
        map.put("username", MarketConfig.getInstance().getBbsUsername());
        map.put("open", MarketConfig.getInstance().isCloudOperationMaintenanceAvailable());
        map.put("online", isOnline);
        map.put("cluster", ClusterBridge.isClusterMode());
        map.put("applicationName", MarketConfig.getInstance().getCloudOperationMaintenanceAppName());
        // TODO 报表统计信息暂时不加
        map.put("reportCount", ZERO);
        map.put("functionList", new ArrayList<String>());

        map.put("uploadDaily", MarketConfig.getInstance().isCloudOperationMaintenanceAutoUpload());

        map.put("pluginId", PLUGIN_ID);
        map.put("currentVersion", PluginUtils.getCurrentPluginVersion(PLUGIN_ID));
        // Offline servers cannot ask the store, so they are reported as up to date; the
        // long-time-not-updated warning is only evaluated when offline.
        map.put("isLatestVersion", !isOnline || PluginUtils.isLatestPluginVersion(PLUGIN_ID));
        map.put("longTimeNotUpdated", !isOnline && PluginUtils.longTimeNotUpdated(PLUGIN_ID));
        map.put("autoUpdate", PluginUtils.isAutoUpdate(PLUGIN_ID));
        map.put("showUpdateToast", CloudAnalyticsConfig.getInstance().getPluginUpdateToast());

        map.put("showEmailSettingToast", showEmailSettingToast);
        map.put("showEmailSettingDialog", showEmailSettingDialog);

        refreshId();
        if (showEmailSettingToast) {
            disabledEmailToast(username);
        }
        return map;
    }

    /**
     * Only the auto-upload flag from the bean is saved, inside a transaction targeting
     * MarketConfig.
     */
    public void setConfig(final CloudAnalyticsConfigBean bean) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                MarketConfig.getInstance().setCloudOperationMaintenanceAutoUpload(bean.isAutoUpload());
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{MarketConfig.class};
            }
        });
    }

    /**
     * Makes sure a local zip exists for every month from start to end, exporting any that are
     * missing. A start month in the future fails at once with a localisation key as the message,
     * not translated text.
     */
    public Map<String, Object> verify(CloudAnalyticsTimeBean start, CloudAnalyticsTimeBean end) {
        if (JDatetimeUtils.isFutureMonth(start)) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "failed");
            map.put("message", "Dec-Cloud_Operation_Maintenance_Data_Pack_Not_Exist");
            return map;
        }

        List<CloudAnalyticsTimeBean> timeBeans = JDatetimeUtils.getIncludedYearMonthBeans(start, end);
        for (CloudAnalyticsTimeBean bean : timeBeans) {
            int y = bean.getYear();
            int m = bean.getMonth();
            // The month is zero-padded, so month 3 gives treas followed by the four-digit year and
            // 03, the same name that upload and getTreasureBean use.
            String path = StableUtils.pathJoin(TREASURES_PATH, FILE_NAME + y + String.format("%02d", m));
            if (!ResourceIOUtils.exist(path + ZIP_SUFFIX)) {
                CloudAnalysisManager.exportSpecificMonth(y, m);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", "success");
        map.put("message", "Dec-Cloud_Operation_Maintenance_Data_Pack_Verify_Success");
        return map;
    }

    /**
     * Merges the local packs of the requested months into one file and names the result for
     * download; it does not export missing months, so verify is expected to run first.
     */
    public CloudAnalyticsTreasureBean getTreasureBean(CloudAnalyticsTimeBean start, CloudAnalyticsTimeBean end) throws Exception {
        final List<CloudAnalyticsTimeBean> timeBeans = JDatetimeUtils.getIncludedYearMonthBeans(start, end);
        final String path = CloudAnalysisManager.mergeFile(new AnalysisFileFilter() {
            @Override
            public boolean accept(String path) {
                // Accepts a path when it contains the name of any requested month; the loop keeps
                // going after a match, which does not change the result.
                boolean accept = false;
                for (CloudAnalyticsTimeBean bean : timeBeans) {
                    int y = bean.getYear();
                    int m = bean.getMonth();
                    if (path.contains(FILE_NAME + y + String.format("%02d", m))) {
                        accept = true;
                    }
                }
                return accept;
            }
        });
        // A single month keeps its own pack name with the zip suffix; any other count is named
        // after the treasures directory with the zip suffix.
        if (timeBeans.size() == 1) {
            CloudAnalyticsTimeBean bean = timeBeans.get(0);
            String name = FILE_NAME + bean.getYear() + String.format("%02d", bean.getMonth()) + ZIP_SUFFIX;
            return new CloudAnalyticsTreasureBean(name, path);
        } else {
            String name = TREASURES_PATH + ZIP_SUFFIX;
            return new CloudAnalyticsTreasureBean(name, path);
        }
    }

    /**
     * Asks the market which months between start and end already have uploads, sending both ends
     * as year plus two-digit month. Returns null when there is no client, the API call fails, the
     * reply is not a JSON object or it has no data array, so callers cannot tell these cases
     * apart.
     */
    public JSONArray getExistTime(CloudAnalyticsTimeBean start, CloudAnalyticsTimeBean end) {
        MarketApiClient client = getClient();
        if (client != null) {
            try {
                DefaultMarketApiResponse response = client.execute(new CloudAnalyzeUploadCheckRequest()
                        .setAppId(MarketConfig.getInstance().getCloudOperationMaintenanceId())
                        .setStartTime(start.getYear() + String.format("%02d", start.getMonth()))
                        .setEndTime(end.getYear() + String.format("%02d", end.getMonth())));
                String responseStr = response.getResponse();
                try {
                    JSONObject jsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, responseStr);
                    if (jsonObject == null) {
                        return null;
                    }
                    JSONArray existTime = jsonObject.optJSONArray("data");
                    if (existTime == null) {
                        return null;
                    }
                    return existTime;
                } catch (JSONException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    return null;
                }
            } catch (ApiException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return null;
            }
        }
        return null;

    }

    /**
     * Runs the channel probe first, then the market query; a null result from getExistTime is
     * reported as a market connection failure.
     */
    public Map<String, Object> uploadCheck(CloudAnalyticsTimeBean start, CloudAnalyticsTimeBean end) {
        // 判断当前上传通道是否可用
        // A blank signed URL for the probe path means the upload channel is unusable, so the check
        // fails before the market is queried.
        if (StringUtils.isBlank(CloudCenterUtils.generateSignedUploadUrl(TEST_FILE))) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("status", "failed");
            resultMap.put("message", InterProviderFactory.getProvider().getLocText("Dec-Intelligent_Cloud_Analytics_System_Time_Verified_Failed"));
            return resultMap;
        }
        JSONArray existTime = getExistTime(start, end);
        if (existTime != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "success");
            map.put("existTime", existTime);
            return map;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "failed");
            map.put("message", InterProviderFactory.getProvider().getLocText("Dec-Cloud_Operation_Maintenance_Market_Connected_Failed"));
            return map;
        }
    }

    /**
     * Uploads each month in the range, exporting the local zip first when it is missing. The
     * market list is fetched even when useInTab is set, so an unreachable market stops the upload
     * in either mode.
     */
    public Map<String, Object> upload(CloudAnalyticsTimeBean start, CloudAnalyticsTimeBean end, boolean useInTab) {
        if (JDatetimeUtils.isFutureMonth(start)) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "failed");
            map.put("message", InterProviderFactory.getProvider().getLocText("Dec-Cloud_Operation_Maintenance_Date_Verified_Failed"));
            return map;
        }
        JSONArray existTime = getExistTime(start, end);
        if (existTime == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "failed");
            map.put("message", InterProviderFactory.getProvider().getLocText("Dec-Cloud_Operation_Maintenance_Market_Connected_Failed"));
            return map;
        }

        List<CloudAnalyticsTimeBean> timeBeans = JDatetimeUtils.getIncludedYearMonthBeans(start, end);
        for (CloudAnalyticsTimeBean bean : timeBeans) {
            int y = bean.getYear();
            int m = bean.getMonth();
            // This year plus two-digit month string is what the existTime array is checked
            // against, so months the market reports in another format would be uploaded again.
            String name = y + String.format("%02d", m);
            // With useInTab every month is uploaded again; otherwise only months the market does
            // not already list are sent.
            if (useInTab || !existTime.contains(name)) {
                // 看下本地的文件在不在，不在的话先导出
                String path = StableUtils.pathJoin(TREASURES_PATH, FILE_NAME + name);
                if (!ResourceIOUtils.exist(path + ZIP_SUFFIX)) {
                    CloudAnalysisManager.exportSpecificMonth(y, m);
                }
                CloudAnalysisManager.uploadSpecificMonth(y, m);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", "success");
        return map;
    }

    /**
     * Builds the plugin code from the id and installed version joined by an underscore, and passes
     * it to the platform's install-status change with an empty last argument.
     */
    public Response pluginDisabled(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String code = CloudAnalyticsConstants.PLUGIN_ID + "_" + PluginUtils.getCurrentPluginVersion(PLUGIN_ID);
        return PluginService.getInstance().changeInstallPluginStatus(req, res, code, "");
    }

    /**
     * WAR deployments get the fixed error code and message before any store call; otherwise the
     * installed id plus version is handed to the store updater.
     */
    public Response pluginUpdateFromStore(HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (WorkContext.getCurrent().isWarDeploy()) {
            return Response.error(NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_CODE, NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_MSG);
        }
        String code = PLUGIN_ID + "_" + PluginUtils.getCurrentPluginVersion(PLUGIN_ID);
        return PluginService.getInstance().updateStorePlugin(req, res, new String[]{code}, "");
    }

    /**
     * Uses the same WAR check as the store update, then passes the given file path straight to the
     * platform's disk updater.
     */
    public Response pluginUpdateFromDisk(HttpServletRequest req, HttpServletResponse res, String path) throws Exception {
        if (WorkContext.getCurrent().isWarDeploy()) {
            return Response.error(NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_CODE, NO_SUPPORT_IN_WAR_OR_CLUSTER_ERROR_MSG);
        }
        return PluginService.getInstance().updateDiskPlugin(req, res, path, "");
    }

    public Map<String, Object> getEmail() {
        Map<String, Object> map = new HashMap<>();
        map.put("email", CloudAnalyticsConfig.getInstance().getEmail());
        return map;
    }

    /**
     * Saves the address without checking it; a non-empty email turns off both reminder flags in
     * getInfo.
     */
    public Response setEmail(final String email) {
        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmail(email);
            }
        });
        return Response.success();
    }

    /**
     * The new ignore list is built from the current value before the transaction starts, so a
     * second call running at the same time may overwrite this one's entry.
     */
    public Response disabledEmailDialog(String username) {
        final String emailSettingDialogIgnoredUsers = updateUserStr(CloudAnalyticsConfig.getInstance().getEmailSettingDialogIgnoredUsers(), username);
        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmailSettingDialogIgnoredUsers(emailSettingDialogIgnoredUsers);
            }
        });
        return Response.success();
    }

    /**
     * Returns null only when the stored token is unavailable and a fresh fetch is unavailable too;
     * otherwise it builds a new client from the key and secret now in MarketConfig.
     */
    @Nullable
    public MarketApiClient getClient() {
        // The fetch runs only when the stored token is unavailable, because the && stops
        // evaluation on a usable stored token.
        if (!MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable() && !fetchToken().isAvailable()) {
            FineLoggerFactory.getLogger().error("can not fetch cloud analyze token.");
            return null;
        }
        return new MarketApiClient(MarketConfig.getInstance().getCloudOperationMaintenanceAppKey(),
                MarketConfig.getInstance().getCloudOperationMaintenanceAppSecret());
    }

    /**
     * Requests a service token from the address in the cloud center setting, falling back to the
     * built-in default, and always saves the key and secret, even when the token reports itself
     * unavailable.
     */
    private MarketServiceToken fetchToken() {
        MarketServiceToken token = MarketApiClient.fetchServiceToken(CloudCenter.getInstance()
                .acquireConf("market.analyze.app", "https://market.vendor.example/api/v1/analyze"));
        saveToken(token);
        return token;
    }

    /**
     * A token is fetched at startup only when a passport login exists and no usable token is
     * stored; otherwise the login listener or getClient fetches it later.
     */
    private void checkToken() {
        if (MarketConfig.getInstance().isFinePassportAvailable() && !MarketConfig.getInstance().isCloudOperationMaintenanceTokenAvailable()) {
            fetchToken();
        }
    }

    /**
     * Adds a user to a comma-separated list unless they are already in it or the list is full. For
     * example "a,b" plus "c" gives "a,b,c" when the cap is above two, while "a,b" plus "a" stays
     * "a,b". An empty list returns the username alone.
     */
    private String updateUserStr(String userStr, String username) {
        if (StringUtils.isNotEmpty(userStr)) {
            List<String> users = new ArrayList<String>(Arrays.asList(userStr.split(COMMA)));
            if (users.size() < MAX_EMAIL_SETTING_REMIND_USERS && !users.contains(username)) {
                users.add(username);
            }
            return StringHelper.join(users.toArray(), COMMA);
        } else {
            return username;
        }
    }

    /**
     * Records that the toast was shown to this user, so showEmailSettingToast returns false for
     * them afterwards.
     */
    private void disabledEmailToast(String username) {
        final String emailSettingToastDisplayedUsers = updateUserStr(CloudAnalyticsConfig.getInstance().getEmailSettingToastDisplayedUsers(), username);
        Configurations.update(new WorkerAdaptor(CloudAnalyticsConfig.class) {
            @Override
            public void run() {
                CloudAnalyticsConfig.getInstance().setEmailSettingToastDisplayedUsers(emailSettingToastDisplayedUsers);
            }
        });
    }

    /**
     * Each successful passport login triggers a new token fetch on the executor, replacing the
     * stored key and secret.
     */
    private void registerListener() {
        FinePassportManager.getInstance().addPassportListener(new FinePassportListenerAdapter() {
            @Override
            public void onLoginSuccess() {
                FETCH_TOKEN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetchToken();
                    }
                });
            }
        });
    }

    /**
     * Copies the app_name field of the market's app-info data into MarketConfig when it is
     * non-empty. A missing object, a missing data field or an API error leaves the stored name as
     * it was, and the API error is only logged.
     */
    private void updateApplicationName() {
        MarketApiClient client = getClient();
        if (client != null) {
            try {
                DefaultMarketApiResponse response = client.execute(new CloudAnalyzeAppInfoRequest()
                        .setAppId(MarketConfig.getInstance().getCloudOperationMaintenanceId()));
                String responseStr = response.getResponse();
                // A JSONException thrown by this parse is not caught by the ApiException handler
                // below, so it reaches getInfo's caller.
                JSONObject jsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, responseStr);
                if (jsonObject == null) {
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return;
                }
                String appName = data.optString("app_name");
                if (StringUtils.isNotEmpty(appName)) {
                    MarketConfig.getInstance().setCloudOperationMaintenanceAppName(appName);
                }
            } catch (ApiException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Writes the current id back to itself inside a MarketConfig transaction, leaving its value as
     * it was.
     */
    private void refreshId() {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                MarketConfig.getInstance().setCloudOperationMaintenanceId(MarketConfig.getInstance().getCloudOperationMaintenanceId());
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{MarketConfig.class};
            }
        });
    }

    /**
     * Stores the token's app key and secret together in one transaction, so readers of
     * MarketConfig see both updated at once.
     */
    private void saveToken(final MarketServiceToken token) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                MarketConfig.getInstance().setCloudOperationMaintenanceAppKey(token.getAppKey());
                MarketConfig.getInstance().setCloudOperationMaintenanceAppSecret(token.getAppSecret());
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<? extends Configuration>[] targets() {
                return new Class[]{MarketConfig.class};
            }
        });
    }

    /**
     * Shows the toast only when no email is set, the displayed list is below the cap and the user
     * is not on it. An empty list splits into one empty entry, so it counts as one user in the
     * size check.
     */
    private boolean showEmailSettingToast(String username) {
        if (StringUtils.isNotEmpty(CloudAnalyticsConfig.getInstance().getEmail())) {
            return false;
        }
        String userStr = CloudAnalyticsConfig.getInstance().getEmailSettingToastDisplayedUsers();
        if (userStr.split(COMMA).length >= MAX_EMAIL_SETTING_REMIND_USERS) {
            return false;
        }
        return !Arrays.asList(userStr.split(COMMA)).contains(username);
    }

    /**
     * Same rules as the toast, checked against the ignore list that disabledEmailDialog fills;
     * both lists are expected to be non-null strings.
     */
    private boolean showEmailSettingDialog(String username) {
        if (StringUtils.isNotEmpty(CloudAnalyticsConfig.getInstance().getEmail())) {
            return false;
        }
        String userStr = CloudAnalyticsConfig.getInstance().getEmailSettingDialogIgnoredUsers();
        if (userStr.split(COMMA).length >= MAX_EMAIL_SETTING_REMIND_USERS) {
            return false;
        }
        return !Arrays.asList(userStr.split(COMMA)).contains(username);
    }

}
