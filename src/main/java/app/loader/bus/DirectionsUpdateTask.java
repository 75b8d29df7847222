/*
 * Refreshes the stored bus directions, stops and path groups of one route in the background.
 * createTaskFor picks a subclass from the agency record's line number and copies the agency, the
 * fetch flag and the save-skipping flag into it; the caller then sets the database and an optional
 * listener and executes the task with one RouteRecord. Most subclasses fetch from their own
 * source, write through saveDirections and, for some, savePath, then return the base class's empty
 * list, so callers learn only success or failure through onPostExecute. RouteUpdateTask also hands
 * a coordinate download to the shared executors, which can finish after the task itself.
 */
package app.loader.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.entity.StopRecord;
import com.garvalin.dcmetro.providers.art.ArtFeed;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;
import county.FairfaxCounty;
import tracker.DashbusTracker;
import nextbus.NextBusFeed;
import app.error.DisruptionFetchException;
import app.concurrent.AppExecutors;
import app.zenviren.api.ZenvirenApi;

import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask for updating of the Bus Directions
 */
@SuppressWarnings("WeakerAccess")
public class DirectionsUpdateTask extends AsyncTask<RouteRecord, Void, List<BusDirection>> {
    private static final String TAG = DirectionsUpdateTask.class.getSimpleName();

    /**
     * Agency record the task was built for; savePath keys are prefixed with this record's memo,
     * and NetworkUpdateTask passes the memo to the route config request.
     */
    protected AgencyRecord request;
    /**
     * Set by subclasses when a remote fetch throws; onPostExecute reads it on the main thread to
     * choose between onComplete and onError.
     */
    protected boolean hasError = false;
    /**
     * Text handed to listener.onError when hasError is set.
     */
    protected String errorMessage = "";
    protected UpdateListener listener;
    /**
     * When false, the fetching subclasses first look for stored directions and overwrite this
     * field with true if none exist, so an empty store still triggers a remote load.
     */
    protected boolean fetchRemote = true;
    /**
     * Set from createTaskFor's isLegacy argument; when true, fetched directions are not written by
     * saveDirections, while fetched paths still go to savePath.
     */
    protected boolean skipSave = false;
    /**
     * Must be set through setDatabase before execute: saveDirections skips all work while it is
     * null, but the local lookups and savePath use it without a null check.
     */
    protected BusDatabase database = null;

    /**
     * Private so that instances come from createTaskFor, which also fills request and the flags.
     */
    private DirectionsUpdateTask() {}

    /**
     * Same as createTaskFor with isLegacy false, so fetched directions are saved.
     */
    public static DirectionsUpdateTask createTask(AgencyRecord req, boolean fetchRemote) {
        return createTaskFor(req, fetchRemote, false);
    }

    /**
     * Chooses the subclass from req.getLineNo(): for example a line number of 3 falls into the
     * shared group and yields a NetworkUpdateTask, while any value not listed yields the base
     * class, whose doInBackground stores nothing and returns an empty list. The fields are
     * assigned after construction because the subclass constructors take no arguments.
     */
    public static DirectionsUpdateTask createTaskFor(AgencyRecord req, boolean fetchRemote, boolean isLegacy) {
        DirectionsUpdateTask task;

        switch (req.getLineNo()) {
        case 0:
            task = new LocalUpdateTask();
            break;
        case 9:
            task = new LegacyDirectionsUpdateTask();
            break;
        case 10:
            task = new PathsUpdateTask();
            break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 7:
        case 8:
            task = new NetworkUpdateTask();
            break;
        case 5:
            task = new RouteUpdateTask();
            break;
        case 6:
            task = new NoNetworkUpdateTask();
            break;
        default:
            task = new DirectionsUpdateTask();
        }

        task.request = req;
        task.fetchRemote = fetchRemote;
        task.skipSave = isLegacy;
        return task;
    }

    /** no-op on base class */
    @Override
    protected List<BusDirection> doInBackground(RouteRecord... params) {
        // Subclasses return this same empty list after storing their data, so the task's result is
        // always empty.
        return new ArrayList<>(0);
    }

    /**
     * Runs on the main thread after doInBackground; with no listener set, completion and errors go
     * unreported.
     */
    @Override
    protected void onPostExecute(List<BusDirection> busDirections) {
        if (listener != null) {
            if (!hasError) {
                listener.onComplete();
            } else {
                listener.onError(errorMessage);
            }
        }
    }

