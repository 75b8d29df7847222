/*
 * Base class giving service clients an HTTP fetch plus lenient JSON field access. fetchJson
 * downloads and parses a whole response, checkError turns an embedded error array into an
 * exception, and the typed getters return a fixed default instead of throwing when a field is
 * missing or has the wrong type.
 */
package app.json;

import android.util.Log;

import app.error.DisruptionFetchException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHelper {

    private static String TAG = "JSONHelper";

    /**
     * Only the first entry of a non-empty "error" array is reported, using its msg text, or an
     * empty message if msg is absent; an empty array passes silently.
     */
    protected static void checkError(JSONObject json) throws DisruptionFetchException, JSONException {
        if (json.has("error")) {
            JSONArray arr = json.getJSONArray("error");
            if (arr.length() > 0) {
                JSONObject error = arr.getJSONObject(0);
                if (error != null) {
                    throw new DisruptionFetchException(getString(error, "msg"));
                }
            }
        }
    }

    /**
     * Any failure, whether connection, timeout, HTTP error status or malformed JSON, is wrapped in
     * DisruptionFetchException, so a successful call never returns null. Lines are rejoined with
     * "\n", which the JSON parser treats as whitespace.
     */
    protected static JSONObject fetchJson(String url) throws DisruptionFetchException {
        try {
            InputStream is = openUrlStream(url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line).append("\n");
            }
            String jsonData = data.toString();
            JSONObject jsonResponse = new JSONObject(jsonData);
            is.close();
            return jsonResponse;
        } catch (Exception e) {
            throw new DisruptionFetchException(e);
        }
    }

    /**
     * Defaults are defValue here, 0 for doubles, -1 for ints and "" for strings; a type mismatch
     * is logged at debug level before the default is returned.
     */
    protected static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        if (json.has(key)) {
            try {
                return json.getBoolean(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }
        return defValue;
    }

    protected static double getDouble(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return json.getDouble(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }
        return 0;
    }

    protected static int getInt(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return json.getInt(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }
        return -1;
    }

    protected static String getString(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }
        return "";
    }

    /**
     * Connect and read each wait at most five seconds; only the response stream is handed back,
     * not the connection.
     */
    protected static InputStream openUrlStream(String url) throws IOException {
        URL nextUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) nextUrl.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn.getInputStream();
    }
}
