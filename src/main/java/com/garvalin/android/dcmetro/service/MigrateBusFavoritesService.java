/*
 * Copies bus favorites from the legacy database into BusDatabase, then marks the copy as done in
 * default shared preferences. A start intent with the migrate action first queues a background
 * clear of the stop table, then watches the database's created LiveData. Once that emits a
 * non-null value, a BusFavoritesMigrationTask reads the legacy favorites and inserts one
 * FavoriteRecord for each. It then sets the flag and, back on the main thread, calls the stop
 * callback so the service stops itself.
 */
package com.garvalin.android.dcmetro.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;
import app.nextbus.data.model.Favorite;
import app.nextbus.db.NextBusDbHelper;

import java.util.ArrayList;

public class MigrateBusFavoritesService extends StopAwareService {

    private static final String TAG = MigrateBusFavoritesService.class.getSimpleName();
    private BusFavoritesMigrationTask migrationTask;

    /**
     * Builds an explicit intent for this class; the rail migration service uses the same action
     * string, but each intent reaches only its own class.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MigrateBusFavoritesService.class);
        intent.setAction("com.garvalin.android.dcmetro.service.action.MigrateFavorites");
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // LifecycleService needs this super call to move its lifecycle forward, and the
        // observe(this) below depends on that to deliver values.
        final int result = super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand Called");
        if (intent != null) {
            final String action = intent.getAction();
            Log.d(TAG, "Action: " + action);
            if ("com.garvalin.android.dcmetro.service.action.MigrateFavorites".equals(action)) {

                // Handle the service action
                Log.d(TAG, "handleMigrateFavorites()");

                // Both this and the migration task go through AsyncTask.execute, which runs tasks
                // one at a time in the order they are submitted, so the clear goes first even when
                // the observer below starts the migration at once.
                clearDatabase();

                final BusDatabase database = BusDatabase.getInstance(getApplicationContext());
                LiveData<Boolean> carryOnLiveData = database.isDatabaseCreated();

                // The observer is tied to this service's lifecycle; a null value starts nothing,
                // while true and false both start a migration task.
                carryOnLiveData.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean carryOn) {
                        Log.d(TAG, "handleMigrateFavorites->getDatabaseCreated->onChanged(): " + carryOn);
                        if (carryOn != null) {
                            // The task takes the stopCallback field's value at this moment.
                            migrationTask = new BusFavoritesMigrationTask(database, stopCallback);
                            migrationTask.execute();
                        }
                    }
                });
            }
        }

        return result;
    }
    
    @SuppressLint("StaticFieldLeak")
    protected void clearDatabase() {
        // Clear the DB
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                BusDatabase.getInstance(getApplicationContext()).stopDao().deleteAll();
                return null;
            }
        }.execute();
    }
    
    @SuppressLint("StaticFieldLeak")
    class BusFavoritesMigrationTask extends AsyncTask<Void, Void, Void> {

        BusDatabase database;
        public StopCallback callback;

        public BusFavoritesMigrationTask(BusDatabase database, StopCallback callback) {
            this.database = database;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... parameters) {
            
            /*
             * Get records from Old DB
             */
            NextBusDbHelper oldDb = NextBusDbHelper.getInstance(getApplicationContext());
            // A null or empty result skips the loop, but the count, the logs and the flag still
            // follow.
            ArrayList<Favorite> favorites = oldDb.getFavorites();
            int migratedCount = 0;
    
            if (favorites != null && favorites.size() > 0) {
                for (Favorite fav : favorites) {

                    // Both coordinates stay null unless both strings parse; e.g. lat "38.9" with
                    // lon "abc" parses lat, then the failure on lon resets both to null.
                    Double lat = null, lng = null;
                    if (fav != null) {
                        if (fav.lat != null && fav.lon != null) {
                            try {
                                lat = Double.parseDouble(fav.lat);
                                lng = Double.parseDouble(fav.lon);
                            } catch (NumberFormatException |NullPointerException ignored) {
                                lat = null;
                                lng = null;
                            }
                        }
                    }
                    // migratedCount++ passes the value before incrementing, so records get 0, 1, 2
                    // … in legacy order and the counter ends equal to the number inserted.
                    FavoriteRecord favRecord = new FavoriteRecord(
                            0L, migratedCount++, fav.customName,
                            fav.type, fav.routeName, fav.directionName,
                            fav.stopName, fav.routeId, fav.directionId,
                            fav.stopId, fav.nextbusId, lat,
                            lng
                    );
        
                    database.stopDao().insert(favRecord);
                }
            }

            /*
             * Counts and flipping the flag
             */

            int newCount = database.stopDao().getCount();

            // migratedCount counts the inserts made here, while newCount is read back from the
            // table after the loop.
            Log.d(TAG, "Legacy Bus Records Migrated: " + migratedCount);
            Log.d(TAG, "Records in New DB: " + newCount);

            // The flag is set even when no favorites were found; apply() writes it asynchronously.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .edit().putBoolean("hasMigratedBusFavorites", true).apply();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground returns.
            callback.onFinished();
        }
    }
}
