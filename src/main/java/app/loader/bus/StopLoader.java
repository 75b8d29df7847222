/*
 * Loads the stops of one bus direction on an AsyncTask worker thread and saves them through the
 * alert DAO. create picks a subclass from the agency's line number and sets the route and
 * forceRefresh on it. Two subclasses fetch stops for the route code and the direction's line name,
 * either always or only when the database holds none for that direction, and pass them to
 * saveStops, which merges them with stored stops by code. Every subclass returns the base empty
 * list, so a successful run reports a count of 0 to onLoaded, and hasError chooses between
 * onLoaded and onError.
 */
package app.loader.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.entity.StopRecord;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import app.error.DisruptionFetchException;
import county.FairfaxCounty;
import tracker.DashbusTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * With no subclass it loads nothing; the private constructor limits creation to create and the
 * nested subclasses.
 */
public class StopLoader extends AsyncTask<BusDirection, Void, List<StopRecord>> {
    private static final String TAG = StopLoader.class.getSimpleName();
    protected boolean hasError;
    protected String errorMessage = "";
    /**
     * create always overwrites this default. The two fetching subclasses may switch it from false
     * to true when nothing is stored.
     */
    protected boolean forceRefresh = true;
    /**
     * Its code is the route argument of each fetch; with a null route no fetch happens.
     */
    protected RouteRecord route;
    protected BusDatabase database = null;
    protected StopLoadListener listener;

    private StopLoader() {
    }

    public static StopLoader create(AgencyRecord agency, RouteRecord route, boolean forceRefresh) {
        StopLoader task;
        switch (agency.getLineNo()) {
            case 0:
                task = new RemoteStopLoader();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                task = new LocalStopLoader();
                break;
            case 5:
                task = new SavedStopLoader();
                break;
            case 6:
                task = new DirectStopLoader();
                break;
            case 9:
                task = new RouteStopLoader();
                break;
            case 10:
                task = new ApiStopLoader();
                break;
            default:
                task = new StopLoader();
        }
        task.route = route;
        task.forceRefresh = forceRefresh;

        return task;
    }

    @Override
    protected List<StopRecord> doInBackground(BusDirection... params) {
        return new ArrayList<>(0);
    }

    @Override
    protected void onPostExecute(List<StopRecord> stopRecords) {
        if (listener != null) {
            if (!hasError) {
                // Reports only the size of the returned list, or 0 for null.
                listener.onLoaded(stopRecords != null ? stopRecords.size() : 0);
            } else {
                listener.onError(errorMessage);
            }
        }
    }

    /**
     * The routeId argument is the lookup and owner key, and both callers pass the direction's id.
     * Without a database nothing happens. Stored stops missing from the fetch are not in the saved
     * list and stay as they are.
     */
    protected void saveStops(long routeId, List<BusStop> stops) {
        if (database != null) {
            List<StopRecord> existingStops = database.alertDao().getBusLinesById(routeId);
            // Both branches only log; the merge below runs the same way either way.
            if (existingStops != null && existingStops.size() > 0) {
                //      Update existing Stops in Database
                Log.d(TAG, "Updating existing stops");
            } else {
                //      Insert new Stops into database
                Log.d(TAG, "Inserting NEW stops");
            }

            List<StopRecord> stopRecords = new ArrayList<>();
            int rank = 0;
            for (BusStop stop : stops) {
                // Coordinates default to 0 when the text does not parse. Since lat is parsed
                // first, a bad lon alone keeps the parsed lat and leaves lng at 0.
                double lat = 0;
                double lng = 0;
                try {
                    lat = Double.parseDouble(stop.lat);
                    lng = Double.parseDouble(stop.lon);
                } catch (NumberFormatException ignored) {
                }
                // Rank follows fetch order, so stops [X, Y, Z] get 0, 1, 2. Id 0 marks a new row,
                // and the tag is passed twice.
                StopRecord record = new StopRecord(0, routeId, stop.title, stop.getStopId(),
                        stop.tag, stop.tag, lat, lng, rank++);

                // Linear search by getCode(), so n fetched stops against m stored stops costs up to
                // n × m comparisons.
                StopRecord existing = null;
                for (int i = 0; existing == null && i < existingStops.size(); i++) {
                    if (existingStops.get(i).getCode().equals(record.getCode())) {
                        existing = existingStops.get(i);
                    }
                }
                // A match keeps the stored object, updated through copyFrom, so insertBusLines
                // receives its database id instead of 0.
                if (existing != null) {
                    existing.copyFrom(record);
                    record = existing;
                }

                stopRecords.add(record);
            }

            database.alertDao().insertBusLines(stopRecords);
            Log.d(TAG, "insert or update Stops: " + stopRecords.size());
        }
    }

