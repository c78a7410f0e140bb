// Stand-in for the host platform: malformed JSON text.
package com.fr.json;

public class JSONException extends org.json.JSONException {

    public JSONException(String message) {
        super(message);
    }
}
