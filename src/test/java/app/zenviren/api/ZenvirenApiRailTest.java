/*
 * Calls the static rail methods of ZenvirenApi with fixed station codes and checks the parsed
 * entities: predictions, stations, lines, fares, incidents, elevator outages and station times.
 * The last test shows the two failure styles side by side. Predictions throw
 * DisruptionFetchException for an unknown station, while station times come back as an empty map.
 */
package app.zenviren.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.ElevatorIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.FareInfo;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailLine;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.StationTiming;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.DisruptionFetchException;

/** The rail half of ZenvirenApi through the replacement server's api.zenviren.com. */
@RunWith(RobolectricTestRunner.class)
public class ZenvirenApiRailTest {

	@Test
	public void predictionsForAStation() throws Exception {
		Prediction[] trains = ZenvirenApi.getRailPredictions("A01");
		assertEquals(4, trains.length);
		for (Prediction train : trains) {
			assertEquals("A01", train.locationCode);
			assertEquals("Metro Center", train.locationName);
			assertEquals("RD", train.line);
			// Group 1 trains head to B11 and all others to A15, so every Red prediction at A01
			// names one of the line's two ends.
			assertEquals("1".equals(train.group) ? "B11" : "A15", train.destinationCode);
			assertTrue(train.min.matches("\\d+|ARR|BRD"));
		}
	}

	@Test
	public void stationsCarryTheirCodesAndLines() throws Exception {
		// getStations accepts null here. The loop stops at the first entity whose nameKo is C01
		// and fails if none has it.
		for (StationEntity station : ZenvirenApi.getStations(null)) {
			// For this station the codes sit in nameKo and nameEn and the name in sortKey. The
			// flag checks pin which booleans the parser sets.
			if ("C01".equals(station.nameKo)) {
				assertEquals("Metro Center", station.sortKey);
				assertEquals("A01", station.nameEn);
				assertTrue(station.favorite && station.visible && station.transfer);
				assertFalse(station.express || station.active || station.accessible);
				return;
			}
		}
		fail("no C01");
	}

	@Test
	public void linesSortByName() throws Exception {
		RailLine[] lines = ZenvirenApi.getRailLines();
		assertEquals(6, lines.length);
		assertEquals("Blue", lines[0].displayName);
		// Lines are sorted by display name, which puts Red fourth of six. Its start, end and first
		// internal destination are then checked.
		RailLine red = lines[3];
		assertEquals("RD", red.lineCode);
		assertEquals("A15", red.startStationCode);
		assertEquals("B11", red.endStationCode);
		assertEquals("A11", red.internalDestination1);
	}

	@Test
	public void fareGrowsWithDistance() throws Exception {
		FareInfo near = ZenvirenApi.getStationToStationInfo("A01", "A02");
		assertEquals("A01", near.sourceStation);
		assertEquals("A02", near.destinationStation);
		assertEquals("2.25", near.peakTime);
		FareInfo far = ZenvirenApi.getStationToStationInfo("A15", "G05");
		assertEquals("6.75", far.peakTime);
		// The two fares are compared with each other rather than with fixed values. This checks
		// that miles and rail time parse as numbers and grow with distance.
		assertTrue(Double.parseDouble(far.compositeMiles) > Double.parseDouble(near.compositeMiles));
		assertTrue(Integer.parseInt(far.railTime) > Integer.parseInt(near.railTime));
	}

	@Test
	public void incidentsAndElevatorOutages() throws Exception {
		RailIncident[] incidents = ZenvirenApi.getRailIncidents();
		assertEquals(2, incidents.length);
		assertArrayEquals(new String[]{"Blue", "Orange", "Silver"}, incidents[0].lines);
		assertArrayEquals(new String[]{"Red"}, incidents[1].lines);
		assertEquals("Union Station", incidents[1].startLocationFullName);

		// An empty station code returns all three outages, while a code returns only that
		// station's.
		assertEquals(3, ZenvirenApi.getElevatorIncidents("").length);
		ElevatorIncident[] dupont = ZenvirenApi.getElevatorIncidents("A03");
		assertEquals(1, dupont.length);
		assertEquals("A03N01", dupont[0].unitName);
		assertEquals("ESCALATOR", dupont[0].unitType);
		assertEquals("Dupont Circle", dupont[0].stationName);
	}

	@Test
	public void stationTimesForEveryDay() throws Exception {
		HashMap<String, StationTiming> times = ZenvirenApi.getStationTimes("A01");
		assertEquals(7, times.size());
		StationTiming monday = times.get("Monday");
		assertEquals(2, monday.firstTrains.size());
		assertEquals("B11", monday.firstTrains.get(0)[1]);
		// Times are compared as strings, which orders them correctly only while both use the same
		// fixed-width format.
		assertTrue(monday.openingTime.compareTo(monday.firstTrains.get(0)[0]) < 0);
	}

	@Test
	public void unknownStationReachesTheCallerAsItsErrorPath() {
		try {
			ZenvirenApi.getRailPredictions("Z99");
			fail();
		} catch (DisruptionFetchException expected) {
		}
		// For the same unknown code, getStationTimes throws nothing and returns an empty map.
		assertTrue(ZenvirenApi.getStationTimes("Z99").isEmpty());
	}
}
