/*
 * Reads and writes bus favorites, agencies, routes, stops and arrivals through the DAOs of one
 * BusDatabase. Writes run on a fresh AsyncTask background thread and return at once, without
 * notifying the caller. Reads come in two kinds: observable LiveData returned straight from a DAO,
 * and plain values fetched on the calling thread. getInstance keeps one shared repository, but the
 * constructor is public, so callers can still build other instances around other databases.
 */
package app.data.repo;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.entity.StopRecord;
import com.garvalin.dcmetro.data.db.group.RoutePolylines;

import java.util.ArrayList;
import java.util.List;

public class BusRepository {

    /**
     * Tag for the debug logs written by getAgencyName and getStopsForRoute.
     */
    private final static String TAG = "a";

    private final BusDatabase database;

    /**
     * Set lazily by getInstance and then reused for the life of the process.
     */
    private static BusRepository instance;

    public BusRepository(final BusDatabase database) {
        this.database = database;
    }

    /**
     * Only the first call's database is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static BusRepository getInstance(final BusDatabase database) {
        if (instance == null) {
            synchronized (BusRepository.class) {
                if (instance == null) {
                    instance = new BusRepository(database);
                }
            }
        }
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    public void insertEntry(final int agencyId,
                            final String agencyName,
                            final String stationName,
                            final String stationAltName,
                            final String stationCode,
                            final String line,
                            final String firstStop,
                            final String lastStop,
                            final double latitude,
                            final double longitude) {
        // Fire-and-forget: the method returns before the row exists, so a LiveData read issued
        // right after may not see it yet.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // The new entry's position is the current row count plus one, e.g. three stored
                // favorites give position 4.
                int index = database.stopDao().getCount();
                // The 0L id lets the store assign the real id on insert, and the third field is
                // left null.
                final FavoriteRecord newItem = new FavoriteRecord(0L, index + 1, null,
                        agencyId, stationCode, line, firstStop, agencyName, stationName, stationAltName, lastStop,
                        latitude, longitude);

                // insert returns the id the store assigned to the new row.
                long itemId = database.stopDao().insert(newItem);
                newItem.setStationId(itemId);
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void clearAll() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // Deletes through routeDao, the same DAO that replaceRoutes fills with Arrival
                // rows.
                database.routeDao().deleteAll();
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void deleteEntry(final FavoriteRecord entry) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // A null entry is skipped, so the task does nothing in that case.
                if (entry != null) {
                    database.stopDao().delete(entry);
                }

                return null;
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    public MutableLiveData<String> getAgencyName(final int agencyId) {

        // Returned empty right away; observers get the title only after the background lookup
        // finishes.
        final MutableLiveData<String> nameLiveData = new MutableLiveData<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                // When no agency matches the id, nothing is posted and the holder never gets a
                // value.
                AgencyRecord agency = database.transitAgencyDao().getLineByType(agencyId);
                if (agency != null) {
                    Log.d(TAG, "Found Agency: " + agency.getTitle());
                    // postValue is used because this runs on the background thread, where setValue
                    // is not allowed.
                    nameLiveData.postValue(agency.getTitle());

                }
                return null;
            }

        }.execute();


        return nameLiveData;
    }

    /**
     * Synchronous counterpart of getAgencyName: the lookup runs on the calling thread, and the
     * result may be null.
     */
    public AgencyRecord getAgency(final int agencyId) {
        return database.transitAgencyDao().getLineByType(agencyId);
    }

    /**
     * This and the following getters hand back the DAO's LiveData, so observers are updated when
     * the underlying rows change.
     */
    public LiveData<List<AgencyRecord>> getAgencies() {
        return database.transitAgencyDao().getActiveLines();
    }

    public LiveData<List<BusDirection>> getTripsByRoute(final long routeId) {
        return database.vehicleDao().observeDirections(routeId);
    }

