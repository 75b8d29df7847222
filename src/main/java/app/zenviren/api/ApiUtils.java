/*
 * Provides the shared JSON plumbing for the transit clients. fetchJson sends a GET through
 * execute, reads the whole body as UTF-8 text and parses it as one JSONObject. The typed getters
 * then read single fields from such objects. Each getter returns a fixed fallback instead of
 * throwing when the key is absent or the value has the wrong type, so callers get sentinel values
 * rather than errors for incomplete records.
 */
package app.zenviren.api;

import android.content.ContentValues;
import android.util.Log;

import app.error.DisruptionFetchException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches JSON documents and reads fields from them with fallback values.
 */
public abstract class ApiUtils {
    /**
     * Returns null both when the key is absent and when its value is not an array; parentObj is
     * dereferenced unconditionally, so it must not be null.
     */
    protected static JSONArray getJsonArray (JSONObject parentObj, String key) {
        if (parentObj.has (key)) {
            try {
                return parentObj.getJSONArray (key);
            }
            catch (JSONException e) {
            }
        }
        return null;
    }
    
    protected static double getDouble (JSONObject parentObj, String key) {
        if (parentObj.has (key)) {
            try {
                return parentObj.getDouble (key);
            }
            catch (JSONException e) {
                Log.d (ContentValues.TAG, e.getMessage (), e);
            }
        }
        // 0.0 cannot be told apart from a real zero, so a missing Lat gives the same value as a
        // coordinate of 0.
        return 0.0;
    }
    
    protected static int getInt (JSONObject parentObj, String key) {
        if (parentObj.has(key)) {
            try {
                return parentObj.getInt(key);
            } catch (JSONException e) {
                Log.d (ContentValues.TAG, e.getMessage(), e);
            }
        }

        // -1 marks a missing or non-numeric value; a field that really holds -1 looks the same to
        // callers.
        return -1;
    }
    
    protected static JSONObject getJsonObject (JSONObject parentObj, String key) {
        if (parentObj.has (key)) {
            try {
                return parentObj.getJSONObject (key);
            }
            catch (JSONException e) {
            }
        }
        return null;
    }
    
    protected static String getString (JSONObject parentObj, String key) {
        if (parentObj.has (key)) {
            try {
                return parentObj.getString (key);
            }
            catch (JSONException e) {
                Log.d (ContentValues.TAG, e.getMessage (), e);
            }
        }
        // Missing or unreadable values become the empty string, so callers can concatenate or test
        // isBlank without a null check.
        return "";
    }
    
    /**
     * SneakyThrows lets the IOException from client.execute escape undeclared, and fetchJson
     * catches it; a null header sends the request with no extra header.
     */
    @SneakyThrows
    private static InputStream execute (String url, Header header) {
        DefaultHttpClient client = new DefaultHttpClient ();
        final HttpGet request = new HttpGet (url);

        if (header != null)
            request.setHeader (header);

        HttpResponse response = client.execute (request);
        return response.getEntity ().getContent ();
    }

    protected static JSONObject fetchJson (String url, Header header) throws DisruptionFetchException {
        InputStream is = null;
        JSONObject jObj = null;
        String json = null;

        try {
            is = ApiUtils.execute (url, header);
            BufferedReader reader = new BufferedReader (new InputStreamReader (
                is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder ();

            String line = null;
            // readLine drops line terminators, so each line is rejoined with a newline, which the
            // JSON parser treats as whitespace.
            while ( ( line = reader.readLine () ) != null )
                sb.append (line).append ("\n");

            json = sb.toString ();

            jObj = new JSONObject (json);
            is.close ();

        }
        catch ( Exception e ) {
            // Network errors, IO errors and malformed JSON all arrive as the same
            // DisruptionFetchException, so only its cause tells them apart.
            throw new DisruptionFetchException (e);
        }

        return jObj;
    }

}
