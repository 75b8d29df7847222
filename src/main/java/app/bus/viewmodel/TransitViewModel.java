/*
 * Backs a screen of upcoming arrivals at one transit stop or station, identified either by a
 * station id or by a stop id, name and type. Construction looks up the agency's code on a
 * background task and only then starts a poll thread that runs a StopsLoadTask over and over. Each
 * completed load is written to the repository through replaceRoutes, and busList reads those rows
 * back, grouped by route and direction. The first load that yields route ids starts a second
 * thread, which fetches live vehicle positions for those routes into results about every ten
 * seconds. Whether the stop is saved is mirrored from the repository into route, and toggleSaved
 * and renameRoute change it; onCleared stops the threads.
 */
package app.bus.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.data.repo.BusRepository;
import app.error.DisruptionFetchException;
import app.loader.bus.DirectionsUpdateTask;
import app.loader.bus.StopsLoadTask;
import app.prefs2.PreferenceLiveData;
import app.transit.model.BusRouteGroup;
import app.zenviren.api.ZenvirenApi;
import app.zenviren.api.model.VehiclePosition;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.data.db.entity.BusRoute2;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.group.RoutePolylines;

import county.FairfaxCounty;
import nextbus.NextBusFeed;
import tracker.DashbusTracker;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the LoadListener for every StopsLoadTask the poll thread starts, so onLoadingChanged,
 * onError and onComplete below receive each load's outcome.
 */
public class TransitViewModel extends androidx.lifecycle.AndroidViewModel implements StopsLoadTask.LoadListener
{
    private static final String TAG = "b";
    /**
     * Created in initialize but started only from the agency-code task's onPostExecute; onCleared
     * sets it to null, which is what keeps a late onPostExecute from starting it.
     */
    private PollThread pollThread;
    private String stopId;
    private String stopName;
    private String stopType;
    private String stationId;
    /**
     * Null until the background agency lookup finishes, then the agency row's memo or the fixed
     * fallback string; read by both threads and by getPathForRoute.
     */
    private String agencyCode;
    private int agencyType;
    private MutableLiveData<String> title;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<Boolean> noResults;
    private MutableLiveData<String> routeName;
    private MutableLiveData<String> destination;
    private MutableLiveData<String> statusText;
    private MutableLiveData<String> infoText;
    private MutableLiveData<String> errorText;
    private MutableLiveData<Double[]> location;
    private BusRepository repository;
    /**
     * Stays null until the first onComplete that leaves routeIds non-empty.
     */
    private ResultsRefreshThread  resultsThread;
    private PreferenceLiveData.StringPreferenceLiveData refreshRatePref;
    private PreferenceLiveData.BooleanPreferenceLiveData etaPref;
    private PreferenceLiveData.IntPreferenceLiveData urgencyPref;
    private LiveData<List<BusRouteGroup>> busList;
    /**
     * Starts as null, then receives a fresh list, possibly empty, on each results-thread pass that
     * finds active observers.
     */
    private MutableLiveData<List<VehiclePosition>> results;
    private BusDatabase database;
    private MediatorLiveData<FavoriteRecord> route;
    /**
     * Route ids gathered from every completed load; onComplete appends to it and
     * ResultsRefreshThread copies it before each fetch.
     */
    ArrayList<String> routeIds = new ArrayList<>();

    //ViewModel Constructor keyed by station id
    public TransitViewModel(Application app, int agencyType, String stationId)
    {
        super(app);
        this.agencyType = agencyType;
        this.stopId = null;
        this.stopName = null;
        this.stopType = null;
        this.stationId = stationId;
        initialize(app);
    }

    //ViewModel Constructor keyed by stop id, name and type
    public TransitViewModel(Application app, int agencyType, String stopId, String stopName, String stopType)
    {
        super(app);
        this.agencyType = agencyType;
        this.stopId = stopId;
        this.stopName = stopName;
        this.stopType = stopType;
        this.stationId = null;
        initialize(app);
    }

