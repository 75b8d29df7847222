package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad network SDK's JSON helpers, which are not rebuilt: plain puts and reads on
 * org.json objects, where a JSON error leaves the object as it was.
 */
class JSONUtils {
    static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    static void putLong(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    static void putInteger(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    static long getLong(JSONObject json, String key, long fallback) {
        return json.optLong(key, fallback);
    }

    /**
     * Returns null for text that is not a JSON object.
     */
    static JSONObject getJSONObjectFromString(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    static class JSONUtilities {
        void put(JSONObject json, String key, Object value) {
            JSONUtils.put(json, key, value);
        }

        int getIntegerFromJSON(JSONObject json, String key, int fallback) {
            return json.optInt(key, fallback);
        }

        String getStringFromJSON(JSONObject json, String key, String fallback) {
            return json.optString(key, fallback);
        }

        boolean getBooleanFromJSON(JSONObject json, String key, boolean fallback) {
            return json.optBoolean(key, fallback);
        }
    }
}
