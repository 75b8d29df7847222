/*
 * Finds rail stations and bus stops near a chosen location, and gives that location a name. One
 * location LiveData, set from an address or from the fused provider's last location, drives three
 * switchMaps. These run geocoding, a scan of local stations and a remote bus stop query on
 * AsyncTasks. The search radii come from the default SharedPreferences through MediatorLiveData,
 * default to 1, and are read by the tasks in the background.
 */
package app.nearby;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.data.repo.RailRepository;
import app.error.DisruptionFetchException;
import app.location.geocode.GeocodeTask;
import app.prefs2.PreferenceLiveData.StringPreferenceLiveData;
import app.zenviren.api.ZenvirenApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbyViewModel extends AndroidViewModel {
    private static final String TAG = "a";
    private LiveData<String> locationName;
    private RailRepository railRepository;
    private MediatorLiveData<String> railRadius;
    private MediatorLiveData<String> busRadius;
    private MutableLiveData<Location> location;
    private LiveData<List<StationEntity>> nearbyRailStations;
    private LiveData<List<BusStop>> nearbyBusStops;
    private FusedLocationProviderClient locationClient;

    /**
     * Queries ZenvirenApi for stops around the given location and tags each with its distance in
     * kilometres. It returns an empty list when there is no argument, no radius, a null location
     * or a failed query.
     */
    @SuppressLint("StaticFieldLeak")
    class BusStopsTask extends AsyncTask<Location, Void, List<BusStop>> {
        private final String tag = BusStopsTask.class.getSimpleName();

        BusStopsTask() {
        }

        protected List<BusStop> doInBackground(Location... args) {
            Location location;
            List<BusStop> stops = new ArrayList();
            String radius = (String) NearbyViewModel.this.busRadius.getValue();
            if (args == null || args.length <= 0 || radius == null) {
                return stops;
            }
            // miles to meters
            String conversio = Double.toString(Double.parseDouble(radius) * 1609.344d);
            location = args[0];
            if (location != null) {
                BusStop[] results = null;
                try {
                    results = ZenvirenApi.getBusStops(Double.toString(location.getLatitude()), Double.toString(location.getLongitude()), conversio);
                } catch (DisruptionFetchException e) {
                    Log.e(this.tag, e.getMessage(), e);
                }
                if (results != null) {
                    try {
                        // sortOrder only carries the distance, and the list keeps the API order.
                        // If a coordinate fails to parse, the loop stops, the remaining stops keep
                        // their earlier sortOrder, and all results are still added.
                        for (int i = 0; i < results.length; i++) {
                            double lat = Double.parseDouble(results[i].latitude);
                            double lng = Double.parseDouble(results[i].longitude);
                            results[i].sortOrder = NearbyViewModel.this.distanceKm(location, lat, lng);
                        }
                    } catch (NumberFormatException e2) {
                        Log.e(this.tag, e2.getMessage(), e2);
                    }
                    Collections.addAll(stops, results);
                }
            }
            return stops;
        }
    }

    public LiveData<String> getBusRadius() {
        return this.busRadius;
    }

    public LiveData<String> getLocationName() {
        return this.locationName;
    }

    /**
     * Scans every stored station synchronously and keeps those strictly closer, in kilometres,
     * than the rail radius parsed as an integer. With the default of 1, that means under 1 km.
     */
    @SuppressLint("StaticFieldLeak")
    class RailStationsTask extends AsyncTask<Location, Void, List<StationEntity>> {
        RailStationsTask() {
        }

        protected List<StationEntity> doInBackground(Location... params) {
            List<StationEntity> stations = new ArrayList();
            String railRadius = (String) NearbyViewModel.this.railRadius.getValue();
            if (params == null || params.length <= 0 || railRadius == null) {
                return stations;
            }
            Integer radiusAsInt = Integer.parseInt(railRadius);
            Location locationToUse = params[0];
            if (locationToUse != null) {
                for (StationEntity station : NearbyViewModel.this.railRepository.getStationsSync()) {
                    double dist = NearbyViewModel.this.distanceKm(locationToUse, station.getLat(), station.getLng());
                    // score is written on every station scanned, including the ones not kept.
                    station.score = dist;
                    if (dist < ((double) radiusAsInt.intValue())) {
                        stations.add(station);
                    }
                }
            }
            // The order comes from StationEntity's natural ordering.
            Collections.sort(stations);
            return stations;
        }
    }

    public LiveData<Location> getLocation() {
        return this.location;
    }

    public LiveData<List<BusStop>> getNearbyBusStops() {
        return this.nearbyBusStops;
    }

    public LiveData<List<StationEntity>> getNearbyRailStations() {
        return this.nearbyRailStations;
    }

    public LiveData<String> getRailRadius() {
        return this.railRadius;
    }

    @SuppressLint({"MissingPermission"})
    public NearbyViewModel(Application application) {
        super(application);
        this.railRepository = RailRepository.getInstance(RailDatabase.getInstance(application.getApplicationContext()));
        this.railRadius = new MediatorLiveData<>();
        this.busRadius = new MediatorLiveData<>();
        // Initial values let the tasks run before any preference value arrives.
        this.railRadius.setValue("1");
        this.busRadius.setValue("1");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        Log.d(TAG, "SP TEST: " + sp.getString("nearest_train_radius", "1"));
        StringPreferenceLiveData railRadiusPref = new StringPreferenceLiveData(sp, "nearest_train_radius", "1");
        StringPreferenceLiveData busRadiusPref = new StringPreferenceLiveData(sp, "nearest_bus_radius", "1");
        // Preference changes are reposted into the mediator, which listens to its sources only
        // while it has an active observer; until then it keeps the initial 1.
        this.railRadius.addSource(railRadiusPref, new Observer<String>() {
            public void onChanged(String value) {
                Log.d(TAG, "mRailRadius->onChanged:" + value);
                railRadius.postValue(value);
            }
        });
        this.busRadius.addSource(busRadiusPref, new Observer<String>() {
            public void onChanged(String value) {
                Log.d(TAG, "mBusRadius->onChanged:" + value);
                busRadius.postValue(value);
            }
        });
        this.location = new MutableLiveData<>();
        // These placeholders are replaced by loadNearbyRail and loadNearbyBus, which must run
        // after location exists because switchMap needs a non-null source.
        this.nearbyRailStations = new MutableLiveData<>();
        this.nearbyBusStops = new MutableLiveData<>();
        this.locationClient = LocationServices.getFusedLocationProviderClient(application.getApplicationContext());
        loadLocationName(application.getApplicationContext());
        loadNearbyRail();
        loadNearbyBus();
    }

    private void loadNearbyRail() {
        // One MutableLiveData is shared across all locations, so switchMap keeps the same source
        // and each finished task overwrites it. A null location starts no task and leaves the last
        // list in place, and when tasks overlap, the last to finish wins.
        this.nearbyRailStations = Transformations.switchMap(this.location, new Function<Location, LiveData<List<StationEntity>>>() {
            final MutableLiveData<List<StationEntity>> stations = new MutableLiveData<>();

            @SuppressLint({"StaticFieldLeak"})
            public LiveData<List<StationEntity>> apply(Location fromLocation) {
                if (fromLocation != null) {
                    Log.d(TAG, "Using Location: " + fromLocation);
                    new RailStationsTask() {
                        protected void onPostExecute(List<StationEntity> result) {
                            stations.setValue(result);
                        }
                    }.execute(new Location[]{fromLocation});
                }
                return this.stations;
            }
        });
    }

    /**
     * Haversine great-circle distance on a 6371 km sphere; a null location gives 9999, far outside
     * the default radius. For example, two points one degree of latitude apart on the same
     * longitude give a ≈ 7.6e-5, a central angle ≈ 0.01745 rad, and about 111.2 km.
     */
    private double distanceKm(Location currentLocation, double lat2, double lon2) {
        if (currentLocation == null) {
            return 9999.0d;
        }
        double lat1 = currentLocation.getLatitude();
        double lon1 = currentLocation.getLongitude();
        double R = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = (Math.sin(dLat / 2) * Math.sin(dLat / 2)) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a)) * 2.0d) * R;
    }

    private void loadNearbyBus() {
        // Uses the same shared-source pattern as the rail list, so a null location keeps the
        // previous stops.
        this.nearbyBusStops = Transformations.switchMap(this.location, new Function<Location, LiveData<List<BusStop>>>() {
            final MutableLiveData<List<BusStop>> busStops = new MutableLiveData<>();

            @SuppressLint({"StaticFieldLeak"})
            public LiveData<List<BusStop>> apply(Location input) {
                if (input != null) {
                    new BusStopsTask() {
                        protected void onPostExecute(List<BusStop> result) {
                            busStops.setValue(result);
                        }
                    }.execute(new Location[]{input});
                }
                return this.busStops;
            }
        });
    }

    private void loadLocationName(final Context ctx) {
        // Unlike the rail and bus lists, each location gets a fresh LiveData, so a null location
        // replaces the name with an empty source.
        this.locationName = Transformations.switchMap(this.location, new Function<Location, LiveData<String>>() {
            public LiveData<String> apply(Location locationInput) {
                final MutableLiveData<String> nameResult = new MutableLiveData<>();
                if (locationInput != null) {
                    new GeocodeTask(ctx) {
                        protected void onPostExecute(String name) {
                            nameResult.setValue(name);
                        }
                    }.execute(new Location[]{locationInput});
                }
                return nameResult;
            }
        });
    }

    /**
     * Builds a location with accuracy 0 from the address coordinates; setValue requires the main
     * thread.
     */
    public void setLocationFromAddress(Address address) {
        Location targetPoint = new Location("dcmetrotransit");
        targetPoint.setAccuracy(0.0f);
        targetPoint.setLatitude(address.getLatitude());
        targetPoint.setLongitude(address.getLongitude());
        this.location.setValue(targetPoint);
    }

    /**
     * getLastLocation can succeed with a null result when no location is known. Location is set to
     * null first, so observers see null before the new value, and the name drops to an empty
     * source until the new location is geocoded.
     */
    public void requestLastLocation() {
        this.locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            public void onComplete(Task<Location> task) {
                location.setValue(null);
                // A failed task is treated like a missing fix.
                Location taskLocation = task.isSuccessful() ? task.getResult() : null;
                location.setValue(taskLocation);
            }
        });
    }
}
