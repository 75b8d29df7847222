/*
 * Room database for bus data, built once per process and seeded with agency records when it is
 * first created. getInstance builds the database with a creation callback and, if the database
 * file is already on disk, posts true to the databaseCreated LiveData right away. When Room first
 * creates the file, the callback starts SeedTask, which inserts eleven agency records through
 * transitAgencyDao on a background thread and then posts true itself. Either way, observers of
 * isDatabaseCreated learn when the data is ready.
 */
package com.garvalin.dcmetro.data.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garvalin.dcmetro.data.db.dao2.BusFavoriteDao;
import com.garvalin.dcmetro.data.db.dao2.BusLineDao;
import com.garvalin.dcmetro.data.db.dao2.BusPredictionDao;
import com.garvalin.dcmetro.data.db.dao2.BusPredictionsGroupDao;
import com.garvalin.dcmetro.data.db.dao2.PathDao;
import com.garvalin.dcmetro.data.db.dao2.PredictionDao;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;

import java.io.File;

public abstract class BusDatabase extends RoomDatabase {

    private static final String TAG = BusDatabase.class.getSimpleName();
    private static final String DATABASE_NAME = "bus-database";


    /**
     * Holds true once the database is known to contain its seed data; on a fresh install it has no
     * value until seeding finishes, so observers receive nothing before then.
     */
    private final MutableLiveData<Boolean> databaseCreated = new MutableLiveData<>();

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile BusDatabase instance;

    public abstract BusFavoriteDao routeDao();
    public abstract BusLineDao transitAgencyDao();
    public abstract BusPredictionDao scheduleDao();
    public abstract PredictionDao alertDao();
    public abstract PathDao vehicleDao();
    public abstract BusPredictionsGroupDao stopDao();

    /**
     * Double-checked locking: only the first caller builds the database, and later callers take
     * the unlocked fast path; the application context is passed so the singleton keeps no Activity
     * alive.
     */
    public static BusDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (BusDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context.getApplicationContext());
                    // On later launches the file already exists and onCreate does not fire, so
                    // this check is what marks the database ready; on first launch the file is
                    // absent and SeedTask marks it instead.
                    instance.checkExistingDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void markDatabaseCreated() {
        // postValue rather than setValue, because this is called from the SeedTask background
        // thread and setValue may only be called on the main thread.
        databaseCreated.postValue(true);
    }

    private void checkExistingDatabase(Context context) {
        final File database = context.getDatabasePath(DATABASE_NAME);
        if (database.exists()) {
            markDatabaseCreated();
        }
    }

    private static BusDatabase buildDatabase(final Context context) {
        RoomDatabase.Builder<BusDatabase> builder =
                Room.databaseBuilder(context, BusDatabase.class, DATABASE_NAME);
        // onCreate fires only when Room creates the database file, which happens on the first
        // open, not inside build().
        builder.addCallback(new RoomDatabase.Callback() {
            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                super.onCreate(db);
                Log.d(TAG, "DatabaseBuilder.onCreate()");
                // Seeding is handed to an AsyncTask so the inserts run on a background thread
                // instead of the thread that opened the database.
                new SeedTask(context).execute();
            }
        });

        return builder.build();

    }

    public LiveData<Boolean> isDatabaseCreated() {
        return databaseCreated;
    }

    static class SeedTask extends AsyncTask<Void, Void, Void> {
        /**
         * Only the application context is stored, which outlives any screen; the annotation
         * silences the lint warning about a Context held by a static nested class.
         */
        @SuppressLint("StaticFieldLeak")
        private Context appContext;

        SeedTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        private void seedAgencies(BusDatabase db) {

            AgencyRecord metroBus = new AgencyRecord(0, 0, "Metro Bus", "Metro Bus", true, "zenviren", "DC", 0);
            AgencyRecord circulator = new AgencyRecord(0, 1, "Circulator", "Circulator", true, "dc-circulator", "DC", 1);
            AgencyRecord arlington = new AgencyRecord(0, 5, "Arlington Transit", "ART", true, "art", "Virginia", 2);
            AgencyRecord fairfaxConnector = new AgencyRecord(0, 10, "Fairfax Connector", "Connector", true, "ffx-conn", "Virginia", 3);
            AgencyRecord fairfaxCue = new AgencyRecord(0, 2, "Fairfax CUE", "CUE", true, "fairfax", "Virginia", 4);
            AgencyRecord dash = new AgencyRecord(0, 9, "Alexandria DASH", "DASH", true, "dash", "Virginia", 5);
            AgencyRecord rideon = new AgencyRecord(0, 6, "RideOn", "RideOn", false, "rideon", "Maryland", 6);
            AgencyRecord bus = new AgencyRecord(0, 3, "TheBus (PG County)", "TheBus", true, "pgc", "Maryland", 7);
            AgencyRecord umd = new AgencyRecord(0, 4, "University of Maryland", "UMD", true, "umd", "Maryland", 8);
            AgencyRecord dcstreetcar = new AgencyRecord(0, 8, "DC Streetcar", "Streetcar", false, "dc-streetcar", "DC", 9);
            AgencyRecord gmuBus = new AgencyRecord(0, 7, "GMU", "GMU", false, "gmu", "DC", 10);

            // Each record is inserted by its own DAO call rather than as one batch.
            db.transitAgencyDao().insert(metroBus);
            db.transitAgencyDao().insert(circulator);
            db.transitAgencyDao().insert(arlington);
            db.transitAgencyDao().insert(fairfaxConnector);
            db.transitAgencyDao().insert(fairfaxCue);
            db.transitAgencyDao().insert(dash);
            db.transitAgencyDao().insert(rideon);
            db.transitAgencyDao().insert(bus);
            db.transitAgencyDao().insert(umd);
            db.transitAgencyDao().insert(dcstreetcar);
            db.transitAgencyDao().insert(gmuBus);
        }



        @Override
        protected Void doInBackground(final Void... params) {
            long beginTime = System.currentTimeMillis();
            // onCreate runs only once the database is opened, which is after instance has been
            // assigned, so this returns the existing singleton instead of building a second one.
            BusDatabase database = BusDatabase.getInstance(appContext);
            seedAgencies(database);
            // Marked only after all inserts finish, so an observer never sees true while agencies
            // are still missing.
            database.markDatabaseCreated();
            Log.d(TAG, "Set Database Created");
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - beginTime;
            Log.d(TAG, ">>>Total Time to create BUS database: " + totalTime +"ms");

            return null;
        }

    }
}
