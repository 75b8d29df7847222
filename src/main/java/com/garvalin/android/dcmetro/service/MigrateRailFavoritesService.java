/*
 * Copies favorite stations from the legacy metro database into the route table of RailDatabase and
 * records that the copy happened. Handling the migrate action queues a background clear of that
 * table, then observes the database's created LiveData. A non-null value starts a
 * RailFavoritesMigrationTask, which resolves each legacy station to a station id and inserts a
 * TrainStation. The task then sets the flag and finally calls the stop callback.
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

import com.garvalin.android.dcmetro.db.entity.Station;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;
import app.metro.database.MetroDbHelper;

public class MigrateRailFavoritesService extends StopAwareService {

    private static final String TAG = MigrateRailFavoritesService.class.getSimpleName();
    private RailFavoritesMigrationTask migrationTask;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, MigrateRailFavoritesService.class);
        // Shares its action string with the bus migration service; the explicit component keeps
        // the two apart.
        intent.setAction("com.garvalin.android.dcmetro.service.action.MigrateFavorites");
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super call lets LifecycleService advance its lifecycle so the observer registered
        // below becomes active.
        final int result = super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand Called");
        if (intent != null) {
            final String action = intent.getAction();
            Log.d(TAG, "Action: " + action);
            if ("com.garvalin.android.dcmetro.service.action.MigrateFavorites".equals(action)) {

                // Handle the service action
                Log.d(TAG, "handleMigrateFavorites()");

                // Empties getRouteDao(), the table the loop below fills with TrainStation rows.
                // Queued before the migration task, since the observer below can start that task
                // at once when the database is already created.
                clearDatabase();

                final RailDatabase database = RailDatabase.getInstance(getApplicationContext());
                LiveData<Boolean> carryOnLiveData = database.getDatabaseCreated();

                carryOnLiveData.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean carryOn) {
                        Log.d(TAG, "handleMigrateFavorites->getDatabaseCreated->onChanged(): " + carryOn);
                        // Any non-null emission, true or false, starts a task with the callback
                        // the service holds at this moment.
                        if (carryOn != null) {
                            migrationTask = new RailFavoritesMigrationTask(database, stopCallback);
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
                RailDatabase.getInstance(getApplicationContext()).getRouteDao().deleteAllExcept(new int[0]);
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    class RailFavoritesMigrationTask extends AsyncTask<Void, Void, Void> {

        RailDatabase database;
        public StopCallback callback;

        public RailFavoritesMigrationTask(RailDatabase database, StopCallback callback) {
            this.database = database;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
    
            /*
             * Get records from Old DB
             */
            MetroDbHelper oldDb = MetroDbHelper.getInstance(getApplicationContext());
            // A null or empty array skips the loop; the count, the logs and the flag still follow.
            Station[] stations = oldDb.getFavoriteStations();
            int numRecords = 0;
            if (stations != null && stations.length > 0) {
                for (int i = 0; i < stations.length; i++) {
                    Station station = stations[i];
                    // The id comes from the station DAO, looked up by the legacy station's
                    // lineCodes, so the result depends on what the station table holds at this
                    // point.
                    int stationId = database.getStationDao().getStationId(station.lineCodes);
                    // The loop index i becomes the second constructor argument, giving 0, 1, 2 …
                    // in legacy order, and 0 is passed as the first.
                    TrainStation trainStation = new TrainStation(
                            0, i, stationId, station.notes
                    );
                    database.getRouteDao().insert(trainStation);
                    numRecords++;
                }
            }

            /*
             * Counts and flipping the flag
             */

            int newCount = database.getRouteDao().count();

            // numRecords counts the inserts made here, while newCount is read back from the table
            // after the loop.
            Log.d(TAG, "Legacy Records Migrated: " + numRecords);
            Log.d(TAG, "Records in New DB: " + newCount);
    
            // Set whether or not any stations were found; apply() saves it asynchronously.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .edit().putBoolean("hasMigratedRailFavorites", true).apply();
            
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Called on the main thread after the background work finishes.
            callback.onFinished();
        }
    }
}