    public LiveData<FavoriteRecord> getRoute(final int agencyId, final String routeId) {
        return database.stopDao().observeByTypeAndDirectId(agencyId, routeId);
    }

    public LiveData<FavoriteRecord> getRouteByKey(int agencyId, String name, String stationName, String lastStop) {
        return database.stopDao().observeByRouteDirectionStop(agencyId, name, stationName, lastStop);
    }

    public LiveData<List<FavoriteRecord>> getAllRoutes() {
        return database.stopDao().observeAll();
    }

    /**
     * Gets the Station coordinates (latitude, longitude)  using the station code
     * @param agencyId the agency to match to the station id
     * @param stopId Unique ID/Code that Represents A Station
     * @return array of coordinates as doubles in [lat, lng] or NULL if not found
     */
    public Double[] getStopCoordinates (final int agencyId, final String stopId) {
        // Returns null when no record matches or when either coordinate is exactly 0, e.g. a
        // stored (38.9, 0.0) yields null.
        final StopRecord record = database.alertDao().findBusLineByTypeAndName(agencyId, stopId);

        if (record != null) {
            double latitude = record.getLatitude();
            double longitude = record.getLongitude();

            if (latitude != 0 &&
                longitude != 0) {
                return new Double[]{ latitude, longitude };
            }
        }
        return null;
    }

    /**
     * Gets the Station coordinates (latitude, longitude)  using the station code
     * @return array of coordinates as doubles in [lat, lng] or NULL if not found
     */
    public Double[] getStopCoordinatesByKey (final int agencyId,
                                             final String stopId,
                                             final String stationName,
                                             final String nextStop) {
        // Uses the four-part key instead of the code alone, and applies the same zero-coordinate
        // rule as getStopCoordinates.
        final StopRecord record = database.alertDao().findBusLine(agencyId, stopId, stationName, nextStop);

        if (record != null) {
            double latitude = record.getLatitude();
            double longitude = record.getLongitude();

            if (latitude != 0 &&
                longitude != 0) {
                return new Double[]{ latitude, longitude };
            }
        }
        return null;
    }

    public RoutePolylines getStation(final String lineCode) {
        return database.scheduleDao().getGroup(lineCode);
    }

    public LiveData<List<Arrival>> getRoutesByAgency(final String agencyName) {
        return database.routeDao().getPredictionsByStop(agencyName);
    }

    @SuppressLint("StaticFieldLeak")
    public LiveData<List<RouteRecord>> getStationsByRoute(final long routeId) {
        return database.scheduleDao().observeEntriesByGroup(routeId);
    }

    /**
     * Runs the count on the calling thread.
     */
    public int countStations(final int routeId) {
        return database.scheduleDao().countByType(routeId);
    }

    /**
     * Logs the requested id and then hands back the DAO's observable stop list.
     */
    public LiveData<List<StopRecord>> getStopsForRoute(final long id) {
        Log.d(TAG, "Get Stops for: " + id);
        return database.alertDao().observeBusLines(id);
    }

    @SuppressLint("StaticFieldLeak")
    public void insertStops(final List<FavoriteRecord> routes) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... voids) {
                if (routes != null) {
                    database.stopDao().updateAll(routes);
                }
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void replaceRoutes(final int agencyId,
                              final String agencyName,
                              final ArrayList<Arrival> routes) {
        // The deletion comes first, so the table ends up holding only the given list; a null list
        // leaves it empty. The agencyId and agencyName arguments are not used by the task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... voids) {
                // Delete all routes before inserting
                database.routeDao().deleteAll();
                if (routes != null) {
                    database.routeDao().insertAll(routes);

                }
                return null;
            }
        }.execute();
    }

    /**
     * Writes the changed entry on a background thread; a null entry is skipped.
     */
    @SuppressLint("StaticFieldLeak")
    public void updateEntry(final FavoriteRecord entry) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... params) {
                if (entry != null) {
                    database.stopDao().update(entry);
                }

                return null;
            }
        }.execute();

    }

}
