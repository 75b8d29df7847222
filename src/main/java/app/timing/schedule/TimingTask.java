/*
 * Fetches station times for each station code passed to execute() and merges them into one map
 * keyed by day name. It then returns the entries for Monday through Sunday in that order. Because
 * a fetch error ends the loop, only codes merged before the error contribute, and days no code
 * returned come back as null slots.
 */
package app.timing.schedule;

import android.os.AsyncTask;
import android.util.Log;

import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.StationTiming;

import java.util.HashMap;

/**
 * Spawns a worker thread to access the ZENVIREN StationTimes api
 *
 */
public class TimingTask extends AsyncTask<String, Void, StationTiming[]> {

    private static final String TAG =  TimingTask.class.getSimpleName();

    /**
     * Changes and returns the first map. A day the map does not hold yet is added as given, and
     * for a day it already holds, the new first-train and last-train lists are added to the end of
     * the existing ones. For example, two codes that both return "Monday" give one Monday entry
     * with the first code's trains followed by the second's.
     */
    private HashMap<String,StationTiming> mergeTimings(HashMap<String, StationTiming> StationTimings, HashMap<String, StationTiming> stationTimes) {
        if (stationTimes != null) {
            StationTiming curr = null;
            StationTiming add = null;
            for (String name : stationTimes.keySet()) {
                curr = StationTimings.get(name);
                add = stationTimes.get(name);
                if (curr == null) {
                    StationTimings.put(name, add);
                } else {
                    if (add != null) {
                        curr.firstTrains.addAll(add.firstTrains);
                        curr.lastTrains.addAll(add.lastTrains);
                        StationTimings.put(name, curr);
                    }
                }
            }
        }

        return StationTimings;
    }

    @Override
    protected StationTiming[] doInBackground(String... stationCodes) {

        HashMap<String,StationTiming> StationTimings = new HashMap();
        try {

            if (false) {
                throw (DisruptionFetchException) null;
            }

            for (String scode : stationCodes) {
                mergeTimings(StationTimings, ZenvirenApi.getStationTimes(scode));
            }
        } catch (DisruptionFetchException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Always holds seven slots in week order, whatever keys the map contains, and days with no
        // data stay null.
        StationTiming[] timings = {
            StationTimings.get("Monday"),
            StationTimings.get("Tuesday"),
            StationTimings.get("Wednesday"),
            StationTimings.get("Thursday"),
            StationTimings.get("Friday"),
            StationTimings.get("Saturday"),
            StationTimings.get("Sunday")
        };

        return timings;
    }

}