    public void setListener(StopLoadListener listener) {
        this.listener = listener;
    }

    public void setDatabase(BusDatabase database) {
        this.database = database;
    }

    /**
     * Reports onLoading(false) and loads nothing; SavedStopLoader, DirectStopLoader and
     * RemoteStopLoader do the same.
     */
    static class LocalStopLoader extends StopLoader {
        @Override
        protected List<StopRecord> doInBackground(BusDirection... params) {
            if (listener != null) {
                listener.onLoading(false);
            }
            return super.doInBackground(params);
        }
    }

    /**
     * Same behaviour as LocalStopLoader.
     */
    static class SavedStopLoader extends StopLoader {
        @Override
        protected List<StopRecord> doInBackground(BusDirection... params) {
            if (listener != null) {
                listener.onLoading(false);
            }
            return super.doInBackground(params);
        }
    }

    /**
     * Same behaviour as LocalStopLoader.
     */
    static class DirectStopLoader extends StopLoader {
        @Override
        protected List<StopRecord> doInBackground(BusDirection... params) {
            if (listener != null) {
                listener.onLoading(false);
            }
            return super.doInBackground(params);
        }
    }

    /**
     * Fetches from DashbusTracker. The database must be set when forceRefresh is false, since the
     * stored-stop check uses it without a null test.
     */
    static class RouteStopLoader extends StopLoader {
        @Override
        protected List<StopRecord> doInBackground(BusDirection... params) {
            if (params != null && params.length > 0) {
                BusDirection direction = params[0];
                // Example: with forceRefresh false and 12 stored stops, nothing is fetched and
                // onLoading(false) is sent; with none stored, the run becomes a fetch.
                if (!forceRefresh) {
                    List<StopRecord> result = database.alertDao().getBusLinesById(direction.getId());
                    if (result == null || result.size() == 0) {
                        forceRefresh = true;
                    }
                }

                if (listener != null) {
                    // Tells the listener whether a network fetch follows.
                    listener.onLoading(forceRefresh);
                }

                if (forceRefresh) {
                    List<BusStop> stops = null;
                    if (route != null) {
                        try {
                            stops = DashbusTracker.getInstance().getStops(route.getCode(),
                                    direction.getLineName());
                        } catch (DisruptionFetchException e) {
                            e.printStackTrace();
                            hasError = true;
                            // Keeps the previous message, initially empty, when the exception
                            // carries none.
                            errorMessage = e.getMessage() != null ? e.getMessage() : errorMessage;
                        }
                        // Saved only on success, because a failed fetch leaves stops null.
                        if (stops != null) {
                            saveStops(direction.getId(), stops);
                        }
                    }
                }
            }

            // Returns the base empty list whatever was saved.
            return super.doInBackground(params);
        }
    }

    /**
     * Same flow as RouteStopLoader, with FairfaxCounty as the source. With no database the
     * stored-stop check is skipped and forceRefresh stays as given, so false means nothing is
     * fetched.
     */
    static class ApiStopLoader extends StopLoader {
        @Override
        protected List<StopRecord> doInBackground(BusDirection... params) {
            if (params != null && params.length > 0) {
                BusDirection direction = params[0];
                if (!forceRefresh && database != null) {
                    List<StopRecord> result = database.alertDao().getBusLinesById(direction.getId());
                    if (result == null || result.size() == 0) {
                        forceRefresh = true;
                    }
                }

                if (listener != null) {
                    listener.onLoading(forceRefresh);
                }

                if (forceRefresh) {
                    List<BusStop> stops = null;
                    if (route != null) {
                        try {
                            stops = FairfaxCounty.getInstance().getStops(route.getCode(),
                                    direction.getLineName());
                        } catch (DisruptionFetchException e) {
                            e.printStackTrace();
                            hasError = true;
                            errorMessage = e.getMessage() != null ? e.getMessage() : errorMessage;
                        }
                        if (stops != null) {
                            saveStops(direction.getId(), stops);
                        }
                    }
                }
            }

            return super.doInBackground(params);
        }
    }

    /**
     * Same behaviour as LocalStopLoader.
     */
    static class RemoteStopLoader extends StopLoader {
        @Override
        protected List<StopRecord> doInBackground(BusDirection... params) {
            if (listener != null) {
                listener.onLoading(false);
            }
            return super.doInBackground(params);
        }
    }

    /**
     * onLoading runs on the worker thread from doInBackground, and onLoaded and onError come from
     * onPostExecute on the main thread.
     */
    public interface StopLoadListener {
        void onLoading(boolean loading);

        void onLoaded(int count);

        void onError(String message);
    }
}
