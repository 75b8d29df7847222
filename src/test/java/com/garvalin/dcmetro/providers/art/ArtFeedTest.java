/*
 * Loads routes and stops through ArtFeed's static loaders and checks counts and a few fields of
 * known entries.
 */
package com.garvalin.dcmetro.providers.art;

import static org.junit.Assert.assertEquals;

import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ArtFeed through the replacement server's realtime.arlingtontransit.com. */
@RunWith(RobolectricTestRunner.class)
public class ArtFeedTest {

	@Test
	public void routesWithTheirDestinationsAndPlatforms() throws Exception {
		// Two routes come back; the first, tagged "41", has two directions, the first titled
		// "Ballston" with four stops ending at tag "1130".
		List<BusRoute> routes = ArtFeed.loadRoutes();
		assertEquals(2, routes.size());
		BusRoute route = routes.get(0);
		assertEquals("41", route.tag);
		assertEquals(2, route.directions.size());
		assertEquals("Ballston", route.directions.get(0).title);
		assertEquals(4, route.directions.get(0).stops.size());
		assertEquals("1130", route.directions.get(0).stops.get(3).tag);
	}

	@Test
	public void everyPlatformOnce() throws Exception {
		// Seven stops, each platform listed once; the one at index 5 carries its stop id and
		// latitude as strings.
		BusStop[] stops = ArtFeed.loadStops();
		assertEquals(7, stops.length);
		assertEquals("Rosslyn Metro", stops[5].title);
		assertEquals("43010", stops[5].stopId);
		assertEquals("38.8966", stops[5].lat);
	}
}
