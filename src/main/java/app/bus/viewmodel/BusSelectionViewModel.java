/*
 * Drives a cascading bus picker of agency, then route, then direction, then stop. Each choice is a
 * MutableLiveData, and switchMap turns the first three into lists from BusRepository. Each
 * non-null value also starts a loader that writes into the shared BusDatabase. The loaders report
 * progress through the four Boolean loading flags and store a success timestamp in the
 * bus_cache_properties preferences. Choosing an agency clears the later choices, so their lists
 * fall back to empty sources.
 */
package app.bus.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.data.repo.BusRepository;
import app.loader.bus.DirectionsUpdateTask;
import app.loader.bus.RouteLoader;
import app.loader.bus.StopLoader;
import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.entity.StopRecord;

import java.util.List;

public class BusSelectionViewModel extends AndroidViewModel {
    private static final String TAG = "c";
    /**
     * Holds per-key timestamps of the last successful load, written by the loader listeners; it is
     * opened in the constructor before any switchMap can fire.
     */
    SharedPreferences preferences;
    private BusRepository repository;

    /**
     * Of the four flags, only this one gets an initial value, so the others read null until a
     * loader reports; it moves in step with routesLoading and is raised early by refreshRouteData
     * for line number 5.
     */
    private MutableLiveData<Boolean> railLoading;
    private MutableLiveData<Boolean> routesLoading;
    private MutableLiveData<Boolean> directionsLoading;
    private MutableLiveData<Boolean> stopsLoading;

    private MutableLiveData<AgencyRecord> selectedLine;
    private MutableLiveData<RouteRecord> selectedRoute;
    /**
     * Holds the chosen BusDirection, not a stop; it feeds the stops switchMap and is read by
     * loadStops.
     */
    private MutableLiveData<BusDirection> selectedStop;
    private MutableLiveData<StopRecord> selectedStation;

    private LiveData<List<RouteRecord>> routes;
    private LiveData<List<BusDirection>> directions;
    private LiveData<List<StopRecord>> stops;
    private BusDatabase database = null;

    /**
     * Does nothing unless both an agency and a route are selected; forceUpdate only feeds the
     * await flag given to createTask, and the route record is what execute receives.
     */
    private void loadDirections(boolean forceUpdate) {
        AgencyRecord agency = selectedLine.getValue();
        RouteRecord routeRecord = selectedRoute.getValue();
        if (agency != null && routeRecord != null) {
            // Runs only when both a line and a route are selected, because routeRecord is
            // dereferenced here. The key records the last successful directions load for this line
            // and route.
            final String key = "directions_" + agency.getLineNo() + "_" + routeRecord.getLineName();
            long lastUpdated = 0;
            Log.d(TAG, "Current Line: " + agency.getId() + " Route: " + routeRecord.getId());
            Log.d(TAG, "Last Updated: " + lastUpdated);
            // data older than one week is reloaded
            boolean await = forceUpdate || System.currentTimeMillis() - lastUpdated > DateUtils.WEEK_IN_MILLIS;
            DirectionsUpdateTask loader = DirectionsUpdateTask.createTask(agency, await);
            loader.setDatabase(database);
            // The listener is attached before execute so no callback is lost; loading changes use
            // postValue, which any thread may call, while error and completion use setValue, which
            // LiveData allows only on the main thread.
            loader.setListener(new DirectionsUpdateTask.UpdateListener() {
                @Override
                public void onError(String msg) {
                    directionsLoading.setValue(false);
                }

                @Override
                public void onLoadingChanged(boolean loading) {
                    directionsLoading.postValue(loading);
                }

                @Override
                public void onComplete() {
                    // Only a completed load writes the timestamp; an error leaves the stored value
                    // as it was.
                    preferences.edit().putLong(key, System.currentTimeMillis()).apply();
                    directionsLoading.setValue(false);
                }
            });
            loader.execute(routeRecord);
            Log.d(TAG, "Loading Directions From Internet");
        }
    }

