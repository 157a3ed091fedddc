// Stand-in for the speech SDK's JSON helper (the in-tree com.quavador SDK ships without its core).
package com.quavador.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONUtil {
    /** Puts the value under the key; a value JSON refuses (NaN) is left out. */
    public static void putQuietly(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // left out
        }
    }

    /** Puts every entry of from into json. */
    public static void putQuietly(JSONObject json, JSONObject from) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            putQuietly(json, key, from.opt(key));
        }
    }
}
