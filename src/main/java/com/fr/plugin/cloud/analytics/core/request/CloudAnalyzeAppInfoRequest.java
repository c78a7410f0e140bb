/*
 * A market API request that asks for details of one cloud operation app, sending its id as the
 * single parameter "appId". The caller sets the id with setAppId, which returns the request so
 * calls can chain. The base request class uses getRequestUrl, getParams and getResponseClass to
 * send it and to parse a DefaultMarketApiResponse.
 */
package com.fr.plugin.cloud.analytics.core.request;

import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.BaseMarketApiRequest;
import com.fr.base.top.impl.DefaultMarketApiResponse;
import com.fr.general.CloudCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 查询应用信息
 **/
public class CloudAnalyzeAppInfoRequest extends BaseMarketApiRequest<DefaultMarketApiResponse> {

    private static final String APP_ID = "appId";

    /**
     * Stays null until setAppId is called, and is sent as it stands.
     */
    private String appId;

    public CloudAnalyzeAppInfoRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public String getApiMethodName() {
        return "CloudAnalyzeAppInfoRequest";
    }

    @Override
    public String getRequestUrl() {
        // The URL is read from the cloud center setting "market.analyze.app.info", with the given
        // address as the fallback.
        return CloudCenter.getInstance().acquireConf("market.analyze.app.info",
                "https://market.example/api/v1/analyze/app/info");
    }

    @Override
    public Map<String, String> getParams() {
        // Capacity 2 holds the one entry without resizing.
        Map<String, String> params = new HashMap<String, String>(2);
        params.put(APP_ID, appId);
        return params;
    }

    @Override
    public void check() throws ApiException {

    }

    @Override
    public Class<DefaultMarketApiResponse> getResponseClass() {
        return DefaultMarketApiResponse.class;
    }
}
