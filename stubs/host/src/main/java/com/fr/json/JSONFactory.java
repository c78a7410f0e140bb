// Stand-in for the host platform: creates JSON objects and arrays, empty or parsed from text.
package com.fr.json;

public class JSONFactory {

    public static Object createJSON(JSON type) {
        return type == JSON.ARRAY ? new JSONArray() : new JSONObject();
    }

    public static Object createJSON(JSON type, String text) {
        if (text == null) {
            return createJSON(type);
        }
        return type == JSON.ARRAY ? new JSONArray(text) : new JSONObject(text);
    }

    public static Object createJSON(JSON type, Object value) {
        return type == JSON.ARRAY ? new JSONArray((java.util.Collection<?>) value)
                : new JSONObject((java.util.Map<?, ?>) value);
    }
}
