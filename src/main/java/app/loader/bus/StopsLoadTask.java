/*
 * Fetches arrival predictions for one stop in the background and hands them to a LoadListener.
 * createLoader picks a subclass from the transit type, each bound to one prediction source and
 * given its identifiers through its constructor; the caller then sets the listener and executes
 * the task. Fetching subclasses first report loading through the base doInBackground, store the
 * fetched list in results, and on a DisruptionFetchException report onError from the worker
 * thread. onPostExecute then still reports loading finished and calls onComplete with whatever
 * results holds, possibly null.
 */
package app.loader.bus;

import android.os.AsyncTask;
import android.util.Log;

import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.providers.art.ArtFeed;
import com.garvalin.dcmetro.providers.art.ArtFetcher;
import county.FairfaxCounty;
import tracker.DashbusTracker;
import nextbus.NextBusFeed;
import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;

import java.util.ArrayList;

/**
 * AsyncTask for acquiring the Bus Stops
 */
@SuppressWarnings("WeakerAccess")
public class StopsLoadTask extends AsyncTask<Void, Void, ArrayList<Arrival>> {
    /**
     * createLoader does not set it, so setListener must be called before execute for any callback
     * to fire.
     */
    protected LoadListener listener = null;
    /**
     * Filled by the subclasses; stays null when the fetch throws, and that null is what onComplete
     * receives.
     */
    protected ArrayList<Arrival> results = null;

    /** private no arg constructor */
    private StopsLoadTask() {}

    /** Noop by default at this level, but other subclasses are more specific */
    @Override
    protected ArrayList<Arrival> doInBackground(Void... voids) {
        // Signals loading on the worker thread; the fetching subclasses call this before their
        // request.
        if (listener != null) { listener.onLoadingChanged(true); }
        return null;
    }

    /**
     * Called from doInBackground, so onError reaches the listener on the worker thread, before
     * onPostExecute's onComplete on the main thread.
     */
    protected void notifyError(String errorMessage) {
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Arrival> arrivals) {
        // Loading is cleared and onComplete called even after an error, so a listener sees onError
        // followed by onComplete(null).
        if (listener != null) {
            listener.onLoadingChanged(false);
            listener.onComplete(arrivals);
        }
    }