    //Common Initializer Logic
    @SuppressLint({"StaticFieldLeak"})
    private void initialize(Application app)
    {
        // The thread object exists now, but starting it waits for agencyCode, because each loader
        // it creates is given that code.
        pollThread = new PollThread();
        database = BusDatabase.getInstance(app.getApplicationContext());
        repository = BusRepository.getInstance(database);
        loading = new MutableLiveData<>();
        loading.setValue(false);
        errorText = new MutableLiveData<>();
        errorText.setValue(null);
        routeName = repository.getAgencyName(agencyType);
        title = new MutableLiveData<>();
        destination = new MutableLiveData<>();
        statusText = new MutableLiveData<>();
        infoText = new MutableLiveData<>();
        noResults = new MutableLiveData<>();
        noResults.postValue(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
        // Stored as a string; PollThread turns it into milliseconds, so the default "60" means 60
        // seconds.
        refreshRatePref = new PreferenceLiveData.StringPreferenceLiveData(preferences, "next_bus_refresh_rate", "60");
        etaPref = new PreferenceLiveData.BooleanPreferenceLiveData(preferences, "next_bus_eta", true);
        SharedPreferences configPrefs = app.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        urgencyPref = new PreferenceLiveData.IntPreferenceLiveData(configPrefs, "bus_urgency_config", 0);

        // The key is stationId unless StringUtils.isBlank(stationId) holds, in which case it is stopType. The same
        // rule is used in onComplete, so the rows this list reads are the rows replaceRoutes
        // writes.
        final String lockedKey = !StringUtils.isBlank(stationId) ? stationId : stopType;
        // Recomputed whenever the repository rows for lockedKey change, which includes each
        // replaceRoutes from onComplete.
        busList = Transformations.map(repository.getRoutesByAgency(lockedKey), new androidx.arch.core.util.Function<List<Arrival>, List<BusRouteGroup>>()
        {
            @Override
            public List<BusRouteGroup> apply(List<Arrival> input)
            {
                List<BusRouteGroup> results = new ArrayList<>();
                HashMap<String, BusRouteGroup> grouped = new HashMap<>();
                for(Arrival a:input)
                {
                    // Arrivals that share both a.getRouteId() and a.getDirectionText() form one group. The group's route
                    // is built from the first such arrival.
                    String key = a.getRouteId()+"_"+a.getDirectionText();
                    // For arrivals (A1, North), (A1, North) and (A1, South) this yields two
                    // groups, holding two stops and one stop.
                    BusRouteGroup g = grouped.get(key);
                    if(g==null)
                    {
                        g = new BusRouteGroup();
                        String stopName = a.getStopId();
                        // For agencyType 5 with a non-blank key, the group's stop field holds the
                        // key instead of the arrival's stop id.
                        if(!StringUtils.isBlank(lockedKey) && agencyType==5)
                        {
                            stopName = lockedKey;
                        }
                        // routeName is read with getValue(), so each group carries the agency name
                        // held at mapping time; a later name change reaches the groups only when
                        // the rows change again.
                        g.route = new BusRoute2(0L, agencyType, routeName.getValue(),
                                a.getRouteTitle(), a.getRouteId(), a.getStopName(), stopName, a.getDirectionText(), a.getDirectionText());
                        g.stops = new ArrayList<>();
                    }
                    g.stops.add(a);
                    grouped.put(key, g);
                }
                // Groups come out in HashMap iteration order, not in the order the arrivals were
                // listed.
                for(String key:grouped.keySet())
                {
                    BusRouteGroup g = grouped.get(key);
                    results.add(g);
                }
                return results;
            }
        });


        // Both helpers query repository, so they must run after it is assigned above.
        loadLocation();
        observeRoute();

        results = new MutableLiveData<>();
        results.postValue(null);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                if(repository!=null)
                {
                    // getAgency returns the record synchronously, so it is called here, off the
                    // main thread.
                    AgencyRecord agency = repository.getAgency(agencyType);
                    if(agency!=null)
                    {
                        return agency.getMemo();
                    }
                }
                return "zenviren";
            }
            @Override
            protected void onPostExecute(String code) {
                Log.d(TAG, "Set Agency Code: "+code);
                // onPostExecute runs on the main thread, so agencyCode is set before the poll
                // thread is started and reads it.
                agencyCode = code;
                if(pollThread!=null)
                {
                    pollThread.start();
                }
            }
        }.execute();

    }

    /**
     * route mirrors exactly one repository query, chosen once by whether stationId is null; the
     * initial null makes toggleSaved treat the stop as not saved until that query delivers.
     */
    private void observeRoute() {
        route = new MediatorLiveData<>();
        route.setValue(null);
        if(stationId!=null)
        {
            route.addSource(repository.getRoute(agencyType, stationId), new Observer<FavoriteRecord>() {
                @Override
                public void onChanged(FavoriteRecord record) {
                    route.setValue(record);
                }
            } );
        }
        else {
            route.addSource(repository.getRouteByKey(agencyType, stopId, stopName, stopType), new Observer<FavoriteRecord>() {
                @Override
                public void onChanged(FavoriteRecord record) {
                    route.setValue(record);
                }
            });
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLocation()
    {
        // location is created empty and filled once the coordinate query returns on a background
        // thread; setLocation can later post over it.
        location = new MutableLiveData<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if(repository!=null)
                {
                    if(stationId!=null)
                    {
                        location.postValue(repository.getStopCoordinates(agencyType, stationId));
                    }
                    else {
                        location.postValue(repository.getStopCoordinatesByKey(agencyType, stopId, stopName, stopType));
                    }

                }
                return null;
            }
        }.execute();

    }

    public LiveData<String> getRouteName()
    {
        return routeName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStopName() {
        return stopName;
    }

    public LiveData<String> getDestination()
    {
        return destination;
    }

    public LiveData<String> getErrorText()
    {
        return errorText;
    }

    public LiveData<FavoriteRecord> getRoute()
    {
        return route;
    }

    public LiveData<Boolean> getNoResults()
    {
        return noResults;
    }

    public LiveData<Boolean> getLoading()
    {
        return loading;
    }

    public MutableLiveData<String> getInfoText()
    {
        return infoText;
    }

    public LiveData<Double[]> getLocation()
    {
        return location;
    }

    @SuppressLint("StaticFieldLeak")
    public LiveData<RoutePolylines> getPathForRoute(final String routeId)
    {
        // The returned LiveData gets a value only when a path is found, either already stored or
        // after a network load completes.
        final MutableLiveData<RoutePolylines> result = new MutableLiveData<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The lookup key is the agency code followed by the route id, so agencyCode "ab"
                // and routeId "7" give "ab7".
                final String path = agencyCode+routeId;
                Log.d(TAG,"->getPathForRoute(): "+path);
                if(repository!=null)
                {
                    RoutePolylines p = repository.getStation(path);
                    if(p!=null)
                    {
                        Log.d(TAG,"->getPathForRoute(): Posting database value.");
                        result.postValue(p);
                    }
                    else {
                        Log.d(TAG,"->getPathForRoute(): Loading path from network because it does not exist.");
                        // Only onComplete acts: it re-reads the same key on another background
                        // task, so a load that stores nothing leaves result without a value.
                        DirectionsUpdateTask.UpdateListener updateListener = new DirectionsUpdateTask.UpdateListener() {
                            @Override
                            public void onError(String message) {

                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public void onComplete() {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        if (repository != null) {
                                            RoutePolylines p = repository.getStation(path);
                                            if (p != null) {
                                                Log.d(TAG, "->getPathForRoute(): Posting NEW database value.");
                                                result.postValue(p);
                                            }
                                        }
                                        return null;
                                    }
                                }.execute();
                            }
                        };
                        // Agency types outside this list, such as 5 and 6, get no network load, so
                        // result stays empty for them when nothing is stored.
                        switch (agencyType)
                        {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                // The AgencyRecord and RouteRecord are built here only to carry
                                // agencyType, agencyCode and routeId into the task, with their
                                // other fields zero or empty.
                                DirectionsUpdateTask task = DirectionsUpdateTask.createTaskFor(new AgencyRecord(0L, agencyType, "", "",
                                        true, agencyCode, "", 0), true, true);
                                task.setDatabase(database);
                                task.setListener(updateListener);
                                task.execute(new RouteRecord(0L, 0L, "", routeId, routeId, 0));
                                break;

                        }
                    }

                }
                return null;
            }
        }.execute();
        return result;
    }



    public LiveData<List<BusRouteGroup>> getBusList()
    {
        return busList;
    }

    public PreferenceLiveData.StringPreferenceLiveData getRefreshRatePref()
    {
        return refreshRatePref;
    }

    public String getStopId() {
        return stopId;
    }

    public LiveData<String> getTitle()
    {
        return title;
    }

    public LiveData<Boolean> getEtaPref() {
        return etaPref;
    }

    public String getStopType() {
        return stopType;
    }

    public LiveData<String> getStatusText()
    {
        return statusText;
    }

    public int getAgencyType() {
        return agencyType;
    }

    public LiveData<Integer> getUrgencyPref() {
        return urgencyPref;
    }

    public LiveData<List<VehiclePosition>> getResults() {
        return results;
    }

    /**
     * Cuts the poll thread's sleep short while its running flag stays true, so the next
     * StopsLoadTask starts at once; if the interrupt comes while the thread is not sleeping, Java
     * keeps the interrupt status set and the next sleep throws at once, so the request is not
     * lost.
     */
    public void refreshResults()
    {
        Log.d(TAG, "->refreshResults()");
        pollThread.interrupt();
    }

    public void setDestination(String destination)
    {
        this.destination.setValue(destination);
    }

    public void setTitle(String title)
    {
        this.title.setValue(title);
    }

    public void setLocation(String lat, String lng)
    {
        // Both strings must be non-blank and parse as doubles: "1.5" and "2.25" post {1.5, 2.25},
        // while "1.5" and "x" logs the parse error and leaves location as it was.
        if(!StringUtils.isBlank(lat) && !StringUtils.isBlank(lng)) {
            try {
                double doubleLat = Double.parseDouble(lat);
                double doubleLng = Double.parseDouble(lng);
                location.postValue(new Double[]{doubleLat, doubleLng});
            } catch (NumberFormatException nfe) {
                Log.d(TAG, nfe.getMessage());
            }
        }
    }

    public void setStatusText(String status)
    {
        this.statusText.setValue(status);
    }

    //StopsLoadTask.LoadListener callbacks

    @Override
    public void onError(String error) {
        // Only the loading flag is reset; noResults and statusText keep their last values and the
        // poll loop carries on.
        Log.d(TAG, "Error: "+error);
        loading.postValue(false);
    }

    /**
     * Each pass starts a load and then sleeps without waiting for the load to finish, so the
     * interval runs from one start to the next, not from each completion.
     */
    class PollThread extends Thread
    {
        public boolean running = true;

        @Override
        @SuppressLint("StaticFieldLeak")
        public void run() {
            while(running) {
                loading.postValue(true);
                StopsLoadTask task = StopsLoadTask.createLoader(agencyType, agencyCode, stopId, stopType, stationId);
                task.setListener(TransitViewModel.this);
                task.execute();
                // The rate is read anew on each pass, so a preference change applies from the next
                // sleep; a null value keeps 60000 ms.
                String rate = refreshRatePref.getValue();
                int timeout = 60000;
                if(rate!=null)
                {
                    System.out.println(">>Using Refresh Rate from Observable: "+rate);
                    try {
                        // "60" becomes 60000 ms, "15000" stays 15000 ms, and a non-numeric string
                        // keeps the default of 60000.
                        timeout = Integer.parseInt(rate);
                        //Values below 10000 are treated as seconds.
                        if(timeout<10000)
                        {
                            timeout = timeout*1000;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // refreshResults interrupts this sleep, and running stays true, so the loop
                // starts the next load at once. In onCleared(), running is set false first, so the same
                // interrupt ends the thread instead.
                try {
                    sleep(timeout);
                }
                catch (InterruptedException e)
                {

                }
            }
        }
    }

    /**
     * Fetches live positions for every route in routeIds, but only on passes where results has
     * active observers and at least one route id is known.
     */
    class ResultsRefreshThread extends Thread {
        private final String tag = ResultsRefreshThread.class.getSimpleName();
        public boolean running = true;

        @Override
        @SuppressLint("StaticFieldLeak")
        public void run()
        {
            while(running)
            {
                // Works on a copy so onComplete can keep adding ids while this pass iterates.
                ArrayList<String> routeIds = (ArrayList<String>) TransitViewModel.this.routeIds.clone();
                if(results.hasActiveObservers() && routeIds.size()>0)
                {
                    ArrayList<VehiclePosition> vehicles = new ArrayList<>();
                    // Each agency type reads from its own feed class, and a route that fails is
                    // printed and skipped so the others still contribute; types with no case here,
                    // such as 5 and 6, post an empty list.
                    switch (agencyType)
                    {
                        case 0:
                            for(String route:routeIds) {
                                try {
                                    vehicles.addAll(ZenvirenApi.getBusPositions(route));
                                } catch (DisruptionFetchException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 7:
                        case 8:
                            // These agencies need agencyCode. If StringUtils.isBlank(agencyCode) holds, nothing is
                            // fetched and an empty list is posted.
                            if(!StringUtils.isBlank(agencyCode))
                            {
                                for(String route:routeIds) {
                                    try {
                                        vehicles.addAll(NextBusFeed.getVehicleLocations(agencyCode, route));
                                    } catch (DisruptionFetchException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case 10:
                            for(String route:routeIds) {
                                try {
                                    vehicles.addAll(FairfaxCounty.getInstance().getVehicles(route));
                                } catch (DisruptionFetchException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 9:
                            for(String route:routeIds) {
                                try {
                                    vehicles.addAll(DashbusTracker.getInstance().getVehicles(route));
                                } catch (DisruptionFetchException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                    }
                    // The flag is checked again after the slow fetches, so that nothing is posted
                    // once onCleared() has stopped the thread.
                    if(running)
                    {
                        results.postValue(vehicles);
                    }
                }
                try
                {
                    sleep(1000 * 10); //Check results every 10 seconds;
                }
                catch(InterruptedException ie)
                {
                    // An interrupt is only logged; the loop then ends if running was cleared, and
                    // otherwise starts the next pass.
                    Log.e(tag, ie.getMessage(), ie);
                }
            }
        }
    }

    //StopsLoadTask.LoadListener callbacks
    @Override
    public void onLoadingChanged(boolean loading) {
        this.loading.postValue(loading);
    }

    @Override
    public void onComplete(ArrayList<Arrival> stops) {
        // With null stops every update below is skipped, but noResults still becomes true and
        // loading is cleared.
        if(stops!=null) {
            String key = !StringUtils.isBlank(stationId) ? stationId : stopType;
            String status = statusText.getValue();
            if(status==null)
            {
                status = "";
            }
            for(Arrival a:stops)
            {
                // The status is taken from the first arrival with a non-blank a.getStopName(), but only
                // while the current status is blank. Once set, it is never replaced here.
                if(StringUtils.isBlank(status) && !StringUtils.isBlank(a.getStopName()))
                {
                    status = a.getStopName();
                }
                // routeIds only grows. Each a.getRouteId() is added once, however many arrivals or
                // completions carry it.
                if(!routeIds.contains(a.getRouteId()))
                {
                    routeIds.add(a.getRouteId());
                }
            }
            // With status "Oak Ave", agencyType 5 and stationId "123", the status becomes "Oak Ave
            // #123"; on a later load it already ends with "123", so the suffix is not added twice.
            if(agencyType==5 && stationId!=null && !status.endsWith(stationId))
            {
                status += " #" + stationId;
            }
            // The same suffix rule applies to agencyType 0 with key, which falls back to stopType
            // when stationId is blank.
            if(agencyType==0 && key!=null && !status.endsWith(key))
            {
                status += " #" + key;
            }
            statusText.postValue(status);

            // After this the field is non-null, so later completions do not start another thread.
            if(resultsThread==null && routeIds.size()>0) {
                resultsThread = new ResultsRefreshThread();
                resultsThread.start();
            }
            // Writing the rows under the same key that busList observes is what refreshes the
            // grouped list.
            repository.replaceRoutes(agencyType, key, stops);
        }
        noResults.postValue(stops == null || stops.size()<=0);
        loading.postValue(false);
    }

    @SuppressLint("StaticFieldLeak")
    public void toggleSaved()
    {
        // A non-null route value means the stop is saved, so the call deletes it; otherwise it
        // inserts a new entry.
        final FavoriteRecord record = route.getValue();
        if(record!=null)
        {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if(repository!=null && route!=null)
                    {
                        repository.deleteEntry(record);
                        // route is set to null right away, so a second toggle inserts rather than
                        // deleting the same record again.
                        route.postValue(null);
                    }
                    return null;
                }
            }.execute();
        }
        else {

            Double[] coords = location.getValue();
            if(coords==null)
            {
                // Without a known location, the entry is saved at 0.0, 0.0.
                coords = new Double[]{0.0,0.0};
            }
            // Title, destination and status are saved as they are held now, which is null for any
            // of them not yet set.
            repository.insertEntry(agencyType, stopId, stopName, stopType, title.getValue(), destination.getValue(), statusText.getValue(), stationId, coords[0], coords[1]);
        }
    }

    public void renameRoute(String name)
    {
        // Only a saved stop can be renamed: the name goes onto the current record through
        // setPhone, and the record is then written back with updateEntry.
        FavoriteRecord record = route.getValue();
        if(record!=null) {
            record.setPhone(name);
            repository.updateEntry(record);
        }
    }

    /**
     * Both loops are stopped by clearing running and then interrupting the current sleep. The
     * poll thread field is always set to null, so a thread not yet started is never started; the
     * results thread field is set to null only if its thread is still alive.
     */
    @Override
    protected void onCleared() {
        repository.clearAll();
        if(pollThread!=null)
        {
            pollThread.running = false;
            pollThread.interrupt();
            pollThread = null;
        }
        if(resultsThread!=null && resultsThread.isAlive())
        {
            resultsThread.running = false;
            resultsThread.interrupt();
            resultsThread = null;
        }
        super.onCleared();
    }

    /**
     * Holds the same two sets of keys as the two constructors and builds the matching ViewModel.
     */
    public static class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final int agencyType;
        private final String stopId;
        private final String stopName;
        private final String stopType;
        private final String stationId;

        public ViewModelFactory(Application application, int agencyType, String stationId)
        {
            this.application = application;
            this.agencyType = agencyType;
            this.stopId = null;
            this.stopName = null;
            this.stopType = null;
            this.stationId = stationId;
        }

        public ViewModelFactory(Application application, int agencyType, String stopId, String stopName, String stopType)
        {
            this.application = application;
            this.agencyType = agencyType;
            this.stopId = stopId;
            this.stopName = stopName;
            this.stopType = stopType;
            this.stationId = null;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // create ignores modelClass and always returns a TransitViewModel cast to T; a
            // non-null stationId picks the station constructor.
            if(stationId!=null)
            {
                return (T) new TransitViewModel(application, agencyType, stationId);
            }
            else {
                return (T) new TransitViewModel(application, agencyType, stopId, stopName, stopType);
            }
        }
    }
}
