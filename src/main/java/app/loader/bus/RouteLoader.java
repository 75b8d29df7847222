/*
 * Loads an agency's bus routes on an AsyncTask worker thread and stores them through the schedule
 * DAO. createLoader picks a subclass from a line number, and each subclass's doInBackground
 * fetches BusRoute items from its own source. buildRoutes turns those items into RouteRecord rows
 * ranked by feed order, merges them into the stored rows with updateDatabase, and returns what is
 * stored for the agency. The hasError flag, set in the background, decides in onPostExecute
 * whether the listener gets onComplete or onError. setDatabase must be called before execute for
 * any subclass that reaches buildRoutes, because its final read goes through the database field.
 */
package app.loader.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.providers.art.ArtFeed;
import com.garvalin.dcmetro.providers.art.ArtFetcher;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;
import county.FairfaxCounty;
import nextbus.NextBusFeed;
import tracker.DashbusTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Without a subclass it returns an empty list and reports completion. Its only constructor is
 * private, so instances come from createLoader or the nested subclasses.
 */
public class RouteLoader extends AsyncTask<AgencyRecord, Void, List<RouteRecord>> {
    /**
     * Each subclass declares its own TAG, which hides this one, so code inherited from this class,
     * such as updateDatabase, logs under RouteLoader's tag.
     */
    protected static final String TAG = RouteLoader.class.getSimpleName();
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
     * runs after it on the main thread.
     */
    protected boolean hasError = false;
    /**
     * Passed as-is to onError; the subclasses here set only hasError.
     */
    protected String errorMessage = "";
    protected BusDatabase database = null;
    protected RouteLoadListener listener;

    private RouteLoader() {
    }

    public static RouteLoader createLoader(int line) {
        RouteLoader route;
        switch (line) {
            case 0:
                route = new CollectionRouteLoader();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                route = new LocalRouteLoader();
                break;
            case 5:
                route = new ArtRouteLoader();
                break;
            case 6:
                route = new OfflineRouteLoader();
                break;
            case 9:
                route = new MetroRouteLoader();
                break;
            case 10:
                route = new SecondaryRouteLoader();
                break;
            default:
                route = new RouteLoader();
                break;
        }

        return route;
    }

    @Override
    protected List<RouteRecord> doInBackground(AgencyRecord... params) {
        return new ArrayList<>(0);
    }

    /**
     * Runs on the main thread after doInBackground, and with no listener the result is dropped.
     * The route list is not passed on; the listener learns only success or the error message.
     */
    @Override
    protected void onPostExecute(List<RouteRecord> routeRecords) {
        if (listener != null) {
            if (!hasError) {
                listener.onComplete();
            } else {
                listener.onError(errorMessage);
            }
        }
    }

    /**
     * Only records[0] is used as the agency; a null or empty array returns an empty list without
     * touching the database.
     */
    protected List<RouteRecord> buildRoutes(AgencyRecord[] records, List<BusRoute> busRoutes) {
        List<RouteRecord> routes = new ArrayList<>();
        if (records != null && records.length > 0) {
            AgencyRecord agency = records[0];
            if (busRoutes != null && busRoutes.size() > 0) {
                // Rank follows feed order, so feed [A, B, C] gives ranks 0, 1, 2. Id 0 marks a
                // record not yet stored, and the tag is passed twice.
                int rank = 0;
                for (BusRoute route : busRoutes) {
                    routes.add(new RouteRecord(0, agency.getId(),
                            route.title, route.tag, route.tag, rank++));
                }
                // Runs only when the feed returned routes, so a failed or empty fetch leaves the
                // stored rows unchanged.
                updateDatabase(agency, routes);
            }

            // The result is re-read from the database instead of the built list, so callers get
            // stored ids and merged ranks. After a failed fetch this returns whatever was stored
            // before.
            routes = database.scheduleDao().getEntriesByGroup(agency.getId());
        }

        return routes;
    }

    public void setListener(RouteLoadListener listener) {
        this.listener = listener;
    }

    public void setDatabase(BusDatabase database) {
        this.database = database;
    }

