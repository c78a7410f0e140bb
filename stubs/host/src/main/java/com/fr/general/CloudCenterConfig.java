// Stand-in for the host platform: whether the server may reach the cloud (setting host.online).
package com.fr.general;

public class CloudCenterConfig {

    private static final CloudCenterConfig INSTANCE = new CloudCenterConfig();

    public static CloudCenterConfig getInstance() {
        return INSTANCE;
    }

    public boolean isOnline() {
        return Boolean.parseBoolean(CloudCenter.getInstance().acquireConf("host.online", "true"));
    }
}
