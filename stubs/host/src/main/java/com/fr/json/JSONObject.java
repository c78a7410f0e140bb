// Stand-in for the host platform: a JSON object on org.json whose nested values are this package's types.
package com.fr.json;

import java.util.Map;

public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(Map<?, ?> map) {
        this();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            put(String.valueOf(entry.getKey()), entry.getValue());
        }
    }

    public JSONObject(String text) {
        this();
        try {
            org.json.JSONObject parsed = new org.json.JSONObject(text);
            for (String key : parsed.keySet()) {
                put(key, parsed.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static JSONObject create() {
        return new JSONObject();
    }

    @Override
    public JSONObject put(String key, Object value) {
        super.put(key, wrapValue(value));
        return this;
    }

    @Override
    public JSONObject optJSONObject(String key) {
        Object value = opt(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public JSONArray optJSONArray(String key) {
        Object value = opt(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    static Object wrapValue(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        if (value instanceof java.util.Collection) {
            return new JSONArray((java.util.Collection<?>) value);
        }
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            return new JSONObject(((org.json.JSONObject) value).toMap());
        }
        if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            return new JSONArray(((org.json.JSONArray) value).toList());
        }
        return value;
    }
}
