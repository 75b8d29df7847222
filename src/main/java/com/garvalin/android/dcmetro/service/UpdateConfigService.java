/*
 * Downloads a small text configuration at most once per ten minutes and turns its first three
 * lines into three boolean preferences. onStartCommand checks the last retrieval time and either
 * starts a FileDownloadTask with this service as listener or stops at once. onFileDownloaded reads
 * the file, stores the flags through PreferenceStore, records the retrieval time and stops the
 * service.
 */
package com.garvalin.android.dcmetro.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import app.prefs.PreferenceStore;
import app.tasks.FileDownloadListener;
import app.tasks.FileDownloadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class UpdateConfigService extends Service implements FileDownloadListener {

    private static final String TAG = "UpdateConfigService";
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Started Service");

        // We only want to update configuration once every 10 minutes
        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to 0 when nothing is stored, so the first start always downloads.
        long lastRetrieved = defaultSp.getLong("config_last_retrieved", 0L);
        long now = System.currentTimeMillis();
        long tenMinutesInMillis = 10 * 60 * 1000;

        // With tenMinutesInMillis = 600000, lastRetrieved = 1000 and now = 601000 give a gap of
        // exactly 600000, which is not greater, so the cache is used; now = 601001 downloads.
        if (now - lastRetrieved > tenMinutesInMillis) {
            // Passes the URL, the cache directory path and a file name; this service is the
            // listener whose onFileDownloaded receives the result.
            new FileDownloadTask(this).execute(
                    "http://www.config.example/usewebservice.txt",
                    getCacheDir().getAbsolutePath(),
                    "usewebservice.txt");

            Log.d(TAG, "Loading configuration");
        } else {
            Log.d(TAG, "Using cached configuration");
            stopSelf();
        }
        
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound.
        return null;
    }

    @Override
    public void onFileDownloaded(File downloadedFile) {
        
        if (downloadedFile != null) {
            if (downloadedFile.exists()) {
                // Read File Data
                ArrayList<String> entries = new ArrayList<>();

                BufferedReader reader = null;

                try {
                    // A read error is only logged; lines read before it stay in entries and are
                    // still applied below.
                    reader = new BufferedReader(new FileReader(downloadedFile));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        entries.add(line.trim());
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }

                try {
                    // These defaults apply when the file has fewer lines: use_ws false, bus_use_ws
                    // true, rail_use_rss true.
                    String useWSStr = "false",
                            busWSStr = "true",
                            railRssStr = "true";
                    
                    if (entries.size() > 0) {
                        useWSStr = entries.get(0);
                    }

                    if (entries.size() > 1) {
                        busWSStr = entries.get(1);
                    }

                    if (entries.size() > 2) {
                        railRssStr = entries.get(2);
                    }

                    Log.d(TAG, "Use Train WS: " + useWSStr);
                    Log.d(TAG, "Use Bus WS: " + busWSStr);
                    Log.d(TAG, "Use Rail RSS: " + railRssStr);

                    // Boolean.parseBoolean yields true only for "true" in any letter case, so any
                    // other text, including an empty line, stores false; e.g. lines "true" and
                    // "no" give use_ws true, bus_use_ws false and rail_use_rss true by default.
                    PreferenceStore.putBoolean(getApplicationContext(), "use_ws", Boolean.parseBoolean(useWSStr));
                    PreferenceStore.putBoolean(getApplicationContext(), "bus_use_ws", Boolean.parseBoolean(busWSStr));
                    PreferenceStore.putBoolean(getApplicationContext(), "rail_use_rss", Boolean.parseBoolean(railRssStr));
                    
                    // Set last retrieved
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit().putLong("config_last_retrieved", System.currentTimeMillis())
                            .commit();
                } catch (Throwable t) {
                    Log.e(TAG, t.getMessage(), t);
                }

            }
        }

        // Reached for null, missing and parsed files alike; the retrieval time is saved only after
        // the flags are stored, and commit() writes it synchronously, so a failed download retries
        // on the next start.
        stopSelf();
    }
}