    /**
     * Requires a non-null selectedLine, since agency is dereferenced without a check; the routes
     * switchMap and refreshRouteData both ensure this. The branches are tried in order, and at
     * most one loader starts.
     */
    private void loadRoutes(boolean forceUpdate) {
        AgencyRecord agency = selectedLine.getValue();
        final String key = "routes_" + agency.getLineNo();
        // the stored timestamp is read but not used
        preferences.getLong(key, 0);
        long lastUpdated = 0;
        // A load already flagged as running is not duplicated, and the flag is cleared instead;
        // the null check comes first because the flag has no value before the first load.
        if (this.routesLoading.getValue() != null && this.routesLoading.getValue()) {
            routesLoading.postValue(false);
        } else if (!forceUpdate && ((System.currentTimeMillis() - lastUpdated) <= DateUtils.WEEK_IN_MILLIS)) {
            routesLoading.postValue(false);
        } else if (forceUpdate || agency.getLineNo() != 5) {
            RouteLoader loader = RouteLoader.createLoader(agency.getLineNo());
            loader.setDatabase(database);
            loader.setListener(new RouteLoader.RouteLoadListener() {
                @Override
                public void onError(String msg) {
                    routesLoading.setValue(false);
                    railLoading.setValue(false);
                }

                @Override
                public void onLoading(boolean loading) {
                    routesLoading.postValue(loading);
                    railLoading.postValue(loading);
                }

                @Override
                public void onComplete() {
                    if (preferences != null) {
                        preferences.edit().putLong(key, System.currentTimeMillis()).apply();
                    }
                    routesLoading.setValue(false);
                    railLoading.setValue(false);
                }
            });
            loader.execute(agency);
        } else {
            routesLoading.postValue(false);
        }
    }

    private void loadStops(boolean forceUpdate) {
        BusDirection direction = selectedStop.getValue();
        AgencyRecord line = selectedLine.getValue();
        RouteRecord route = selectedRoute.getValue();
        if (line != null && route != null) {
            final String key = "stops_" + line.getLineNo() + "_" + route.getLineName() + "_" + (direction != null ? direction.getLineName() : "");
            long lastUpdated = preferences.getLong(key, 0);
            // Reloads when forced or when the stored timestamp is older than a week. A key never
            // written reads as 0, so it always loads.
            StopLoader loader = StopLoader.create(line, route, forceUpdate || System.currentTimeMillis() - lastUpdated > DateUtils.WEEK_IN_MILLIS);
            loader.setDatabase(database);
            loader.setListener(new StopLoader.StopLoadListener() {
                @Override
                public void onError(String msg) {
                    stopsLoading.setValue(false);
                }

                @Override
                public void onLoading(boolean loading) {
                    stopsLoading.postValue(loading);
                }

                @Override
                public void onLoaded(int count) {
                    // An empty result writes no timestamp, so the next selection or refresh loads
                    // again.
                    if (count > 0) {
                        preferences.edit().putLong(key, System.currentTimeMillis()).apply();
                    }
                    stopsLoading.setValue(false);
                }
            });
            loader.execute(direction);
        }
    }