    /** stores the directions of the given routes, then refreshes the stop coordinates */
    static class RouteUpdateTask extends DirectionsUpdateTask {
        /**
         * Parsed routes to store; set through setRoutes before execute, otherwise doInBackground
         * stores nothing and starts no coordinate download.
         */
        private List<BusRoute> routes;

        RouteUpdateTask() {
            super();
        }

        @Override
        protected List<BusDirection> doInBackground(RouteRecord... params) {
            // Ignores params: routes come from setRoutes, and each route's primary key is looked
            // up by its tag under type value 5.
            if (routes != null && database != null) {
                for (BusRoute route : routes) {
                    List<Direction> directions = route.directions;
                    if (directions != null) {
                        long routePk = database.scheduleDao().getIdByTypeAndName(
                                5, route.tag);
                        // A key of zero or less means no stored route matched the tag, so that
                        // route's directions are skipped.
                        if (routePk > 0) {
                            saveDirections(routePk, directions);
                        }
                    }
                }

                // the store of route details is complete;
                // download the stop coordinates on the network executor,
                // then update the database on the disk executor
                final AppExecutors inst = AppExecutors.getInstance();
                // The runnable is only queued and doInBackground returns at once, so onPostExecute
                // and the listener's onComplete can fire before the coordinates are downloaded or
                // written.
                inst.getNetworkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Starting Download of Coordinates Config");
                        long startMs = System.currentTimeMillis();
                        // Starts as an empty array so a failed load leaves a zero-length array:
                        // the disk step still runs but updates nothing.
                        BusStop[] coords = new BusStop[0];
                        try {
                            coords = ArtFeed.loadStops();
                        } catch (DisruptionFetchException e) {
                            e.printStackTrace();
                        }
                        long endMs = System.currentTimeMillis();
                        Log.d(TAG, "Download complete: " + (endMs - startMs) + "ms");
                        Log.d(TAG, "Coords Size: " + coords.length);
                        Log.d(TAG, "Starting DB Update of Coords Config");
                        StopCoordinatesUpdate runnable = new StopCoordinatesUpdate(coords);
                        // The write goes to the disk executor; as an inner class,
                        // StopCoordinatesUpdate calls this task's updateStops and so uses its
                        // database.
                        inst.getDiskIO().execute(runnable);
                    }
                });
            }
            // base class returns an empty list
            return super.doInBackground(params);
        }

        /**
         * Must be called before execute; the list is read on the background thread.
         */
        public void setRoutes(List<BusRoute> routes) {
            this.routes = routes;
        }
    }

    /** loads the directions and paths from FairfaxCounty */
    static class PathsUpdateTask extends DirectionsUpdateTask {
        PathsUpdateTask() {
            super();
        }

        @Override
        protected List<BusDirection> doInBackground(RouteRecord... params) {
            // Only the first RouteRecord is used; with no params nothing is fetched or saved and
            // the task still reports completion.
            if (params != null && params.length > 0) {
                RouteRecord routeReq = params[0];
                ArrayList<Direction> results = null;
                ArrayList<String> paths = null;

                // If a Local DB search returns no results, we need to assume
                // the DB is not populated, and a network call is required.
                if (!fetchRemote) {
                    // Reads stored directions by route id; the database must already be set here.
                    List<BusDirection> dbResults = database.vehicleDao().getDirections(routeReq.getId());
                    fetchRemote = (dbResults == null || dbResults.size() == 0);
                }

                if (listener != null) {
                    // Called on the worker thread that runs doInBackground, unlike onComplete and
                    // onError, which arrive on the main thread.
                    listener.onLoadingChanged(fetchRemote);
                }

                if (fetchRemote) {
                   // Directions
                    try {
                        Log.d(TAG, "->doInBackground(): Loading Directions");
                        // Directions and patterns are fetched one after another in the same try,
                        // so if the first call throws, both stay null and nothing is saved.
                        results = FairfaxCounty.getInstance().getDirections(routeReq.getCode());
                        // Paths
                        paths = FairfaxCounty.getInstance().getPatterns(routeReq.getCode());
                        Log.d(TAG, "obtained directions: " + results);
                        Log.d(TAG, "obtained paths: " + paths);
                    } catch (DisruptionFetchException e) {
                        // hasError makes onPostExecute call onError, but directions obtained
                        // before a failing patterns call are still saved below.
                        hasError = true;
                        e.printStackTrace();
                    }

                    if (results != null && !skipSave){
                        saveDirections(routeReq.getId(), results);
                    }

                    // Paths are keyed by the agency memo joined to the route code, e.g. memo "ab"
                    // and code "12" give "ab12", and are written even when skipSave is set.
                    if (paths != null) {
                        // replace the paths with new stuff
                        savePath(request.getMemo() + routeReq.getCode(), paths);
                    }
                } else {
                    Log.d(TAG, "Skipping network call");
                }
            }

            // base class returns an empty list
            return super.doInBackground(params);
        }
    }

    /**
     * Fetches only directions, from DashbusTracker, for the given route; unlike the other fetching
     * subclasses it saves no paths.
     */
    static class LegacyDirectionsUpdateTask extends DirectionsUpdateTask {
        LegacyDirectionsUpdateTask() {
            super();
        }

        @Override
        protected List<BusDirection> doInBackground(RouteRecord... params) {
            if (params != null && params.length > 0) {
                RouteRecord routeReq = params[0];
                ArrayList<Direction> results = null;

                // If a Local DB search returns no results, we need to assume
                // the DB is not populated, and a network call is required.
                if (!fetchRemote) {
                    // Null or empty stored directions flip fetchRemote to true, as in the other
                    // fetching subclasses.
                    List<BusDirection> dbResults = database.vehicleDao().getDirections(routeReq.getId());
                    fetchRemote = (dbResults == null || dbResults.size() == 0);
                }

                if (listener != null) {
                    listener.onLoadingChanged(fetchRemote);
                }

                if (fetchRemote) {
                    try {
                        Log.d(TAG, "->doInBackground(): Loading Directions");
                        results = DashbusTracker.getInstance().getDirections(routeReq.getCode());
                        Log.d(TAG, "obtained directions: " + results);
                    } catch (DisruptionFetchException e) {
                        // The error reaches the listener through onPostExecute; results stays
                        // null, so nothing is saved.
                        hasError = true;
                        e.printStackTrace();
                    }

                    if (results != null && !skipSave){
                        saveDirections(routeReq.getId(), results);
                    }
                }
            }

            // base class returns an empty list
            return super.doInBackground(params);
        }
    }

    /** loads the directions and paths from the NextBus route config */
    static class NetworkUpdateTask extends DirectionsUpdateTask {
        static final String TASK_TAG = NetworkUpdateTask.class.getSimpleName();

        NetworkUpdateTask() {
            super();
        }

        @Override
        protected List<BusDirection> doInBackground(RouteRecord... params) {
            if (params != null && params.length > 0) {
                RouteRecord routeReq = params[0];
                ArrayList<Direction> results = null;
                ArrayList<String> paths = null;

                // If a Local DB search returns no results, we need to assume
                // the DB is not populated, and a network call is required.
                if (!fetchRemote) {
                    List<BusDirection> dbResults = database.vehicleDao().getDirections(routeReq.getId());
                    fetchRemote = (dbResults == null || dbResults.size()  == 0);
                }

                if (listener != null) {
                    listener.onLoadingChanged(fetchRemote);
                }

                if (fetchRemote) {
                    try {
                        Log.d(TASK_TAG, "->doInBackground(): Loading Directions");
                        // Element 0 of the returned array is taken as the directions list and
                        // element 1 as the path strings; the unchecked casts throw
                        // ClassCastException, which is not caught here, if either element is not
                        // an ArrayList.
                        Object[] details = NextBusFeed.getRouteConfig(request.getMemo(), routeReq.getCode());
                        results = (ArrayList<Direction>) details[0];
                        paths = (ArrayList<String>) details[1];
                        Log.d(TASK_TAG, "obtained directions: " + results);
                    } catch (DisruptionFetchException e) {
                        hasError = true;
                        e.printStackTrace();
                    }

                    if (results != null && !skipSave){
                        saveDirections(routeReq.getId(), results);
                    }

                    if (paths != null) {
                        // replace the paths with new stuff
                        savePath(request.getMemo() + routeReq.getCode(), paths);
                    }
                } else {
                    Log.d(TASK_TAG, "Skipping network call");
                }
            }

            // base class returns an empty list
            return super.doInBackground(params);
        }
    }

    /** no network used at all */
    static class NoNetworkUpdateTask extends DirectionsUpdateTask {
        NoNetworkUpdateTask() {
            super();
        }

        @Override
        protected List<BusDirection> doInBackground(RouteRecord... params) {
            // Reports loading as false at once and stores nothing; onPostExecute then calls
            // onComplete, since hasError stays false.
            if (listener != null) {
                listener.onLoadingChanged(false);
            }
            // base class returns an empty list
            return super.doInBackground(params);
        }
    }

    /** loads the directions and paths from the ZENVIREN route details */
    static class LocalUpdateTask extends DirectionsUpdateTask {
        LocalUpdateTask() {
            super();
        }

        @Override
        protected List<BusDirection> doInBackground(RouteRecord... params) {
            if (params != null && params.length > 0) {
                RouteRecord routeReq = params[0];
                ArrayList<Direction> results = null;
                ArrayList<String> paths = null;

                // If a Local DB search returns no results, we need to assume
                // the DB is not populated, and a network call is required.
                if (!fetchRemote) {
                    List<BusDirection> dbResults = database.vehicleDao().getDirections(routeReq.getId());
                    fetchRemote = (dbResults == null || dbResults.size()  == 0);
                }

                if (listener != null) {
                    listener.onLoadingChanged(fetchRemote);
                }

                if (fetchRemote) {
                    try {
                        // Read with the same layout as the route config: element 0 as directions,
                        // element 1 as paths.
                        Object[] details = ZenvirenApi.getBusRouteDetails(routeReq.getCode());
                        results = (ArrayList<Direction>) details[0];
                        paths = (ArrayList<String>) details[1];
                    } catch (DisruptionFetchException e) {
                        hasError = true;
                        e.printStackTrace();
                    }

                    if (results != null && !skipSave){
                        saveDirections(routeReq.getId(), results);
                    }

                    if (paths != null) {
                        // replace the paths with new stuff
                        savePath(request.getMemo() + routeReq.getCode(), paths);
                    }
                } else {
                    Log.d(TAG, "Skipping network call");
                }
            }

            // base class returns an empty list
            return super.doInBackground(params);
        }
    }

    /** Populate the database with the direction information */
    protected void saveDirections(long routePk, List<Direction> directions) {
        // Hold the entity key of the saved direction
        long entityPk;

        // these variables for Direction & Stops
        List<BusDirection> currentEntities;
        // Reloaded for each direction below, once that direction's key is known.
        List<StopRecord> currentStops;

        if (database != null) {
            // Here, we use the route PK
            Log.d(TAG, "Using Route PK: " + routePk);
            // Existing directions of the route are loaded once and matched by line name, so a
            // direction that keeps its name keeps its primary key across refreshes.
            currentEntities = database.vehicleDao().getDirections(routePk);
            if (currentEntities != null) {
                Log.d(TAG, "currentEntities: " + currentEntities.size());
            }

            List<BusDirection> busDirs = new ArrayList<>();
            for (int i = 0; i < directions.size(); i++) {
                Direction direction = directions.get(i);
                // Built with key 0 and the list index i, so the third direction in the list
                // carries 2.
                BusDirection target = new BusDirection(0L,
                        routePk, direction.getTitle(), direction.tag, i);

                // attempt to find object that already exists
                BusDirection existing = null;
                if (currentEntities != null && currentEntities.size() > 0) {
                    // Stops at the first stored direction whose line name equals the target's;
                    // later duplicates are not touched.
                    for (int n = 0; existing == null &&
                            n < currentEntities.size(); n++) {
                        if (currentEntities.get(n).getLineName().equals(target.getLineName())) {
                            existing = currentEntities.get(n);
                        }
                    }
                }

                // The stored entity receives the fresh values and is updated in place; its id, not
                // the target's, becomes entityPk for the stops below.
                if (existing != null) {
                    // Update scenario
                    existing.copyFrom(target);
                    database.vehicleDao().update(existing);
                    entityPk = existing.getId();
                    Log.d(TAG, "Updated Direction: " + existing.getName() + " PK: " + entityPk);
                } else {
                    // Insert scenario
                    entityPk = database.vehicleDao().insert(target);
                    Log.d(TAG, "Inserted Direction: " + target.getName() + " PK: " + entityPk);
                }

                // get the current stops
                currentStops = database.alertDao().getBusLinesById(entityPk);
                Log.d(TAG, ((currentStops != null && currentStops.size() > 0) ?
                        "Updating existing stops" : "Inserting NEW stops"));

                List<StopRecord> stops = new ArrayList<>();
                // iterate over Stops
                double lat, lon;
                for (int n = 0; n < direction.stops.size(); n++) {
                    BusStop bstop = direction.stops.get(n);
                    StopRecord stop;

                    // coordinates that fail to parse keep 0
                    lat = 0;
                    lon = 0;
                    // lat is parsed first, so a bad lat leaves both at 0 while a bad lon keeps the
                    // parsed lat; for example "38.9" and "" give 38.9 and 0.
                    try {
                        lat = Double.parseDouble(bstop.lat);
                        lon = Double.parseDouble(bstop.lon);
                    } catch (NumberFormatException e) {
                        // keep the coordinates parsed so far
                    }

                    // arguments: pk, direction pk, title, stop id, tag, tag, lat, lon, order
                    stop = new StopRecord(0L, entityPk, bstop.title, bstop.getStopId(),
                            bstop.tag, bstop.tag, lat, lon, n);

                    // look for "existing" record
                    StopRecord stopsMatch = null;
                    // Matches stored stops of this direction by code, first match wins; a matched
                    // record is reused so its row is rewritten rather than a second one added.
                    for (int m = 0; stopsMatch == null && m < currentStops.size(); m++) {
                        if (currentStops.get(m).getCode().equals(stop.getCode())) {
                            stopsMatch = currentStops.get(m);
                        }
                    }

                    // Update or Insert accordingly
                    if (stopsMatch != null) {
                        stopsMatch.copyFrom(stop);
                        stop = stopsMatch;
                    }
                    stops.add(stop);
                }
                // The merged list of reused and new records is written in one call; stored stops
                // with no match are not passed in.
                database.alertDao().insertBusLines(stops);
                Log.d(TAG, "insert or update Stops: " + stops.size());
            }
        }
    }

    /** persists the paths */
    protected void savePath(String agency, List<String> paths) {
        Log.d(TAG, "->replacePath(): " + agency);
        // The group key is the memo plus route code built by the callers; request and database
        // must be set.
        database.scheduleDao().upsertGroup(agency, paths);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void setDatabase(BusDatabase database) {
        this.database = database;
    }

    /**
     * onLoadingChanged arrives from doInBackground on the worker thread, onComplete or onError
     * from onPostExecute on the main thread.
     */
    public interface UpdateListener {
        void onLoadingChanged(boolean loading);
        void onComplete();
        void onError(String error);
    }

    /**
     * Applies downloaded coordinates to every stored stop record found under type value 5 with the
     * coordinate's tag, so one coordinate can update several records; runs on the disk executor
     * through StopCoordinatesUpdate.
     */
    public void updateStops(BusStop[] coords) {
        if (coords != null) {
            for (BusStop coord : coords) {
                // the coord record
                // assumption is, there is going to be 1 to many of
                // these to update in the db
                List<StopRecord> records = database.alertDao().getBusLinesByType(5, coord.tag);
                if (records != null) {
                    Double lat, lon;
                    // Both values are parsed before any record is changed, so if either fails the
                    // records keep their old coordinates but are still passed to updateBusLines
                    // below.
                    try {
                        lat = Double.parseDouble(coord.lat);
                        lon = Double.parseDouble(coord.lon);
                        for (int i = 0; i < records.size(); i++) {
                            StopRecord record = records.get(i);
                            record.setLatitude(lat);
                            record.setLongitude(lon);
                        }
                    } catch (NumberFormatException e) {
                        // latitude / longitude could be empty strings
                        // catch NFE and log the error message
                        Log.e(TAG, e.getMessage());
                    }

                    database.alertDao().updateBusLines(records);
                }
            }
        }
    }

    /**
     * Inner rather than static so run can reach this task's updateStops and database; it times the
     * update for the log.
     */
    class StopCoordinatesUpdate implements Runnable {
        BusStop[] stops;

        public StopCoordinatesUpdate(BusStop[] stops) {
            this.stops = stops;
        }

        @Override
        public void run() {
            long startMs = System.currentTimeMillis();
            updateStops(stops);
            long endMs = System.currentTimeMillis();
            Log.d(TAG, "Update complete: " + (endMs - startMs) + "ms");
        }
    }
}
