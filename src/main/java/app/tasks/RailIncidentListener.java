/*
 * Callback receiving loaded rail incidents, or null when loading failed.
 */
package app.tasks;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;

public interface RailIncidentListener {
	public void onIncidentsLoaded(RailIncident[] items);
}
