/*
 * Manages rail favorites, lines, stations and predictions stored in one RailDatabase. Favorite
 * changes run as fire-and-forget AsyncTasks that receive their ids as task arguments. Station,
 * line and favorite reads return DAO LiveData that keeps observers current. storePredictions and
 * getStationsSync instead run on the caller's thread. The singleton pattern matches BusRepository:
 * the first getInstance call fixes the database, and the public constructor allows other
 * instances.
 */
package app.data.repo;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationDetailEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;

import app.transit.dto.FavoriteStopGroup;

import java.util.List;

public class RailRepository {
    /**
     * Tag for the debug logs written in getStationsByLine and replaceFavorites.
     */
    private final static String TAG = "f";

    private final RailDatabase database;

    private static RailRepository instance;

    public RailRepository(final RailDatabase database) {
        this.database = database;
    }

    /**
     * Later calls return the existing instance and ignore their database argument.
     */
    public static RailRepository getInstance(final RailDatabase database) {
        if (instance == null) {
            synchronized (RailRepository.class) {
                if (instance == null) {
                    instance = new RailRepository(database);
                }
            }
        }
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    public void addFavorite(final int stationId) {
        // The station id travels as the single task argument, so the loop below runs once per
        // call.
        new AsyncTask<Integer, Void, Void>() {
            @Override
            protected Void doInBackground(final Integer... ids) {
                if (ids != null && ids.length > 0) {
                    for (Integer stopId : ids) {
                        int index = database.getRouteDao().count();
                        // Id 0 lets the store assign one, the position is the row count plus one
                        // (e.g. two favorites give 3), and the last field is null.
                        final TrainStation routeEntry = new TrainStation(0, index + 1, stopId, null);

                        database.getRouteDao().insert(routeEntry);
                    }
                }
                return null;
            }
        }.execute(stationId);
    }

    @SuppressLint("StaticFieldLeak")
    public void removeFavorite(final int favoriteStationId) {
        new AsyncTask<Integer, Void, Void>() {
            @Override
            protected Void doInBackground(final Integer... ids) {
                if (ids != null && ids.length > 0) {
                    for (Integer stopId : ids) {
                        database.getRouteDao().deleteByStationId(stopId);
                    }
                }
                return null;
            }
        }.execute(favoriteStationId);
    }

    @SuppressLint("StaticFieldLeak")
    public void deleteFavorite(final int favoriteStationId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... ignore) {
                // Uses the favorite's row id, not the station id that removeFavorite takes.
                database.getRouteDao().deleteById(favoriteStationId);

                return null;
            }
        }.execute();

    }

    @SuppressLint("StaticFieldLeak")
    public void updateFavorite(final int favoriteStationId, final String customName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... ignore) {
                // Stores the custom name for the favorite row, in the background and without
                // notifying the caller.
                database.getRouteDao().updateCustomName(favoriteStationId, customName);
                return null;
            }
        }.execute();

    }

    public LiveData<TrainStation> getFavorite(final int stationId) {
        return database.getRouteDao().getByStationId(stationId);
    }

    public LiveData<List<FavoriteStopGroup>> getFavorites() {
        return database.getRouteDao().getAll();
    }

    /**
     * true returns every line except the default one through getLinesExceptDefault; false returns
     * all lines.
     */
    public LiveData<List<LineEntity>> getStations(final boolean hasStops) {
        if (hasStops) {
            return database.getLineDao().getLinesExceptDefault();
        } else {
            return database.getLineDao().getAll();
        }
    }

    /**
     * Runs on the calling thread, handing the station's predictions to replacePredictions.
     */
    public void storePredictions(final int stationId, final List<Prediction> predictions) {
        database.getDefaultStationDao().replacePredictions(stationId, predictions);
    }

    /**
     * station must be non-null, because only its id is read for the lookup.
     */
    public LiveData<List<RailPredictionEntity>> getStationLines(final StationEntity station) {
        int stationId = station.getId();
        return database.getDefaultStationDao().getPredictions(stationId);
    }

    public LiveData<StationEntity> getStationById(final int stationId) {
        return database.getStationDao().observeStation(stationId);
    }

    public LiveData<StationDetailEntity> getStationByCode(final int stationCode) {
        return database.getStationDao().observeStationDetail(stationCode);
    }

    public LiveData<List<StationEntity>> getAllStations() {
        return database.getStationDao().observeStations();
    }

    public LiveData<List<StationEntity>> getStationsByLine(final String lineCode) {
        Log.d(TAG, "->getStations: " + lineCode);
        return database.getStationDao().getStationsByLineCode(lineCode);
    }

    /**
     * Unlike getAllStations, this returns a plain list fetched on the calling thread.
     */
    public List<StationEntity> getStationsSync() {
        return database.getStationDao().getStations();
    }

    @SuppressLint("StaticFieldLeak")
    public void replaceFavorites(final TrainStation[] routes) {
        // routes must be non-null, since its length is read here on the caller's thread before the
        // task starts.
        Log.d(TAG, "->replaceFavorites: " + routes.length);

        AsyncTask<TrainStation, Void, Void> task = new AsyncTask<TrainStation, Void, Void>() {
            @Override
            protected Void doInBackground(TrainStation... data) {
                Log.d(TAG, "Calling Update on Entities: " + data.length);
                // Inserting first and then pruning leaves exactly the given favorites stored.
                database.getRouteDao().insertAll(data);

                // Collect the IDs of the updated entities
                int[] favoriteIds = new int[data.length];

                // Loop over the TrainStation array items and add their corresponding IDs to the array
                for (int index = 0; index< data.length ; index++) {
                    // Each entity's id is copied into the array that decides which rows are kept.
                    favoriteIds[index] = data[index].id;
                }

                // Removes every favorite row whose id is not in the array, e.g. ids {2, 5} keep
                // only rows 2 and 5.
                database.getRouteDao().deleteAllExcept(favoriteIds);

                return null;
            }
        };

        task.execute(routes);
    }
}
