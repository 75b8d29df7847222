/*
 * Defines the app's Room database of lines, stations, default-station links and station details,
 * shared through one lazily built instance that is bound to the application context. The first
 * time Room creates the database file, its creation callback starts a background seeder. The
 * seeder fills the tables in a fixed order: hardcoded lines, then stations read from an XML
 * resource (each paired with a default-station row whose line comes from a properties resource),
 * then station details from a second XML resource. After seeding, it posts true to a LiveData flag
 * so the UI can wait for data. The flag is also set at once when the database file already exists
 * as the instance is built.
 */
package com.garvalin.dcmetro.data.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garvalin.dcmetro.data.db.entity.station.DefaultStationEntity;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationDetailEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.dao.AmenitiesDao;
import com.garvalin.dcmetro.data.db.dao.BasePredictionDao;
import com.garvalin.dcmetro.data.db.dao.LineDao;
import com.garvalin.dcmetro.data.db.dao.StationDao;

import app.data.repo.RawResources;
import app.data.repo.XmlResources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Database(entities = {LineEntity.class,
        StationEntity.class,
        DefaultStationEntity.class,
        StationDetailEntity.class}, version = 1, exportSchema = false)
public abstract class RailDatabase extends RoomDatabase {
    private static final String LOG_TAG = RailDatabase.class.getSimpleName();

    // File name passed to Room and also checked on disk by markCreatedIfDatabaseExists, so the two
    // must stay equal.
    private static final String DATABASE_NAME = "rail-database";

    private static RailDatabase instance;

    // Posted from the seeder's background thread, so postValue is used; observers receive the
    // value on the main thread. It stays unset until seeding finishes or an existing file is
    // found.
    private final MutableLiveData<Boolean> databaseCreated = new MutableLiveData<>();

    private void setDatabaseCreated(){
        databaseCreated.postValue(true);
    }

    // Covers later launches: onCreate does not fire again once the file exists, so without this
    // check the flag would never become true after the first run.
    private void markCreatedIfDatabaseExists(Context context) {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (dbFile.exists()){
            setDatabaseCreated();
        }
    }

    public abstract LineDao getLineDao();
    public abstract BasePredictionDao getDefaultStationDao();
    public abstract StationDao getStationDao();
    public abstract AmenitiesDao getRouteDao();

    public LiveData<Boolean> getDatabaseCreated(){
        return databaseCreated;
    }

