/*
 * Checks the bus tracker clients against the feed's answers through the agencies' singleton
 * clients: the routes of each agency, then a route's directions, stops, patterns and vehicles,
 * then how an unknown route fails.
 */
package app.bustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.DisruptionFetchException;
import app.zenviren.api.model.VehiclePosition;
import county.FairfaxCounty;
import tracker.DashbusTracker;

/** BusTime v3 through the replacement server's tracker.dashbus.com and www.fairfaxcounty.gov. */
@RunWith(RobolectricTestRunner.class)
public class BusTimeClientTest {

	@Test
	public void routesOfEachAgency() throws Exception {
		// Route counts and titles are fixed expectations of the feed, so a change to its route
		// list fails this test.
		ArrayList<BusRoute> dash = DashbusTracker.getInstance().getRoutes();
		assertEquals(2, dash.size());
		assertEquals("30", dash.get(0).tag);
		assertEquals("30-King St - Potomac Yard", dash.get(0).title);
		ArrayList<BusRoute> connector = FairfaxCounty.getInstance().getRoutes();
		assertEquals(1, connector.size());
		assertEquals("401-Backlick - Gallows", connector.get(0).title);
	}

	@Test
	public void directionsStopsPatternsAndVehiclesOfARoute() throws Exception {
		// DashbusTracker's singleton is held as a BusTimeClient, so these calls go through that
		// type.
		BusTimeClient dash = DashbusTracker.getInstance();
		ArrayList<Direction> directions = dash.getDirections("30");
		assertEquals(2, directions.size());
		assertEquals("Northbound", directions.get(0).tag);

		// Stops are looked up by route tag and direction tag, the direction tag being the one
		// checked just above.
		ArrayList<BusStop> stops = dash.getStops("30", "Northbound");
		assertEquals(4, stops.size());
		assertEquals("King St Metro", stops.get(0).title);
		assertEquals("1001", stops.get(0).stopId);

		assertEquals(2, dash.getPatterns("30").size());

		ArrayList<VehiclePosition> buses = dash.getVehicles("30");
		// The vehicle count changes with the buses in service, so only a lower bound is checked.
		assertTrue(buses.size() >= 2);
		assertEquals("30", buses.get(0).routeId);
	}

	@Test
	public void unknownRouteGivesTheFeedsMessage() throws Exception {
		try {
			DashbusTracker.getInstance().getDirections("99");
			fail();
		} catch (DisruptionFetchException expected) {
			assertEquals("No data found for parameter", expected.getMessage());
		}
		// getVehicles on the same unknown route returns an empty list instead of throwing.
		assertTrue(DashbusTracker.getInstance().getVehicles("99").isEmpty());
	}
}
