package app.loader.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvalin.dcmetro.data.db.entity.Arrival;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stop arrivals from every bus source, through the loader each transit type gets. */
@RunWith(RobolectricTestRunner.class)
public class StopsLoadTaskTest {

	static ArrayList<Arrival> load(int type, String agency, String routeId, String stopId, String stopCode) {
		return StopsLoadTask.createLoader(type, agency, routeId, stopId, stopCode).doInBackground();
	}

	static void assertAt(ArrayList<Arrival> arrivals, String stopId, String stopName, String... routes) {
		assertTrue(arrivals.size() >= 2);
		for (Arrival arrival : arrivals) {
			assertEquals(stopId, arrival.getStopId());
			assertEquals(stopName, arrival.getStopName());
			assertTrue(java.util.Arrays.asList(routes).contains(arrival.getRouteId()));
			assertTrue(arrival.getMinutes().matches("\\d+|Arriving"));
		}
	}

	@Test
	public void arrivalsFromEachSource() {
		assertAt(load(0, null, null, "1001578", ""), "1001578", "DUPONT CIRCLE + CONNECTICUT AVE NW", "42");
		assertAt(load(1, "dc-circulator", "", "10003", null), "kst14", "K St & 14th St NW", "yellow");
		assertAt(load(1, "dc-circulator", "yellow", "unstn", null), "unstn", "Union Station", "yellow");
		assertAt(load(5, null, null, "1310", "43010"), "1310", "Rosslyn Metro", "43");
		assertAt(load(5, null, null, "", "41020"), "1120", "N Glebe Rd & Wilson Blvd", "41");
		assertAt(load(9, null, "30", "1001", null), "1001", "King St Metro", "30");
		assertAt(load(10, null, "401", "6120", null), "6120", "Backlick Rd & Industrial Rd", "401");
	}

	@Test
	public void feedErrorsReachTheListener() {
		final String[] error = new String[1];
		StopsLoadTask task = StopsLoadTask.createLoader(1, "dc-circulator", "", "999", null);
		task.setListener(new StopsLoadTask.LoadListener() {
			@Override public void onLoadingChanged(boolean isLoading) {}
			@Override public void onError(String message) { error[0] = message; }
			@Override public void onComplete(ArrayList<Arrival> stopsResult) {}
		});
		assertNull(task.doInBackground());
		assertEquals("Invalid Stop.", error[0]);

		assertTrue(load(9, null, "30", "1040", null).isEmpty());
		assertTrue(load(0, null, null, "9999999", "").isEmpty());
		assertTrue(load(5, null, null, "", "99999").isEmpty());
	}
}
