/*
 * Room database that holds news items and rail incidents, created once per process under the name
 * "info-database" and reached through its two DAO accessors.
 */
package com.garvalin.dcmetro.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garvalin.dcmetro.data.db.news.NewsDao;
import com.garvalin.dcmetro.data.db.rail.RailIncidentDao;

public abstract class InfoDatabase extends RoomDatabase {

    private static volatile InfoDatabase instance;
    public abstract NewsDao newsDao();
    public abstract RailIncidentDao railIncidentDao();

    /**
     * Double-checked locking on the volatile field builds the database only once; the application
     * context keeps the singleton free of any Activity.
     */
    public static InfoDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (InfoDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            InfoDatabase.class, "info-database").build();
                }
            }
        }
        return instance;
    }
}
