/*
 * Calls the static bus methods of ZenvirenApi directly. It checks the parsed route list, each
 * route's directions and stops, the stops near a coordinate and the live vehicle positions, and
 * that an unknown route ends in DisruptionFetchException.
 */
package app.zenviren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.DisruptionFetchException;
import app.zenviren.api.model.VehiclePosition;

/** The bus half of ZenvirenApi through the replacement server's api.zenviren.com and api.wmata.com. */
@RunWith(RobolectricTestRunner.class)
public class ZenvirenApiBusTest {

	@Test
	public void routesAndRouteDetails() throws Exception {
		BusRoute[] routes = ZenvirenApi.getBusRoutes();
		assertEquals(2, routes.length);
		assertEquals("42", routes[0].tag);
		assertEquals("42 - MOUNT PLEASANT", routes[0].title);

		Object[] details = ZenvirenApi.getBusRouteDetails("42");
		// getBusRouteDetails returns an untyped Object array. Index 0 holds the directions and
		// index 1 a list of non-empty strings, two of them for route 42.
		@SuppressWarnings("unchecked") ArrayList<Direction> directions = (ArrayList<Direction>) details[0];
		assertEquals(2, directions.size());
		assertEquals("NORTH to Mount Pleasant", directions.get(0).title);
		assertEquals(5, directions.get(0).stops.size());
		assertEquals("1001195", directions.get(0).stops.get(0).stopId);
		// The same stop id opens the first direction's list and closes the second's, so both stop
		// lists keep the feed's order.
		assertEquals("1001195", directions.get(1).stops.get(4).stopId);
		assertEquals(2, ((ArrayList<?>) details[1]).size());
		assertFalse(((String) ((ArrayList<?>) details[1]).get(0)).isEmpty());
	}

	@Test
	public void stopsNearAPoint() throws Exception {
		// Latitude, longitude and radius are passed as strings. Two stops fall within the radius,
		// and the second carries route 42 as its short name.
		BusStop[] stops = ZenvirenApi.getBusStops("38.9105", "-77.044", "900");
		assertEquals(2, stops.length);
		assertEquals("DUPONT CIRCLE + CONNECTICUT AVE NW", stops[1].name);
		assertEquals("1001578", stops[1].stopId);
		assertEquals("42", stops[1].shortName);
	}

	@Test
	public void busPositionsOfARoute() throws Exception {
		List<VehiclePosition> buses = ZenvirenApi.getBusPositions("S2");
		// The positions are live, so only a minimum count and a latitude band are checked, never
		// exact values.
		assertTrue(buses.size() >= 2);
		for (VehiclePosition bus : buses) {
			assertEquals("S2", bus.routeId);
			double lat = Double.parseDouble(bus.latitude);
			assertTrue(lat >= 38.8958 && lat <= 38.9935);
		}
	}

	@Test
	public void unknownRouteIsAFetchError() {
		try {
			// fail() is reached only if no exception is thrown.
			ZenvirenApi.getBusRouteDetails("Z9");
			fail();
		} catch (DisruptionFetchException expected) {
		}
	}
}
