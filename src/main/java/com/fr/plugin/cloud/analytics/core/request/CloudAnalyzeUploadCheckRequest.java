/*
 * A market API request that asks which months of an app's data have already been uploaded, for a
 * range from a start month to an end month. The three setters each return the request so they can
 * be chained. getParams sends appId, startTime and endTime exactly as they were set. The base
 * request class calls getRequestUrl, getParams and getResponseClass to send the request and read a
 * DefaultMarketApiResponse.
 */
package com.fr.plugin.cloud.analytics.core.request;

import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.BaseMarketApiRequest;
import com.fr.base.top.impl.DefaultMarketApiResponse;
import com.fr.general.CloudCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 查询已上传的月份，起止时间为 yyyyMM
 **/
public class CloudAnalyzeUploadCheckRequest extends BaseMarketApiRequest<DefaultMarketApiResponse> {

    private static final String APP_ID = "appId";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";

    private String appId;
    /**
     * Both bounds are yyyyMM strings, for example "202301" to "202305", and are passed through
     * without being parsed or checked.
     */
    private String startTime;
    private String endTime;

    public CloudAnalyzeUploadCheckRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CloudAnalyzeUploadCheckRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public CloudAnalyzeUploadCheckRequest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    @Override
    public String getApiMethodName() {
        return "CloudAnalyzeUploadCheckRequest";
    }

    @Override
    public String getRequestUrl() {
        // The URL is read from the cloud center setting "market.analyze.upload.check", with the
        // given address as the fallback.
        return CloudCenter.getInstance().acquireConf("market.analyze.upload.check",
                "https://market.example/api/v1/analyze/upload/check");
    }

    @Override
    public Map<String, String> getParams() {
        // Capacity 4 holds the three entries under the default load factor without a resize; any
        // field left unset goes in as null.
        Map<String, String> params = new HashMap<String, String>(4);
        params.put(APP_ID, appId);
        params.put(START_TIME, startTime);
        params.put(END_TIME, endTime);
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
