// Stand-in for the host platform: this server's market account and cloud operation app, held in memory; unset values come from settings.
package com.fr.config;

import com.fr.config.holder.Conf;
import com.fr.general.CloudCenter;
import com.fr.stable.StringUtils;

public class MarketConfig extends Configuration {

    private Conf<String> bbsUsername = setting("host.market.bbs.username", "");
    private Conf<String> cloudOperationMaintenanceId = setting("host.market.app.id", "");
    private Conf<String> cloudOperationMaintenanceAppName = setting("host.market.app.name", "");
    private Conf<String> cloudOperationMaintenanceAppKey = setting("host.market.app.key", "");
    private Conf<String> cloudOperationMaintenanceAppSecret = setting("host.market.app.secret", "");
    private Conf<String> cloudOperationMaintenanceAutoUpload = setting("host.market.auto.upload", "true");

    public static MarketConfig getInstance() {
        return ConfigContext.getConfigInstance(MarketConfig.class);
    }

    private static Conf<String> setting(final String key, final String defaultValue) {
        return new Conf<String>(null) {
            @Override
            public String get() {
                String value = super.get();
                return value != null ? value : CloudCenter.getInstance().acquireConf(key, defaultValue);
            }
        };
    }

    public String getBbsUsername() {
        return bbsUsername.get();
    }

    public void setBbsUsername(String username) {
        bbsUsername.set(username);
    }

    /**
     * A passport is present once the server is bound to a market account.
     */
    public boolean isFinePassportAvailable() {
        return StringUtils.isNotEmpty(getBbsUsername());
    }

    public String getCloudOperationMaintenanceId() {
        return cloudOperationMaintenanceId.get();
    }

    public void setCloudOperationMaintenanceId(String id) {
        cloudOperationMaintenanceId.set(id);
    }

    public String getCloudOperationMaintenanceAppName() {
        return cloudOperationMaintenanceAppName.get();
    }

    public void setCloudOperationMaintenanceAppName(String appName) {
        cloudOperationMaintenanceAppName.set(appName);
    }

    public String getCloudOperationMaintenanceAppKey() {
        return cloudOperationMaintenanceAppKey.get();
    }

    public void setCloudOperationMaintenanceAppKey(String appKey) {
        cloudOperationMaintenanceAppKey.set(appKey);
    }

    public String getCloudOperationMaintenanceAppSecret() {
        return cloudOperationMaintenanceAppSecret.get();
    }

    public void setCloudOperationMaintenanceAppSecret(String appSecret) {
        cloudOperationMaintenanceAppSecret.set(appSecret);
    }

    public boolean isCloudOperationMaintenanceTokenAvailable() {
        return StringUtils.isNotEmpty(getCloudOperationMaintenanceAppKey()) && StringUtils.isNotEmpty(getCloudOperationMaintenanceAppSecret());
    }

    /**
     * Cloud operation is open once this server has a cloud operation app.
     */
    public boolean isCloudOperationMaintenanceAvailable() {
        return StringUtils.isNotEmpty(getCloudOperationMaintenanceId());
    }

    public boolean isCloudOperationMaintenanceAutoUpload() {
        return Boolean.parseBoolean(cloudOperationMaintenanceAutoUpload.get());
    }

    public void setCloudOperationMaintenanceAutoUpload(boolean autoUpload) {
        cloudOperationMaintenanceAutoUpload.set(String.valueOf(autoUpload));
    }
}