    /**
     * With no stored rows for the agency, every source route is inserted. Otherwise the source
     * routes are merged into the stored list in feed order, ranks are renumbered, new rows are
     * inserted and all rows are updated.
     */
    protected void updateDatabase(AgencyRecord record, List<RouteRecord> sourceRoutes) {
        Log.d(TAG, "->updateDatabase()");

        if (sourceRoutes != null && sourceRoutes.size() > 0 && database != null) {
            // Update only if existing records are found
            List<RouteRecord> existingRoutes = database.scheduleDao().getEntriesByGroup(record.getId());
            if (existingRoutes == null || existingRoutes.size() == 0) {
                Log.d(TAG, "->updateDatabase()->Insert NEW ROUTE entities");
                database.scheduleDao().insertEntries(sourceRoutes); //    insert all
                return;
            }

            Log.d(TAG, "->updateDatabase()->Update ROUTE entities");
            // index advances at the top of every pass, so it always equals i: the slot the i-th
            // source route should occupy in existingRoutes.
            int index = -1;
            for (int i = 0; i < sourceRoutes.size(); i++) {
                index++;
                RouteRecord route = sourceRoutes.get(i);
                // indexOf matches by RouteRecord.equals, so whether a fetched route finds its
                // stored row depends on that class's equality.
                int position = existingRoutes.indexOf(route);
                if (position > -1) {
                    RouteRecord existing;
                    // Example: stored [A, B, C], source [C, A]. At i 0, C sits at 2 and moves to
                    // 0, giving [C, A, B]. At i 1, A is already at 1 and is only refreshed.
                    if (position != index) {
                        existing = existingRoutes.remove(position);
                        // Falls back to appending because add(index, …) accepts at most the list
                        // size.
                        if (index <= existingRoutes.size()) {
                            existingRoutes.add(index, existing);
                        } else {
                            existingRoutes.add(existing);
                        }
                    } else {
                        existing = existingRoutes.get(position);
                    }

                    // The stored object keeps its identity and id and takes the fetched values
                    // through copyFrom.
                    existing.copyFrom(route);
                } else {
                    if (index <= existingRoutes.size()) {
                        // A route with no stored match is placed at its feed position; it still
                        // has id 0 and is inserted in the loop below.
                        existingRoutes.add(index, route);
                    } else {
                        existingRoutes.add(route);
                    }
                }
            }

            // Ranks are rewritten to list order, so source routes take 0 to n−1 and stored routes
            // absent from the feed follow them.
            for (int i = 0; i < existingRoutes.size(); i++) {
                existingRoutes.get(i).setRank(i);
                // Records whose getId() is 0 are inserted one by one. updateAll then writes every
                // record, these included.
                if (existingRoutes.get(i).getId() == 0) {
                    database.scheduleDao().insertEntry(existingRoutes.get(i));
                }
            }

            database.scheduleDao().updateEntries(existingRoutes);
        }
    }

    /**
     * onLoading is called from doInBackground on the worker thread, while onComplete and onError
     * come from onPostExecute on the main thread.
     */
    public interface RouteLoadListener {
        void onLoading(boolean loading);

        void onComplete();

        void onError(String message);
    }

    /**
     * The agency's getMemo() value is the argument to NextBusFeed; with no agency the fetch is
     * skipped and buildRoutes returns an empty list.
     */
    static class LocalRouteLoader extends RouteLoader {
        protected static final String TAG = LocalRouteLoader.class.getSimpleName();