    /**
     * Preferences, database and repository are set before the switchMaps are built, because each
     * switchMap function calls a load method that reads them. Those functions run only while the
     * resulting LiveData is observed, and a null selection maps to a fresh empty LiveData, which
     * drops the previous list.
     */
    public BusSelectionViewModel(final Application application) {
        super(application);
        preferences = application.getApplicationContext().getSharedPreferences("bus_cache_properties", Context.MODE_PRIVATE);
        database = BusDatabase.getInstance(application.getApplicationContext());
        repository = BusRepository.getInstance(BusDatabase.getInstance(application.getApplicationContext()));
        railLoading = new MutableLiveData<>();
        railLoading.setValue(false);
        routesLoading = new MutableLiveData<>();
        directionsLoading = new MutableLiveData<>();
        stopsLoading = new MutableLiveData<>();
        selectedLine = new MutableLiveData<>();
        selectedRoute = new MutableLiveData<>();
        selectedStop = new MutableLiveData<>();
        selectedStation = new MutableLiveData<>();
        routes = Transformations.switchMap(this.selectedLine, new Function<AgencyRecord, LiveData<List<RouteRecord>>>() {
            public LiveData<List<RouteRecord>> apply(AgencyRecord input) {
                if (input == null) {
                    return new MutableLiveData<>();
                }
                BusSelectionViewModel.this.loadRoutes(false);
                return BusSelectionViewModel.this.repository.getStationsByRoute(input.getId());
            }
        });
        directions = Transformations.switchMap(this.selectedRoute, new Function<RouteRecord, LiveData<List<BusDirection>>>() {
            public LiveData<List<BusDirection>> apply(RouteRecord input) {
                if (input == null) {
                    return new MutableLiveData<>();
                }
                BusSelectionViewModel.this.loadDirections(false);
                return BusSelectionViewModel.this.repository.getTripsByRoute(input.getId());
            }
        });
        // loadStops reads the line and route from their own LiveData, so if either is null no
        // loader starts, though the repository query still runs on the direction id.
        stops = Transformations.switchMap(this.selectedStop, new Function<BusDirection, LiveData<List<StopRecord>>>() {
            public LiveData<List<StopRecord>> apply(BusDirection input) {
                if (input == null) {
                    return new MutableLiveData<>();
                }
                BusSelectionViewModel.this.loadStops(false);
                return BusSelectionViewModel.this.repository.getStopsForRoute(input.getId());
            }
        });
    }

    public LiveData<Boolean> getDirectionsRefreshing() {
        return directionsLoading;
    }

    public LiveData<List<BusDirection>> getDirections() {
        return directions;
    }

    public LiveData<AgencyRecord> getAgency() {
        return selectedLine;
    }

    public LiveData<RouteRecord> getRoute() {
        return selectedRoute;
    }

    public LiveData<BusDirection> getDirection() {
        return selectedStop;
    }

    /**
     * The agency is set before the later choices are cleared. Clearing them makes the directions
     * and stops switchMaps swap to empty sources, so lists from the old agency disappear.
     */
    @SuppressLint("StaticFieldLeak")
    public void setSelectedAgency(AgencyRecord item) {
        selectedLine.setValue(item);
        this.selectedRoute.setValue(null);
        this.selectedStop.setValue(null);
        this.selectedStation.setValue(null);
    }

    /**
     * The direction is not cleared, so stops for an earlier direction remain until
     * setSelectedDirection is called.
     */
    public void setSelectedRoute(RouteRecord item) {
        selectedRoute.setValue(item);
    }

    public void setSelectedDirection(BusDirection item) {
        selectedStop.setValue(item);
    }

    public LiveData<List<StopRecord>> getStops() {
        return stops;
    }

    public void setStop(StopRecord item) {
        this.selectedStation.setValue(item);
    }

    public void refreshStops() {
        loadStops(true);
    }

    /**
     * Returns a new LiveData on every call, starting at false. A background AsyncTask posts true
     * only when countStations(5) is above zero, so the value can only move from false to true.
     */
    @SuppressLint({"StaticFieldLeak"})
    public LiveData<Boolean> getDataPresent() {
        final MutableLiveData hasData = new MutableLiveData<>();
        hasData.setValue(false);
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                if (BusSelectionViewModel.this.repository.countStations(5) > 0) {
                    hasData.postValue(true);
                }
                return null;
            }
        }.execute(new Void[0]);
        return hasData;
    }

    public LiveData<Boolean> getLoaderRunning() {
        return railLoading;
    }

    public LiveData<List<AgencyRecord>> getAgencies() {
        return repository.getAgencies();
    }

    public LiveData<Boolean> getLoading() {
        return stopsLoading;
    }

    public LiveData<List<RouteRecord>> getRoutes() {
        return routes;
    }

    public LiveData<Boolean> getRoutesLoading() {
        return routesLoading;
    }

    public void refreshDirections() {
        loadDirections(true);
    }

    /**
     * For line number 5, railLoading is raised before the load starts; with no agency selected
     * nothing runs, which keeps loadRoutes from dereferencing null.
     */
    public void refreshRouteData() {
        AgencyRecord agency = selectedLine.getValue();
        if (agency != null && agency.getLineNo() == 5) {
            railLoading.setValue(true);
        }
        if (agency != null) {
            loadRoutes(true);
        }
    }
}
