/*
 * Supplies one BusTimeClient for a fixed host and key, created on the first getInstance call and
 * reused afterwards.
 */
package county;

import app.bustime.BusTimeClient;

public class FairfaxCounty extends BusTimeClient {

    private static BusTimeClient instance;

    private FairfaxCounty() {
        super("www.fairfaxcounty.gov", "YOUR_FAIRFAX_API_KEY");
    }

    public static BusTimeClient getInstance() {
        if ( FairfaxCounty.instance == null )
            FairfaxCounty.instance = new FairfaxCounty();

        return FairfaxCounty.instance;
    }
}