    // The callback's onCreate runs only when Room first creates the file, not on every open, so
    // seeding happens once per install.
    private static RailDatabase buildDatabase(final Context appContext) {
        Builder<RailDatabase> builder = Room.databaseBuilder(appContext, RailDatabase.class, DATABASE_NAME);
        builder.addCallback(new Callback() {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                super.onCreate(db);
                Log.d(LOG_TAG, "DatabaseBuilder.onCreate()");
                // Seeding runs on the AsyncTask executor so that onCreate, which runs inside
                // Room's open, returns without waiting for the inserts.
                new DatabaseSeeder(appContext).execute();
            }
        });
        return builder.build();
    }

    // Builds the database on the first call and returns the same object afterward. The application
    // context is used so the static field does not hold on to an activity.
    public static RailDatabase getInstance(final Context context){
        if (instance == null){
            synchronized (RailDatabase.class){
                instance = RailDatabase.buildDatabase(context.getApplicationContext());
                instance.markCreatedIfDatabaseExists(context.getApplicationContext());
            }
        }
        return instance;
    }

    // Holds only the application context, which is why the static-field lint warning is
    // suppressed.
    private static class DatabaseSeeder extends AsyncTask<Void, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        private Context appContext;

        public DatabaseSeeder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /**
         * Inserts the seven line rows in this fixed order. The "All Lines" row passes 1 and empty
         * strings as its first and last arguments, while the others pass 0 and nulls.
         */
        private void seedLines(RailDatabase database) {
            LineDao lineDao = database.getLineDao();
            lineDao.insert(new LineEntity(1, "All Lines", "", "", "","", ""));
            lineDao.insert(new LineEntity(0, "Green", "E10", null, null, "GR", "F11"));
            lineDao.insert(new LineEntity(0, "Blue", "G05", null, null, "BL", "J03"));
            lineDao.insert(new LineEntity(0, "Silver", "G05", null, null, "SV", "N06"));
            lineDao.insert(new LineEntity(0, "Red", "B11", "A11", "B08", "RD", "A15"));
            lineDao.insert(new LineEntity(0, "Orange", "D13", null, null, "OR", "K08"));
            lineDao.insert(new LineEntity(0, "Yellow", "E06", "E01", null, "YL", "C15"));
        }

        private void seedStations(RailDatabase database) {
            // Maps each station's "l" value to a line id. That id is used when building the
            // default-station row.
            Properties props = loadStationProperties();

            XmlResourceParser parser = appContext.getResources().getXml(XmlResources.STATIONS);

            // Placeholder so that a text event before the first entry has an object to write into;
            // it is never inserted.
            StationEntity station = new StationEntity(0, null,
                    null, false, false, false, false, false, false,
                    null, null, null, 0, 0,
                    null, null, null, null);
            try{
                int event;

                // getName() is null on TEXT events, and "entry".equalsIgnoreCase(null) is false,
                // so text nodes fall through to the TEXT branch without an exception.
                while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if ("entry".equalsIgnoreCase(parser.getName()) &&
                            event == XmlPullParser.START_TAG){
                        // we're at a new station, so create a new one
                        station = new StationEntity(
                                0,
                                null,
                                null, false, false, false, false, false, false,
                                null, null, null, 0, 0,
                                null, null, null, null);

                        // l
                        String stationIdS = parser.getAttributeValue(null, "l");
                        // The "l" attribute serves as both numeric id and link, so it must be all
                        // digits; a non-numeric value throws NumberFormatException, which is not
                        // caught and ends the whole seeding task.
                        station.setId(Integer.parseInt(stationIdS));
                        // The name holds the raw "l" string, and it is the key for the properties
                        // lookup at insert time. The display name from "n" goes into the sort key.
                        station.setName(stationIdS);

                        // n
                        String stationName = parser.getAttributeValue(null, "n");
                        station.setSortKey(stationName);

                        // lat
                        double latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                        station.setLat(latitude);
                        // long
                        double longitude = Double.parseDouble(parser.getAttributeValue(null, "long"));
                        station.setLng(longitude);

                        // Only the exact value "1" sets a flag. An absent attribute or any other
                        // value leaves the false set by the fresh entity.
                        if ("1".equals(parser.getAttributeValue(null, "blue"))){
                            station.favorite = true;
                        }
                        if ("1".equals(parser.getAttributeValue(null, "green"))){
                            station.active = true;
                        }
                        if ("1".equals(parser.getAttributeValue(null, "red"))){
                            station.express = true;
                        }
                        if ("1".equals(parser.getAttributeValue(null, "orange"))){
                            station.visible = true;
                        }
                        if ("1".equals(parser.getAttributeValue(null, "yellow"))) {
                            station.accessible = true;
                        }
                        if ("1".equals(parser.getAttributeValue(null, "silver"))) {
                            station.transfer = true;
                        }

                        continue;
                    }
                    else if (event == XmlPullParser.TEXT){
                        // Trimming turns whitespace-only text into "", which is still non-null and
                        // so would take one of the three slots below.
                        String text = parser.getText();

                        if (text == null){
                            continue;
                        }
                        else{
                            text = text.trim();
                        }

                        // Text nodes fill the three station codes in document order; any
                        // text after the third is dropped.
                        if (station.getNameKo() == null) {
                            station.setNameKo(text);
                        }
                        else if (station.getNameEn() == null){
                            station.setNameEn(text);
                        }
                        else if (station.getNameJp() == null){
                            station.setNameJp(text);
                        }
                    }
                    else if ("entry".equalsIgnoreCase(parser.getName()) &&
                            event == XmlPullParser.END_TAG){
                        // Inserting at the closing tag means all text codes have been collected.
                        // The returned row id is narrowed to int for the link; for example, row 42
                        // gives DefaultStationEntity(0, lineId, 42).
                        long id = database.getStationDao().insertStation(station);

                        // Create a Default Station entry for this station.
                        String lineId = props.getProperty(station.getName());
                        DefaultStationEntity lineStation =
                                new DefaultStationEntity(0, lineId, (int) id);

                        database.getStationDao().insertLineStation(lineStation);

                        Log.d(LOG_TAG, "Created Default Station: " + station.getSortKey());
                    }
                }
            }
            catch (XmlPullParserException ex) {
                // A parse error ends station seeding. Rows already inserted stay, and
                // doInBackground still goes on to details and sets the flag.
                Log.e(LOG_TAG, ex.getMessage(), ex);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void seedStationLinks(RailDatabase database) {
            // Starts as null so the finally block closes the parser only if getXml succeeded.
            XmlResourceParser parser = null;
            // One object is reused for every entry, and each entry overwrites all seven attribute
            // fields. If "l" is not numeric, the index keeps the previous entry's value and the
            // error is only logged.
            StationDetailEntity detail = new StationDetailEntity();

            try{
                parser = appContext.getResources().getXml(XmlResources.STATION_DETAILS);
                int event;

                while ((event = parser.next()) != XmlPullParser.END_DOCUMENT){
                    if ("entry".equalsIgnoreCase(parser.getName()) &&
                            event == XmlPullParser.START_TAG){

                        // l
                        String stationIdS = parser.getAttributeValue(null, "l");

                        try{
                            detail.setIndex(Integer.parseInt(stationIdS));
                        }
                        catch (NumberFormatException e){
                            Log.e(LOG_TAG, e.getMessage(), e);
                        }

                        // mp
                        String mainPlatform = parser.getAttributeValue(null, "mp");
                        // getAttributeValue returns null for an absent attribute, so missing
                        // attributes are stored as null.
                        detail.stationName = mainPlatform;

                        // dp
                        String directPlatform = parser.getAttributeValue(null, "dp");
                        detail.stationCode = directPlatform;

                        // rp
                        String railPlatform = parser.getAttributeValue(null, "rp");
                        detail.stationNameEn = railPlatform;

                        // cs
                        String circulatorStop = parser.getAttributeValue(null, "cs");
                        detail.address = circulatorStop;

                        // bs
                        String busStop = parser.getAttributeValue(null, "bs");
                        detail.phone = busStop;

                        // br
                        String bikeRack = parser.getAttributeValue(null, "br");
                        detail.memo = bikeRack;

                        // bl
                        String bikeLocker = parser.getAttributeValue(null, "bl");
                        detail.note = bikeLocker;

                        StationDao dao = database.getStationDao();
                        // Inserted at each start tag because every field comes from attributes and
                        // no text content is read.
                        dao.insertStationDetail(detail);
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (parser != null) {
                    parser.close();
                }
            }
        }


        /**
         * Returns whatever was loaded before an IOException, possibly an empty set, so later
         * lookups then yield null. The stream is closed in finally on every path.
         */
        private Properties loadStationProperties() {
            InputStream in = appContext.getResources().openRawResource(RawResources.STATION_PROPERTIES);
            Properties props = new Properties();

            try{
                props.load(in);
            } catch (IOException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
            finally {
                try{
                    in.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
            return props;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The order matters: lines first, stations before their default-station rows, then
            // details, and the flag last so observers see a fully seeded database. An uncaught
            // exception skips the flag.
            long start = System.currentTimeMillis();

            // Fetches the shared instance through getInstance rather than receiving it from the
            // callback.
            RailDatabase database = RailDatabase.getInstance(appContext);

            seedLines(database);
            Log.d(LOG_TAG, ">Created default lines");
            seedStations(database);
            Log.d(LOG_TAG, ">Created default stations");
            seedStationLinks(database);
            database.setDatabaseCreated();
            Log.d(LOG_TAG, "Set Database Created");

            long end = System.currentTimeMillis();
            // Logs elapsed wall-clock time in milliseconds; for example, a start of 1000 and an
            // end of 1450 logs 450ms.
            Log.d(LOG_TAG, ">>>Total Time to create database: "+(end-start)+"ms");
            return null;
        }
    }
}
