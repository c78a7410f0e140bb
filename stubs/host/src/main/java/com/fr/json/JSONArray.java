// Stand-in for the host platform: a JSON array on org.json whose nested values are this package's types.
package com.fr.json;

import java.util.Collection;

public class JSONArray extends org.json.JSONArray {

    public JSONArray() {
        super();
    }

    public JSONArray(Collection<?> values) {
        this();
        for (Object value : values) {
            add(value);
        }
    }

    public JSONArray(String text) {
        this();
        try {
            for (Object value : new org.json.JSONArray(text)) {
                add(value);
            }
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static JSONArray create() {
        return new JSONArray();
    }

    public JSONArray add(Object value) {
        return put(value);
    }

    @Override
    public JSONArray put(Object value) {
        super.put(JSONObject.wrapValue(value));
        return this;
    }

    public boolean contains(Object value) {
        for (Object item : this) {
            if (item == null ? value == null : item.equals(value) || String.valueOf(item).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }
}
