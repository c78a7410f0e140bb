// Stand-in for the host platform: calls the market over HTTP, each call signed with the app secret.
package com.fr.base.top;

import com.fr.base.top.exception.ApiException;
import com.fr.base.top.impl.BaseMarketApiRequest;
import com.fr.base.top.impl.DefaultMarketApiResponse;
import com.fr.general.http.HttpRequestType;
import com.fr.general.http.HttpToolbox;
import com.fr.third.org.apache.http.entity.ContentType;
import com.fr.third.org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class MarketApiClient {

    private final String appKey;
    private final String appSecret;

    public MarketApiClient(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * Asks the market for a key and secret; an unreachable market or a refusal gives an unavailable token.
     */
    public static MarketServiceToken fetchServiceToken(String url) {
        try {
            JSONObject data = new JSONObject(HttpToolbox.get(url)).getJSONObject("data");
            return new MarketServiceToken(data.optString("appKey"), data.optString("appSecret"));
        } catch (Exception e) {
            return new MarketServiceToken(null, null);
        }
    }

    public <T extends DefaultMarketApiResponse> T execute(BaseMarketApiRequest<T> request) throws ApiException {
        request.check();
        Map<String, String> params = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("method", request.getApiMethodName());
        params.put("appKey", appKey);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", sign(params, appSecret));
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            String body = HttpToolbox.upload(request.getRequestUrl(), new StringEntity(form.toString(), ContentType.APPLICATION_FORM_URLENCODED),
                    StandardCharsets.UTF_8, null, HttpRequestType.POST);
            T response = request.getResponseClass().getDeclaredConstructor().newInstance();
            response.setResponse(body);
            return response;
        } catch (Exception e) {
            throw new ApiException(request.getApiMethodName() + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * Stand-in only: HMAC-SHA256 (hex) of the parameters other than sign, sorted, as k=v&k=v.
     */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