        @Override
        protected List<RouteRecord> doInBackground(AgencyRecord... params) {
            Log.d(TAG, "Loading data from network");
            List<BusRoute> busRoutes = new ArrayList<>();
            if (params != null && params.length > 0) {
                if (listener != null) {
                    listener.onLoading(true);
                }

                try {
                    // On failure busRoutes stays empty, so buildRoutes returns the stored rows
                    // while onPostExecute reports the error.
                    Collections.addAll(busRoutes, NextBusFeed.getRouteList(params[0].getMemo()));
                } catch (DisruptionFetchException e) {
                    hasError = true;
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            return buildRoutes(params, busRoutes);
        }
    }

    static class ArtRouteLoader extends RouteLoader {
        protected static final String TAG = ArtRouteLoader.class.getSimpleName();

        @Override
        protected List<RouteRecord> doInBackground(AgencyRecord... params) {
            Log.d(TAG, "Loading data from network");
            List<BusRoute> busRoutes = new ArrayList<>();
            List<RouteRecord> routeList = new ArrayList<>();
            if (params != null && params.length > 0) {
                if (listener != null) {
                    listener.onLoading(true);
                }
                try {
                    // A static field, so the setting applies to every ArtFetcher user in the
                    // process, not just this load.
                    ArtFetcher.useUrlConnection = true;
                    long start = System.currentTimeMillis();
                    busRoutes = ArtFeed.loadRoutes();
                    long time = System.currentTimeMillis() - start;
                    Log.d(TAG, "Download complete: " + time + "ms");
                } catch (DisruptionFetchException e) {
                    hasError = true;
                    Log.e(TAG, "Error: " + e.getMessage());
                }

                // A second task refreshes directions after the routes are stored. It starts even
                // when the fetch failed, and then gets an empty route list.
                routeList = buildRoutes(params, busRoutes);
                DirectionsUpdateTask task = DirectionsUpdateTask.createTask(params[0], false);
                task.setDatabase(database);
                if (task instanceof DirectionsUpdateTask.RouteUpdateTask) {
                    ((DirectionsUpdateTask.RouteUpdateTask) task).setRoutes(busRoutes);
                }
                // An empty RouteRecord array is passed; the routes reach the task only through
                // setRoutes.
                task.execute(new RouteRecord[0]);
            }

            return routeList;
        }
    }

    /**
     * Touches neither feed nor database, and hasError stays false, so the listener always gets
     * onLoading(false) and then onComplete.
     */
    static class OfflineRouteLoader extends RouteLoader {
        protected static final String TAG = OfflineRouteLoader.class.getSimpleName();

        @Override
        protected List<RouteRecord> doInBackground(AgencyRecord... params) {
            Log.d(TAG, "Loading data from network");
            if (listener != null) {
                listener.onLoading(false);
            }
            return super.doInBackground(params);
        }
    }

    /**
     * Routes come from the DashbusTracker singleton. The fetch runs even with no agency, and
     * buildRoutes then discards the result.
     */
    static class MetroRouteLoader extends RouteLoader {
        protected static final String TAG = MetroRouteLoader.class.getSimpleName();

        @Override
        protected List<RouteRecord> doInBackground(AgencyRecord... params) {
            Log.d(TAG, "Loading data from network");
            if (listener != null) {
                listener.onLoading(true);
            }
            // Left null on failure, which buildRoutes treats like an empty list, skipping the
            // merge.
            List<BusRoute> busRoutes = null;
            try {
                busRoutes = DashbusTracker.getInstance().getRoutes();
            } catch (DisruptionFetchException e) {
                hasError = true;
                Log.e(TAG, "Error: " + e.getMessage());
            }

            return buildRoutes(params, busRoutes);
        }
    }

    /**
     * Same flow as MetroRouteLoader, with FairfaxCounty as the source.
     */
    static class SecondaryRouteLoader extends RouteLoader {
        protected static final String TAG = SecondaryRouteLoader.class.getSimpleName();

        @Override
        protected List<RouteRecord> doInBackground(AgencyRecord... params) {
            Log.d(TAG, "Loading data from network");
            if (listener != null) {
                listener.onLoading(true);
            }
            List<BusRoute> busRoutes = null;

            try {
                busRoutes = FairfaxCounty.getInstance().getRoutes();
            } catch (DisruptionFetchException e) {
                hasError = true;
                Log.e(TAG, "Error: " + e.getMessage());
            }

            return buildRoutes(params, busRoutes);
        }
    }

    /**
     * The whole route array comes from ZenvirenApi without any agency argument and is stored under
     * params[0]'s agency id.
     */
    static class CollectionRouteLoader extends RouteLoader {
        protected static final String TAG = CollectionRouteLoader.class.getSimpleName();

        @Override
        protected List<RouteRecord> doInBackground(AgencyRecord... params) {
            Log.d(TAG, "Loading data from network");
            if (listener != null) {
                listener.onLoading(true);
            }

            List<BusRoute> busRoutes = new ArrayList<>();
            try {
                Collections.addAll(busRoutes, ZenvirenApi.getBusRoutes());
            } catch (DisruptionFetchException e) {
                Log.e(TAG, "Error: " + e.getMessage());
                hasError = true;
            }

            return buildRoutes(params, busRoutes);
        }
    }
}
