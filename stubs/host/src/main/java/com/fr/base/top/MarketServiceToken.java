// Stand-in for the host platform: the key and secret the market issued to this server.
package com.fr.base.top;

public class MarketServiceToken {

    private final String appKey;
    private final String appSecret;

    public MarketServiceToken(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isAvailable() {
        return appKey != null && !appKey.isEmpty() && appSecret != null && !appSecret.isEmpty();
    }
}
