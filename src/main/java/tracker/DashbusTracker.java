/*
 * Keeps a single BusTimeClient bound to a fixed tracker host and key, built on the first
 * getInstance call and returned on every later call.
 */
package tracker;

import app.bustime.BusTimeClient;

public class DashbusTracker extends BusTimeClient {

    private static BusTimeClient instance;

    private DashbusTracker() {
        super("tracker.dashbus.com", "YOUR_DASHBUS_API_KEY");
    }

    public static BusTimeClient getInstance() {
        if ( DashbusTracker.instance == null )
            DashbusTracker.instance = new DashbusTracker();

        return DashbusTracker.instance;
    }
}