    /** Static factory method, supply a transit type */
    public static StopsLoadTask createLoader(int transitType, String agency, String routeId,
                                             String stopId, String stopCode) {
        StopsLoadTask loader;
        switch (transitType) {
        // Prefers stopCode; isBlank treats null, empty and whitespace-only text as blank, so a
        // stopCode of " " falls back to stopId.
        case 0:
            // this works by method parameters, not the version
            if (org.apache.commons.lang3.StringUtils.isBlank(stopCode)) {
                loader = new StopCodeLoadTask(stopId);
            } else {
                loader = new StopCodeLoadTask(stopCode);
            }
            break;
        case 5:
            // stopId becomes the task's url and stopCode its fallbackId.
            loader = new ArtLoadTask(stopId, stopCode);
            break;
        case 7:
        case 1:
        case 8:
        case 2:
        case 3:
        case 4:
            loader = new RouteStopLoadTask(agency, routeId, stopId);
            break;
        case 6:
            loader = new EmptyLoadTask();
            break;
        case 9:
            loader = new DirectionsLoadTask(routeId, stopId);
            break;
        case 10:
            loader = new PathsLoadTask(routeId, stopId);
            break;
        default:
            // Types not listed get the base task, which reports loading and completes with null.
            loader = new StopsLoadTask();
            break;
        }

        return loader;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /** defines a callback listener for the task implementation */
    public interface LoadListener {
        void onLoadingChanged(boolean isLoading);
        void onError(String message);
        void onComplete(ArrayList<Arrival> stopsResult);
    }

    /** an async task for ZENVIREN Station Stop requests */
    static class StopCodeLoadTask extends StopsLoadTask {
        final String TAG = StopCodeLoadTask.class.getSimpleName();

        /** the stop code to request predictions for */
        private String stopCode;

        public StopCodeLoadTask(String stopCode) {
            this.stopCode = stopCode;
        }

        @Override
        protected ArrayList<Arrival> doInBackground(Void... voids) {
            super.doInBackground();
            try {
                // The single identifier chosen in createLoader is the only input to the request.
                results = ZenvirenApi.getPredictions(stopCode);
            } catch (DisruptionFetchException e) {
                Log.e(TAG, e.getMessage(), e);
                notifyError(e.getMessage());
            }

            return results;
        }
    }

    /** a task for stops without predictions */
    static class EmptyLoadTask extends StopsLoadTask {
        EmptyLoadTask() {
            super();
        }

        /**
         * Skips super, so onLoadingChanged(true) is never sent, yet onPostExecute still sends
         * onLoadingChanged(false) and onComplete(null).
         */
        @Override
        protected ArrayList<Arrival> doInBackground(Void... voids) {
            // skips the base loading callback and returns null
            return null;
        }
    }

    /** an async task for spawning XML service calls to the AgencyID/RouteID NextBus instance */
    static class RouteStopLoadTask extends StopsLoadTask {
        final String TAG = RouteStopLoadTask.class.getSimpleName();

        /** Agency to use for NextBus requests */
        private String agency;

        /** The RouteID to cross-ref predictions lookup */
        private String routeId;

        /** The Stop/Route NextBus Code to identify the unique route and stop */
        private String directionId;

        public RouteStopLoadTask(String agency, String routeId, String directionId) {
            super();
            this.agency = agency;
            this.routeId = routeId;
            this.directionId = directionId;
        }

        @Override
        protected ArrayList<Arrival> doInBackground(Void... voids) {
            super.doInBackground();
            // A blank routeId, e.g. null or "", requests predictions for the stop by directionId
            // alone; otherwise route and direction are queried together.
            try {
                // if the router value is empty, this denotes a stop target
                if (org.apache.commons.lang3.StringUtils.isBlank(routeId)) {
                    results = NextBusFeed.getStopPredictions(agency, directionId);
                } else {
                    // otherwise, assume we have a proper routeId, directionId pair
                    results = NextBusFeed.getRoutePredictions(agency, routeId, directionId);
                }
            } catch (DisruptionFetchException e) {
                Log.e(TAG, e.getMessage(), e);
                notifyError(e.getMessage());
            }

            return results;
        }
    }

    /** a task to load predictions from DashbusTracker */
    static class DirectionsLoadTask extends StopsLoadTask {
        final String TAG = DirectionsLoadTask.class.getSimpleName();
        private String stopId;
        private String routeId;

        public DirectionsLoadTask(String routeId, String stopId) {
            super();
            this.routeId = routeId;
            this.stopId = stopId;
        }

        @Override
        protected ArrayList<Arrival> doInBackground(Void... voids) {
            super.doInBackground();
            try {
                results = DashbusTracker.getInstance().getPredictions(routeId, stopId);
            } catch (DisruptionFetchException e) {
                Log.e(TAG, e.getMessage(), e);
                notifyError(e.getMessage());
            }

            return results;
        }
    }

    /** a task to load predictions from FairfaxCounty */
    static class PathsLoadTask extends StopsLoadTask {
        final String TAG = PathsLoadTask.class.getSimpleName();
        private String stopId;
        private String routeId;

        public PathsLoadTask(String routeId, String stopId) {
            super();
            this.routeId = routeId;
            this.stopId = stopId;
        }

        @Override
        protected ArrayList<Arrival> doInBackground(Void... voids) {
            super.doInBackground();
            try {
                results = FairfaxCounty.getInstance().getPredictions(routeId, stopId);
            } catch (DisruptionFetchException e) {
                Log.e(TAG, e.getMessage(), e);
                notifyError(e.getMessage());
            }

            return results;
        }
    }

    static class ArtLoadTask extends StopsLoadTask {
        final String TAG = ArtLoadTask.class.getSimpleName();
        private String url;
        private String fallbackId;

        public ArtLoadTask(String url, String fallbackId) {
            super();
            this.url = url;
            this.fallbackId = fallbackId;
        }

        @Override
        protected ArrayList<Arrival> doInBackground(Void... voids) {
            super.doInBackground();
            try {
                // Sets a static flag on ArtFetcher before each load, so it stays set for any later
                // use of ArtFetcher in the process.
                ArtFetcher.useUrlConnection = true;
                // The url is preferred; when it is blank, the platform number in fallbackId is
                // used instead.
                if (!org.apache.commons.lang3.StringUtils.isBlank(url)) {
                    results = ArtFeed.loadPredictionsByPlatformTag(url);
                } else {
                    results = ArtFeed.loadPredictionsByPlatformNo(fallbackId);
                }
            } catch (DisruptionFetchException e) {
                Log.e(TAG, e.getMessage(), e);
                notifyError(e.getMessage());
            }

            return results;
        }
    }
}
