/*
 * Builds the market API call that submits one analysis result. Callers fill seven string fields
 * through chained setters, and the BaseMarketApiRequest machinery reads getRequestUrl, getParams
 * and getResponseClass to send them and to parse the reply into CloudAnalysisSubmitResponse. The
 * target URL comes from the cloud center configuration, with a built-in fallback.
 */
package com.fr.plugin.cloud.analytics.core.request;

import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.BaseMarketApiRequest;
import com.fr.general.CloudCenter;
import com.fr.plugin.cloud.analytics.core.response.CloudAnalysisSubmitResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 提交最终结果
 **/
public class CloudAnalysisSubmitRequest extends BaseMarketApiRequest<CloudAnalysisSubmitResponse> {

    /**
     * Wire names of the parameters; APP_TIME and APP_PATH are sent as plain "time" and "path".
     */
    private static final String APP_ID = "appId";
    private static final String APP_NAME = "appName";
    private static final String APP_TIME = "time";
    private static final String APP_PATH = "path";
    private static final String TREAS_COUNT = "treasCount";
    private static final String VERSION = "version";
    private static final String PLATFORM_EMAIL = "platformEmail";

    private String appId;
    private String appName;
    private String time;
    private String path;
    private String treasCount;
    private String version;
    private String platformEmail;

    /**
     * Each setter returns this so calls chain, e.g. new
     * CloudAnalysisSubmitRequest().setAppId(id).setTime(t); any field never set stays null.
     */
    public CloudAnalysisSubmitRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CloudAnalysisSubmitRequest setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public CloudAnalysisSubmitRequest setTime(String time) {
        this.time = time;
        return this;
    }

    public CloudAnalysisSubmitRequest setPath(String path) {
        this.path = path;
        return this;
    }

    public CloudAnalysisSubmitRequest setTreasCount(String treasCount) {
        this.treasCount = treasCount;
        return this;
    }

    public CloudAnalysisSubmitRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    public CloudAnalysisSubmitRequest setPlatformEmail(String platformEmail) {
        this.platformEmail = platformEmail;
        return this;
    }

    @Override
    public String getApiMethodName() {
        return "CloudAnalysisSubmitRequest";
    }

    @Override
    public String getRequestUrl() {
        // The value configured under "market.analyze.upload.submit" is used when present; the
        // literal URL is only the default handed to acquireConf.
        return CloudCenter.getInstance().acquireConf("market.analyze.upload.submit",
                "https://market.example/api/v1/analyze/upload/submit");
    }

    @Override
    public Map<String, String> getParams() {
        // All seven fields are put in the map even when null, since HashMap accepts null values,
        // so an unset field still appears as a key.
        Map<String, String> params = new HashMap<String, String>(4);
        params.put(APP_ID, appId);
        params.put(APP_NAME, appName);
        params.put(APP_TIME, time);
        params.put(APP_PATH, path);
        params.put(TREAS_COUNT, treasCount);
        params.put(VERSION, version);
        params.put(PLATFORM_EMAIL, platformEmail);
        return params;
    }

    /**
     * No validation is done; the request goes out with whatever the fields hold.
     */
    @Override
    public void check() throws ApiException {

    }

    @Override
    public Class<CloudAnalysisSubmitResponse> getResponseClass() {
        // Tells the base request which type to parse the server reply into.
        return CloudAnalysisSubmitResponse.class;
    }
}
