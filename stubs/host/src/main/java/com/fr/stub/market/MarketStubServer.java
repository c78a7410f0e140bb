// Stand-in for the host platform: the market and cloud-storage servers it calls (tokens, signed uploads, submitted months).
package com.fr.stub.market;

import com.fr.base.top.MarketApiClient;
import com.fr.general.CloudCenter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loopback only. Paths: /market/token (market.analyze.app), /market/submit, /market/check,
 * /market/app (app info), /cloud/operation (intelli.operation.url), /cloud/storage/<key> (PUT), /ping.
 * Market calls must carry an issued appKey and its signature; uploads a valid URL signature.
 */
public class MarketStubServer {

    private static final long URL_LIFETIME = 3600_000L;

    private final String secret = UUID.randomUUID().toString();
    private final Map<String, String> secrets = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> storage = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Set<String>> months = new ConcurrentHashMap<String, Set<String>>();
    private final Map<String, String> appNames = new ConcurrentHashMap<String, String>();
    private HttpServer server;

    /**
     * Starts on the loopback port (0 picks a free one).
     */
    public static MarketStubServer start(int port) throws IOException {
        MarketStubServer stub = new MarketStubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What was PUT under this storage key, or null.
     */
    public byte[] stored(String key) {
        return storage.get(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.startsWith("/cloud/storage/") && "PUT".equals(exchange.getRequestMethod())) {
                String key = path.substring("/cloud/storage/".length());
                boolean valid = urlSignature(key, params.get("expires")).equals(params.get("signature"))
                        && Long.parseLong(params.get("expires")) > System.currentTimeMillis();
                if (!valid) {
                    answer(exchange, 403, error("invalid or expired signature"));
                    return;
                }
                storage.put(key, exchange.getRequestBody().readAllBytes());
                answer(exchange, 200, new JSONObject().put("status", "success"));
            } else if ("/ping".equals(path)) {
                answer(exchange, 200, new JSONObject().put("status", "success"));
            } else if ("/market/token".equals(path)) {
                String appKey = UUID.randomUUID().toString();
                String appSecret = Long.toHexString(new SecureRandom().nextLong());
                secrets.put(appKey, appSecret);
                answer(exchange, 200, success(new JSONObject().put("appKey", appKey).put("appSecret", appSecret)));
            } else if ("/cloud/operation".equals(path)) {
                String key = params.get("key");
                String expires = String.valueOf(System.currentTimeMillis() + URL_LIFETIME);
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/cloud/storage/" + key
                        + "?expires=" + expires + "&signature=" + urlSignature(key, expires);
                answer(exchange, 200, new JSONObject().put("status", "success").put("url", url));
            } else if (path.startsWith("/market/")) {
                String appSecret = params.get("appKey") == null ? null : secrets.get(params.get("appKey"));
                if (appSecret == null || !MarketApiClient.sign(params, appSecret).equals(params.get("sign"))) {
                    answer(exchange, 401, error("invalid app key or signature"));
                    return;
                }
                market(exchange, path, params);
            } else {
                answer(exchange, 404, error("no such path " + path));
            }
        } catch (Exception e) {
            answer(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void market(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        String appId = String.valueOf(params.get("appId"));
        Set<String> submitted = months.computeIfAbsent(appId, id -> new TreeSet<String>());
        if ("/market/submit".equals(path)) {
            // Only a file really uploaded to the storage can be submitted
            if (!storage.containsKey(String.valueOf(params.get("path")))) {
                answer(exchange, 400, error("no uploaded file at " + params.get("path")));
                return;
            }
            submitted.add(params.get("time"));
            if (params.get("appName") != null) {
                appNames.put(appId, params.get("appName"));
            }
            answer(exchange, 200, success(new JSONObject().put("time", params.get("time"))));
        } else if ("/market/check".equals(path)) {
            JSONArray data = new JSONArray();
            for (String month : submitted) {
                if (month.compareTo(params.get("startTime")) >= 0 && month.compareTo(params.get("endTime")) <= 0) {
                    data.put(month);
                }
            }
            answer(exchange, 200, success(data));
        } else if ("/market/app".equals(path)) {
            // The name the market holds for the app: from its own settings, else the last one submitted
            String name = CloudCenter.getInstance().acquireConf("host.market.server.app.name", appNames.getOrDefault(appId, ""));
            answer(exchange, 200, success(new JSONObject().put("app_id", appId).put("app_name", name)));
        } else {
            answer(exchange, 404, error("no such path " + path));
        }
    }

    private String urlSignature(String key, String expires) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("key", key);
        fields.put("expires", expires);
        return MarketApiClient.sign(fields, secret);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf('=');
                params.put(URLDecoder.decode(index < 0 ? pair : pair.substring(0, index), "UTF-8"),
                        index < 0 ? "" : URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JSONObject success(Object data) {
        return new JSONObject().put("status", "success").put("data", data);
    }

    private static JSONObject error(String message) {
        return new JSONObject().put("status", "error").put("message", message);
    }

    private static void answer(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
