// Stand-in for the host platform: plain HTTP calls; an answer other than 2xx is an IOException.
package com.fr.general.http;

import com.fr.third.org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpToolbox {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 60000;

    public static String get(String url) throws IOException {
        return get(url, null);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                }
            }
        }
        String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        return send(target, "GET", null, null, StandardCharsets.UTF_8);
    }

    public static String upload(String url, HttpEntity entity, Charset charset, Map<String, String> headers, HttpRequestType type) throws IOException {
        return send(url, type.name(), entity, headers, charset);
    }

    private static String send(String url, String method, HttpEntity entity, Map<String, String> headers, Charset charset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (entity != null) {
                connection.setDoOutput(true);
                if (entity.getContentType() != null && connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                if (entity.getContentLength() >= 0) {
                    connection.setFixedLengthStreamingMode(entity.getContentLength());
                } else {
                    connection.setChunkedStreamingMode(0);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            String body = read(in, charset);
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url + ": " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        }
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
