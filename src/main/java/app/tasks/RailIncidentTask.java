/*
 * Loads rail incidents off the UI thread and passes the array to a weakly held listener.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;

import java.lang.ref.WeakReference;

/**
 * params are ignored; incidents come from ZenvirenApi alone.
 */
public class RailIncidentTask extends AsyncTask<String, Void, RailIncident[]> {
	
	WeakReference<RailIncidentListener> listener = null;
	
	
	public RailIncidentTask(RailIncidentListener l){
		listener = new WeakReference<RailIncidentListener>(l);
	}
	
	@Override
	protected RailIncident[] doInBackground(String... params) {
	  RailIncident[] ri = null;

	  try {
      // A DisruptionFetchException is logged and turns into a null result delivered to the
      // listener.
      ri = ZenvirenApi.getRailIncidents();
      
    } catch (DisruptionFetchException e) {
      Log.e("RSSLoaderTask", e.getMessage());
    }
    return ri;
	}
	
	@Override
	protected void onPostExecute(RailIncident[] items){
		// Runs on the UI thread; nothing is delivered once the listener has been
		// garbage-collected.
		RailIncidentListener l = listener.get();
		if(l != null)
			l.onIncidentsLoaded(items);
	}
}
