/*
 * Holds everything a single-station screen shows as LiveData: the station row, its favorite entry,
 * station details, grouped train predictions, elevator incidents, timings and several preference
 * values. The route LiveData, loaded from the station code, drives three switchMap chains:
 * predictions read from the repository, and incidents and timings fetched in the background from
 * the web API. An inner RefreshThread starts the first time a non-null route is mapped for an
 * observed predictions chain. It then repeatedly fetches predictions by station name, stores them
 * in the repository, posts loading, last-updated and empty flags, and sleeps for the configured
 * refresh rate. The thread is stopped in onCleared.
 */
package app.viewmodel.station;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.repo.RailRepository;

import app.prefs2.PreferenceLiveData.BooleanPreferenceLiveData;
import app.prefs2.PreferenceLiveData.IntPreferenceLiveData;
import app.prefs2.PreferenceLiveData.StringPreferenceLiveData;

import app.error.DisruptionFetchException;

import app.timing.schedule.TimingTask;

import app.transit.dto.StationDetail;
import app.transit.dto.TrainDepartureGroup;

import app.zenviren.api.ZenvirenApi;

import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationDetailEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.ElevatorIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.StationTiming;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StationViewModel extends AndroidViewModel
{
    private static final String TAG = StationViewModel.class.getSimpleName();
    private RailRepository repository;
    private MediatorLiveData<List<TrainDepartureGroup>> predictions;
    private MediatorLiveData<StationEntity> route;
    private MediatorLiveData<TrainStation> station;
    /**
     * Station code given to the constructor; addFavorite and toggleFavorite pass it to the
     * repository.
     */
    private int stationIndex = -1;
    private MutableLiveData<Boolean> noPredictions;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<String> lastUpdated;
    private MutableLiveData<StationTiming[]> timingsSource;
    private StringPreferenceLiveData refreshRate;
    private BooleanPreferenceLiveData etaEnabled;
    private IntPreferenceLiveData urgencyConfig;
    private IntPreferenceLiveData destFont;
    private MediatorLiveData<StationTiming[]> stationTimings;
    private MediatorLiveData<ElevatorIncident[]> elevatorIncidents;
    private MediatorLiveData<StationDetail> stationInfo;
    /**
     * Constructed in the constructor but only started by the predictions switchMap.
     * stopRefreshThread sets it to null, and after that nothing starts it again.
     */
    private RefreshThread mRefreshThread;

    /**
     * Used only by the refresh thread to format lastUpdated, in short date and time style for the
     * default locale.
     */
    private DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    // Factory which instance the viewmodel with desired parameters
    public static class Factory extends ViewModelProvider.NewInstanceFactory
    {
        private final Application application;
        private final RailRepository repository;
        private final int stationId;

        public Factory(Application application, int station)
        {
            this.application = application;
            this.stationId = station;
            // The repository is resolved once, when the factory is built, and every view model
            // this factory creates receives that same object.
            this.repository = RailRepository.getInstance(RailDatabase.getInstance(application));
        }

        /**
         * modelClass is ignored and a StationViewModel is always built, so the unchecked cast
         * holds only when the provider asks for StationViewModel or a supertype.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            return (T) new StationViewModel(application, repository, this.stationId);
        }
    }

    /**
     * Intended to be created through a ViewModelProvider with a {@link Factory} instance.
     * @param application The main application object
     * @param repository The repository which will  provide the data for this view
     * @param stationCode The code of the station whose data this view model loads
     */
    public StationViewModel(Application application, RailRepository repository, int stationCode)
    {
        super(application);
        this.repository = repository;
        this.stationIndex = stationCode;
        // The thread is only constructed here; observePredictions starts it once a route value
        // arrives.
        this.mRefreshThread = new RefreshThread();
        lastUpdated = new MutableLiveData<>();
        // Stays empty until the refresh thread finishes its first pass and posts a formatted time.
        lastUpdated.setValue("");

        SharedPreferences railPreferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        etaEnabled = new BooleanPreferenceLiveData(railPreferences, "next_train_eta", false);
        // The rate is stored as a string. RefreshThread reads values under 10000 as seconds and
        // larger values as milliseconds, so the default "60000" means 60000 ms.
        refreshRate = new StringPreferenceLiveData(railPreferences, "next_train_refresh_rate", "60000");

        // Display settings come from a separate private CONFIG preferences file, not from the
        // default preferences used above.
        SharedPreferences configPrefs = application.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        destFont = new IntPreferenceLiveData(configPrefs, "dest_font", 0);
        urgencyConfig = new IntPreferenceLiveData(configPrefs, "urgency_config", 0);

        loading = new MutableLiveData<Boolean>();
        // postValue delivers on the main thread later, so getValue on loading and noPredictions
        // returns null until that post has run.
        loading.postValue(false);
        noPredictions = new MutableLiveData<>();
        noPredictions.postValue(false);

        this.timingsSource = new MutableLiveData<>();
        timingsSource.postValue(null);

        // observeTimings, observePredictions and observeIncidents all pass route to switchMap, so
        // loadRoute has to run before them.
        this.loadRoute(stationCode);   // Sets/loads this.route
        this.loadStation(stationCode);
        this.loadStationInfo(stationCode);

        this.observeTimings();
        this.observePredictions();
        this.observeIncidents();
    }

    /**
     * Stops the loop cooperatively. Clearing running ends it after the current pass, and an
     * interrupt only cuts a sleep short, so a thread busy fetching finishes that pass first. The
     * field is nulled even when the thread was never started, which keeps observePredictions from
     * starting it later.
     */
    private void stopRefreshThread()
    {
        if (this.mRefreshThread !=null && this.mRefreshThread.isAlive())
        {
            this.mRefreshThread.running = false;
            if (mRefreshThread.getState() == Thread.State.TIMED_WAITING)
            {
                this.mRefreshThread.interrupt();
            }
        }
        this.mRefreshThread = null;
    }

    private void loadStationInfo(int stationCode)
    {
        // setValue receives StationDetailEntity values on a LiveData typed StationDetail, which
        // compiles only because StationDetailEntity is assignable to StationDetail.
        stationInfo = new MediatorLiveData<>();
        stationInfo.setValue(null);

        LiveData<StationDetailEntity> stationSource = repository.getStationByCode(stationCode);
        stationInfo.addSource(stationSource, new Observer<StationDetailEntity>() {
            @Override
            public void onChanged(StationDetailEntity stationDetail) {
                stationInfo.setValue(stationDetail);
            }
        });
    }

    private void loadStation(int stationCode)
    {
        station = new MediatorLiveData<>();
        // Starts at null and then follows the repository's favorite entry for this station code.
        station.setValue(null);

        LiveData<TrainStation> favoriteSource = repository.getFavorite(stationCode);
        station.addSource(favoriteSource, new Observer<TrainStation>()
        {
            @Override
            public void onChanged(TrainStation stationEntity)
            {
                station.setValue(stationEntity);
            }
        });
    }

    private void observePredictions()
    {
        predictions = new MediatorLiveData<>();
        // Each new route value swaps the prediction source. A null route returns null from the
        // function, and switchMap then drops the previous source without adding one, so
        // predictions keeps its last list.
        LiveData<List<RailPredictionEntity>> predictionSource = Transformations.switchMap(route, new Function<StationEntity, LiveData<List<RailPredictionEntity>>>() {
            @Override
            public LiveData<List<RailPredictionEntity>> apply(StationEntity route)
            {
                if (route != null)
                {
                    // Starting the thread inside the mapping means it runs only once a route
                    // exists and predictions is being observed. The isAlive check prevents a
                    // second start while it runs.
                    if (mRefreshThread != null && !mRefreshThread.isAlive())
                    {
                        mRefreshThread.start();
                    }
                    return repository.getStationLines(route);
                }
                return null;
            }
        });

        predictions.addSource(predictionSource, new Observer<List<RailPredictionEntity>>() {
            @Override
            public void onChanged(List<RailPredictionEntity> predictions)
            {
                Log.d(TAG, "mPredictionsObservable->onChanged: " + predictions.size());
                List<TrainDepartureGroup> preds = new ArrayList<>();
                // Group predictions by line and destination, ordered by that key
                Map<String, List<RailPredictionEntity>> groupedPredictions = new HashMap<>();
                for (RailPredictionEntity prediction : predictions)
                {
                    // The key is the line followed by the destination, with no separator. For
                    // example, line "A" with destination "X" gives "AX", and every prediction with
                    // both values lands in that group in arrival order.
                    String current = String.format("%s%s", prediction.getLine(), prediction.getDestination());
                    // Removing and re-putting keeps one entry per key; a list is created the first
                    // time a key is seen.
                    List<RailPredictionEntity> list = groupedPredictions.remove(current);
                    if (list == null) list = new ArrayList<>();
                    list.add(prediction);
                    groupedPredictions.put(current, list);
                }
                Set<String> keys = groupedPredictions.keySet();
                String[] sortedKeys = keys.toArray(new String[keys.size()]);
                // HashMap iteration order is arbitrary, so the keys are sorted to give a stable
                // order. Sorting is on the combined string, so "AX" comes before "AY" and both
                // come before "BX".
                Arrays.sort(sortedKeys);
                for (String key : sortedKeys)
                {
                    preds.add(new TrainDepartureGroup(groupedPredictions.get(key)));
                }
                Log.d(TAG, "Setting prediction results in observable");
                // The outer field is named explicitly because the callback parameter called
                // predictions shadows it.
                StationViewModel.this.predictions.setValue(preds);
            }
        });
    }

    private void loadRoute(int stationCode)
    {
        this.route = new MediatorLiveData<>();
        // The null start value reaches the three switchMap functions first, and each treats it as
        // "no route yet".
        route.setValue(null);
        LiveData<StationEntity> fetchedRoute = repository.getStationById(stationCode);

        // Changes to the route drive the predictions, timings and incidents lookups
        route.addSource(fetchedRoute, new Observer<StationEntity>() {
            @Override
            public void onChanged(StationEntity stationEntity) {
                route.setValue(stationEntity);
            }
        });
    }

    public LiveData<StationTiming[]> getStationTimings()
    {
        return stationTimings;
    }

    public LiveData<Integer> getDestFont()
    {
        return destFont;
    }

    public LiveData<Boolean> getNoPredictions()
    {
        return noPredictions;
    }

    public LiveData<Boolean> getLoading()
    {
        return loading;
    }

    public LiveData<List<TrainDepartureGroup>> getPredictions()
    {
        return predictions;
    }

    public LiveData<String> getLastUpdated()
    {
        return lastUpdated;
    }

    /**
     * The raw string is returned; only RefreshThread turns it into seconds or milliseconds.
     */
    public LiveData<String> getRefreshRate() {
        return refreshRate;
    }

    public LiveData<Boolean> getEtaEnabled() {
        return etaEnabled;
    }

    public LiveData<StationEntity> getRoute() {
        return route;
    }

    public LiveData<StationDetail> getStationInfo() {
        return stationInfo;
    }

    public LiveData<Integer> getUrgencyConfig() {
        return urgencyConfig;
    }

    /**
     * This always calls removeFavorite for stationIndex and never adds; addFavorite does the
     * adding.
     */
    public void toggleFavorite()
    {
        repository.removeFavorite(this.stationIndex);
    }

    public void observeIncidents()
    {
        // Each route change starts a background fetch and gives switchMap a fresh LiveData that
        // stays empty until the task finishes. A null route gives a LiveData that never gets a
        // value, so the previous incidents stay in elevatorIncidents.
        elevatorIncidents = new MediatorLiveData<>();

        LiveData<ElevatorIncident[]> incidentSource =
            Transformations.switchMap(route, new Function<StationEntity, LiveData<ElevatorIncident[]>>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public LiveData<ElevatorIncident[]> apply(StationEntity route)
                {
                    final MutableLiveData<ElevatorIncident[]> mIncidentSource = new MutableLiveData<>();
                    if (route != null)
                    {
                        // AsyncTask runs doInBackground on a worker thread and onPostExecute on
                        // the main thread, where setValue is allowed.
                        new AsyncTask<StationEntity, Void, ElevatorIncident[]>() {
                            @Override
                            protected ElevatorIncident[] doInBackground(StationEntity... stationEntities)
                            {
                                StationEntity route = (stationEntities != null && stationEntities.length > 0) ? stationEntities[0] : null;
                                if (route == null) return new ElevatorIncident[0];

                                String[] info = route.getNames();
                                List<ElevatorIncident> incidents = new ArrayList<>();
                                // One API call is made per station name. A failure for one name is
                                // logged and skipped, so the result holds incidents from the names
                                // that succeeded, or an empty array if none did.
                                for (String aInfo : info)
                                {
                                    try
                                    {
                                        ElevatorIncident[] tmp = ZenvirenApi.getElevatorIncidents(aInfo);
                                        if (tmp != null)
                                        {
                                            Collections.addAll(incidents, tmp);
                                        }
                                    } catch (DisruptionFetchException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                return incidents.toArray(new ElevatorIncident[incidents.size()]);
                            }

                            @Override
                            protected void onPostExecute(ElevatorIncident[] elevatorIncidents)
                            {
                                // A task for an older route can finish after a route change. Its
                                // LiveData is then no longer a switchMap source, so the stale
                                // result reaches no one.
                                mIncidentSource.setValue(elevatorIncidents);
                            }
                        }.execute(route);

                    }
                    return mIncidentSource;
                }
            });

        // Forward the incidents for the current route
        elevatorIncidents.addSource(incidentSource, new Observer<ElevatorIncident[]>() {
            @Override
            public void onChanged(ElevatorIncident[] incidents)
            {
                elevatorIncidents.setValue(incidents);
            }
        });
    }

    public void observeTimings()
    {
        this.stationTimings = new MediatorLiveData<>();

        final LiveData<StationTiming[]> newTimings =
            Transformations.switchMap(route, new Function<StationEntity, LiveData<StationTiming[]>>() {
                @Override
                @SuppressLint("StaticFieldLeak")
                public LiveData<StationTiming[]> apply(StationEntity route)
                {
                    final MutableLiveData<StationTiming[]> timingSource = new MutableLiveData<>();
                    if (route != null)
                    {
                        // TimingTask is given every station name of the route, and its result is
                        // put into this route's own LiveData. As with incidents, a late result for
                        // an older route is not forwarded.
                        new TimingTask()
                        {
                            @Override
                            protected void onPostExecute(StationTiming[] results)
                            {
                                timingSource.setValue(results);
                            }
                        }.execute(route.getNames());
                        Log.d(TAG, "Retrieving station timing from web service.");
                    }
                    return timingSource;
                }
            }
        );

        stationTimings.addSource(newTimings, new Observer<StationTiming[]>() {
            @Override
            public void onChanged(StationTiming[] timings) {
                stationTimings.setValue(timings);
            }
        });
    }

    /**
     * Wakes the thread from its sleep so that a fetch starts at once; it does nothing while a
     * fetch is running. mRefreshThread must still be non-null, which holds until onCleared runs
     * stopRefreshThread.
     */
    public void interruptRefresh()
    {
        if (mRefreshThread.isAlive() && mRefreshThread.getState() == Thread.State.TIMED_WAITING)
        {
            mRefreshThread.interrupt();
        };
    }

    @Override
    protected void onCleared()
    {
        // Ends the refresh loop so that it stops fetching and posting once the view model is
        // discarded.
        this.stopRefreshThread();
        super.onCleared();
    }

    /**
     * Periodically fetches train predictions for the current route and stores them in the
     * repository while {@code running} is set.
     */
    class RefreshThread extends Thread
    {
        private final String tag = RefreshThread.class.getSimpleName();

        /**
         * Cleared by stopRefreshThread; the loop checks it once per pass, before fetching.
         */
        public boolean running = true;

        @Override
        public void run()
        {
            // The same list object is cleared at the top of each pass and handed to
            // storePredictions every time.
            List installedPredictions = new ArrayList<>(5);
            List<String> stations = new ArrayList<>(2);
            while (running)
            {
                installedPredictions.clear();
                // The route value is read from this worker thread. With no station loaded yet the
                // fetch is skipped, but loading is still reset and the thread still sleeps.
                if (route != null)
                {
                    StationEntity stationEntity = route.getValue();
                    if (stationEntity != null)
                    {
                        stations.clear();
                        // Names are queried in Ko, En, Jp order. A name is added only when
                        // org.apache.commons.lang3.StringUtils.isBlank returns false for it.
                        if (!org.apache.commons.lang3.StringUtils.isBlank(stationEntity.getNameKo())) stations.add(stationEntity.getNameKo());
                        if (!org.apache.commons.lang3.StringUtils.isBlank(stationEntity.getNameEn())) stations.add(stationEntity.getNameEn());
                        if (!org.apache.commons.lang3.StringUtils.isBlank(stationEntity.getNameJp())) stations.add(stationEntity.getNameJp());
                        // loading is true only while the names are fetched, and it is reset to
                        // false after the block on every pass.
                        loading.postValue(true);
                        for (int x = 0; x < stations.size(); x++)
                        {
                            String stationName = stations.get(x);
                            try
                            {
                                // If the fetch fails for one name, the error is logged and the
                                // remaining names are still queried, so a partial failure stores
                                // only the predictions that arrived.
                                Collections.addAll(installedPredictions, ZenvirenApi.getRailPredictions(stationName));
                            }
                            catch (DisruptionFetchException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        Log.d(tag, "Calling replacePredictions: " + installedPredictions.size());

                        // Predictions are stored even when none came back; in that case
                        // noPredictions is posted as true so the UI can show its empty state.
                        repository.storePredictions(stationEntity.getId(), installedPredictions);
                        lastUpdated.postValue(timeFormat.format(new Date()));
                        if (installedPredictions.size() > 0)
                        {
                            noPredictions.postValue(false);
                        }
                        else
                        {// Show UI for no predictions
                            noPredictions.postValue(true);
                        }
                    }
                }
                loading.postValue(false);

                // The 10000 ms fallback applies when the preference has no value or its text fails
                // to parse, because the assignment below never runs in those cases.
                int refreshRateInt = 10000;
                String refreshRate;
                if ((refreshRate = StationViewModel.this.refreshRate.getValue()) != null)
                {
                    System.out.println(">>Using Refresh Rate from Observable: "  + refreshRate);
                    try
                    {
                        refreshRateInt = Integer.parseInt(refreshRate);
                        // A value below 10000 is read as seconds, so "30" becomes 30 * 1000 =
                        // 30000 ms. "60000" is kept as 60000 ms.
                        refreshRateInt *= (refreshRateInt < 10000) ? 1000 : 1;
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }

                try
                {
                    // interruptRefresh and stopRefreshThread interrupt this sleep. The exception
                    // is ignored, so the loop re-checks running and, if it is still set, fetches
                    // again immediately.
                    Thread.sleep(refreshRateInt);
                } catch (InterruptedException ignored)
                {
                }
            }
        }
    }

    /**
     * Adds the favorite for stationIndex; toggleFavorite does the removal.
     */
    public void addFavorite() {
        repository.addFavorite(this.stationIndex);
    }

    public LiveData<ElevatorIncident[]> getElevatorIncidents()
    {
        return elevatorIncidents;
    }

    public LiveData<TrainStation> getStation() {
        return station;
    }
}
