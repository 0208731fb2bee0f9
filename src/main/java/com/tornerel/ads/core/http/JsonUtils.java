/*
 * Reads one JSON key, returning an empty string when the key is absent, holds JSON null, or
 * reading fails.
 */
package com.tornerel.ads.core.http;

import org.json.JSONObject;

public class JsonUtils {
    public static Object optValue(JSONObject jo, String key) {
        Object value = new String("");
        try {
            if (jo.has(key) && !jo.isNull(key)) {
                value = jo.get(key);
            }
        } catch (Exception e) {
        }
        return value;
    }
}
