/*
 * Provides two HTTP helpers meant to be used in sequence: obtain a signed upload URL from the
 * operation service for a key, then PUT a byte stream to that URL. Both log failures and report
 * them through their return value, an empty string or false, instead of throwing checked
 * exceptions.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.general.CloudCenter;
import com.fr.general.http.HttpRequestType;
import com.fr.general.http.HttpToolbox;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.CommonUtils;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class CloudCenterUtils {

    /**
     * Status value that the operation service reply must carry for its url to be accepted.
     */
    private static final String SUCCESS = "success";

    /**
     * 通过云管获取签名的上传url
     *
     * @param key
     * @return
     */
    public static String generateSignedUploadUrl(String key) {
        // If the configured operation URL is empty, the method returns an empty string without
        // sending any request.
        String operationUrl = CloudCenter.getInstance().acquireConf("intelli.operation.url", "https://cloud.example/config/protect/operation");
        if (StringUtils.isEmpty(operationUrl)) {
            return StringUtils.EMPTY;
        }
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("key", key);
        // The key is sent together with the signature from CommonUtils, both as query parameters.
        params.put("signature", String.valueOf(CommonUtils.signature()));
        try {
            String text = HttpToolbox.get(operationUrl, params);
            JSONObject response = new JSONObject(text);
            // Any status other than "success" yields an empty string, so callers should treat an
            // empty result as failure.
            if (!SUCCESS.equals(response.optString("status"))) {
                return StringUtils.EMPTY;
            }
            return response.optString("url");
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return StringUtils.EMPTY;
        } catch (JSONException e){
            FineLoggerFactory.getLogger().error("Illegal response text.");
            return StringUtils.EMPTY;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return StringUtils.EMPTY;
        }
    }

    /**
     * 上传文件到指定url
     *
     * @param entity
     * @param uploadUrl
     * @return
     */
    public static boolean uploadFile(InputStream entity, String uploadUrl) {
        // The body is sent as raw bytes with a PUT request.
        Map<String, String> headers = new HashMap<String, String>(4);
        headers.put("Content-Type", "application/octet-stream");
        try {
            // The stream is not closed here, so the caller still owns it and must close it.
            HttpToolbox.upload(uploadUrl, new InputStreamEntity(entity), Charset.forName("utf-8"), headers, HttpRequestType.PUT);
            // True only means that HttpToolbox.upload returned without throwing an IOException.
            return true;
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }
}
