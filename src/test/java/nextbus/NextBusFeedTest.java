/*
 * Calls NextBusFeed's static fetchers under Robolectric and checks their parsed results against
 * fixed expected data. It covers an agency's route list, one route's configuration as directions
 * with their stops plus a second list, and the vehicle positions on a route.
 */
package nextbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.zenviren.api.model.VehiclePosition;

/** NextBusFeed through the replacement server's webservices.nextbus.com. */
@RunWith(RobolectricTestRunner.class)
public class NextBusFeedTest {

	@Test
	public void routesOfAnAgency() throws Exception {
		BusRoute[] routes = NextBusFeed.getRouteList("dc-circulator");
		assertEquals(2, routes.length);
		assertEquals("yellow", routes[0].tag);
		assertEquals("Georgetown - Union Station", routes[0].title);
		// An unknown agency must give an empty array, not null, since .length on null would fail
		// the test with an exception.
		assertEquals(0, NextBusFeed.getRouteList("nowhere").length);
	}

	@Test
	public void routeConfigGivesDirectionsWithTheirStopsAndPaths() throws Exception {
		// The result is an untyped array: index 0 holds the Direction list, and index 1 holds a
		// second list that is expected to have two entries.
		Object[] config = NextBusFeed.getRouteConfig("dc-circulator", "rosslyn");
		@SuppressWarnings("unchecked") ArrayList<Direction> directions = (ArrayList<Direction>) config[0];
		assertEquals(2, directions.size());
		assertEquals("rosslyn_1", directions.get(1).tag);
		assertEquals("To Rosslyn", directions.get(1).title);
		assertEquals("Dupont Circle", directions.get(1).stops.get(0).title);
		assertEquals("10101", directions.get(1).stops.get(2).stopId);
		assertEquals(2, ((ArrayList<?>) config[1]).size());
	}

	@Test
	public void vehicleLocations() throws Exception {
		List<VehiclePosition> buses = NextBusFeed.getVehicleLocations("umd", "104");
		// This is only a lower bound, so extra buses still pass. Each bus must be on route 104 at
		// 14 mph, with a lastTime that parses as a positive long.
		assertTrue(buses.size() >= 2);
		for (VehiclePosition bus : buses) {
			assertEquals("104", bus.routeId);
			assertEquals("14 mph", bus.speed);
			assertTrue(Long.parseLong(bus.lastTime) > 0);
		}
	}
}
