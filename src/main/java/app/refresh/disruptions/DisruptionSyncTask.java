package app.refresh.disruptions;

import android.os.AsyncTask;
import android.util.Log;

import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;

import com.garvalin.dcmetro.data.db.InfoDatabase;
import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;

import java.util.ArrayList;

/**
 * Background thread download Disruptions from the api
 * Need to insert this object at some point in Activity or Fragment
 * Call .execute() to run the background thread
 *<p>
 *     DisruptionSyncTask dscrape = new DisruptionSyncTask(mDatabase);
 *     dscrape.execute();
 * <p
 */

public class DisruptionSyncTask  extends AsyncTask<Void, Void, Void> {

    private static final String TAG = DisruptionSyncTask.class.getSimpleName();
    private InfoDatabase database;





    public DisruptionSyncTask(InfoDatabase database)
    {
        this.database = database;
    }





    /**
     * Calls Rail Incident API at ZENVIREN, gets results, converts to DisruptionEntity objects
     * and replaces the stored ones in the Room Database.
     */
    @Override
    protected Void doInBackground(Void... params) {
        ArrayList<DisruptionEntity> disruptions = new ArrayList();

        // Starts as an empty array so that a failed fetch leaves nothing to convert, and the loop
        // runs zero times instead of failing on null.
        RailIncident[] incidents = {};
        try {
            incidents = ZenvirenApi.getRailIncidents();
        } catch (DisruptionFetchException e) {
            Log.e(TAG, e.getMessage());
        }

        int total = incidents.length;
        RailIncident incident = null;
        DisruptionEntity disruption = null;

        for (int i=0; i <total; i++)
        {
            incident = incidents[i];
            disruption = new DisruptionEntity(0L, incident.dateUpdated, incident.delaySeverity, incident.description,
                    incident.emergencyText, incident.endLocationFullName, incident.incidentId,
                    incident.incidentType, incident.lines, incident.passengerDelay, incident.startLocationFullName);
            disruptions.add(disruption);
        }

        // The table is cleared even after a failed fetch. In that case the list is empty, so the
        // stored disruptions are removed and none are put in their place.
        database.railIncidentDao().deleteAllIncidents();
        database.railIncidentDao().insertIncidents(disruptions);
        // The count is of rows handed to insertAll, which is one per incident returned by the
        // fetch.
        Log.d(TAG, "Inserted Disruptions: " + disruptions.size());
        return null;
    }








}
