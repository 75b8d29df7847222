/*
 * Refreshes rail line and station data in RailDatabase from the ZenvirenApi web service. A start
 * intent with the refresh action registers an observer on the database's created LiveData, then
 * opens the database on a background thread. Each non-null emission starts a RailDbRefreshTask.
 * The task syncs lines, then syncs stations inside one transaction. It stores the fetch time in
 * default shared preferences and, on the main thread, calls the stop callback so the service
 * stops.
 */
package com.garvalin.android.dcmetro.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.dao.LineDao;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailLine;
import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;

import java.util.ArrayList;

public class RailDBRefreshService extends StopAwareService {
    
    private static final String TAG = RailDBRefreshService.class.getSimpleName();
    private RailDbRefreshTask refreshTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling super first lets LifecycleService move its lifecycle on, which observe(this)
        // below needs before it delivers values.
        final int result = super.onStartCommand(intent, flags, startId);

        Log.d(TAG, "onStartCommand Called");
        if (intent != null) {
            final String action = intent.getAction();
            Log.d(TAG, "Action: " + action);
            if ("com.garvalin.android.dcmetro.service.action.RefreshRailInfo".equals(action)) {

                Log.d(TAG, "Action: ACTION_REFRESH_RAIL_INFO");

                // Handle the service action

                final RailDatabase database = RailDatabase.getInstance(getApplicationContext());

                LiveData<Boolean> carryOnLiveData = database.getDatabaseCreated();
                // A null value starts nothing; true or false each start a refresh task with the
                // stop callback held at this moment.
                carryOnLiveData.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean carryOn) {

                        Log.d(TAG, "->getDatabaseCreated->onChanged(): " + carryOn);

                        if (carryOn != null) {
                            refreshTask = new RailDbRefreshTask(database, stopCallback, getApplicationContext());
                            refreshTask.execute();
                        }
                    }
                });

                // Opening the database lets a new install seed it, which signals it created.
                openDatabase();
            }
        }

        return result;
    }
    
    @SuppressLint("StaticFieldLeak")
    protected void openDatabase() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                RailDatabase.getInstance(getApplicationContext()).getOpenHelper().getWritableDatabase();
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    class RailDbRefreshTask extends AsyncTask<Void, Void, Void> {

        private RailDatabase database;
        private StopCallback callback;
        private Context appContext;

        /**
         * Keeps the application context rather than the passed context, so the task holds nothing
         * tied to a shorter-lived component.
         */
        RailDbRefreshTask(RailDatabase database, StopCallback callback, Context context) {
            this.database = database;
            this.callback = callback;
            this.appContext = context.getApplicationContext();
        }
    
        /**
         * A failed fetch only prints the stack trace and leaves lines null, so no line rows
         * change.
         */
        private void syncLines(RailDatabase database) {
            RailLine[] lines = null;
            try {
                lines = ZenvirenApi.getRailLines();
            } catch (DisruptionFetchException e) {
                e.printStackTrace();
            }

            if (lines != null) {
                LineDao lineDao = database.getLineDao();
                for (RailLine line : lines) {
                    // Looks up the stored line by its line code; reusing the found entity keeps
                    // any of its fields not set below, while a miss starts from a new entity.
                    LineEntity lineEntity = lineDao.findByName(line.lineCode);
                    if (lineEntity == null) {
                        lineEntity = new LineEntity();
                    }
                
                    lineEntity.setDisplayName(line.displayName);
                    lineEntity.setEndStationCode(line.endStationCode);
                    lineEntity.setInternalDestination1(line.internalDestination1);
                    lineEntity.setInternalDestination2(line.internalDestination2);
                    lineEntity.setLineCode(line.lineCode);
                    lineEntity.setStartStationCode(line.startStationCode);

                    // Every line, found or new, goes through insert with six fields copied from
                    // the fetched RailLine.
                    lineDao.insert(lineEntity);
                }
            }
        }
    
        private void syncStations(RailDatabase database) {
            Log.d(TAG, "handleFetchStations Start...");

            ArrayList<StationEntity> stationEntities = null;
            try {
                long timeStart = System.currentTimeMillis();
                Log.d(TAG, "WS Fetch Stations Start...");
                // Passes null to getStations; a thrown DisruptionFetchException is logged and
                // leaves stationEntities null, so the database step is skipped.
                stationEntities = ZenvirenApi.getStations(null);
                Log.d(TAG, "WS Fetch Stations Complete: " + (stationEntities != null ? stationEntities.size() : 0));
                long timeEnd = System.currentTimeMillis();
                Log.d(TAG, "Total Time: " + (timeEnd - timeStart) + "ms");
            } catch (DisruptionFetchException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            if (stationEntities != null) {

                Log.d(TAG, "Processing Stations Start...");

                long timeStart = System.currentTimeMillis();
                // The clear and every update or insert belong to one transaction, committed when
                // endTransaction runs after setTransactionSuccessful.
                database.beginTransaction();

                database.getStationDao().clearStations();

                for (StationEntity stationEntity : stationEntities) {

                    // The id is looked up by nameKo after the clear; a positive id updates that
                    // row with the fetched entity, and any other value, such as 0, inserts it as
                    // new.
                    int id = database.getStationDao().getStationId(stationEntity.nameKo);
                    Log.d(TAG, ">Obtained ID: " + id);

                    if (id > 0) {
                        // Update
                        stationEntity.id = id;
                        database.getStationDao().update(stationEntity);
                        Log.d(TAG, ">>Updated StationEntity (" + id + "): " + stationEntity.name);
                    } else {
                        // Insert
                        database.getStationDao().insertStation(stationEntity);
                        Log.d(TAG, ">>Inserted New StationEntity: " + stationEntity.name);
                    }
                }

                database.setTransactionSuccessful();
                database.endTransaction();
                // timeEnd minus timeStart covers only the database work, apart from the fetch
                // timing logged above.
                long timeEnd = System.currentTimeMillis();

                Log.d(TAG, "Processing Stations Complete!");
                Log.d(TAG, "Total Time: " + (timeEnd - timeStart) + "ms");
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Lines sync before stations; each step handles its own fetch failure, so a failed
            // line fetch does not stop the station sync.
            syncLines(database);
            syncStations(database);

            Log.d(TAG, "Database Create/Update Complete!");

            SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(appContext);
            // The fetch time is stored even when one or both fetches failed.
            defaultSp.edit().putLong("lastStationInfoFetch", System.currentTimeMillis()).apply();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread once doInBackground returns.
            callback.onFinished();
        }
    }
}
