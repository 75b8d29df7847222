/*
 * Checks the metro station store: the stations of a line, station codes, coordinates, the station
 * at a map position, a Street View query, and favourites in the order they were added.
 */
package app.metro.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garvalin.android.dcmetro.db.entity.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetroDbHelperTest {

    /**
     * JUnit makes a new test object for each test, so each test calls getInstance after the
     * previous teardown has dropped the instance.
     */
    private final MetroDbHelper helper = MetroDbHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void forgetInstance() throws Exception {
        helper.close();
        Field instance = MetroDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static List<String> names(Station[] stations) {
        List<String> names = new ArrayList<>();
        for (Station station : stations) {
            names.add(station.getName());
        }
        return names;
    }

    @Test
    public void newStoreHoldsTheStationsOfTheMapWithCodesCoordinatesAndStreetView() {
        // Line 2 is red.
        assertEquals(Arrays.asList("Dupont Circle", "Fort Totten", "Gallery Pl-Chinatown", "Glenmont",
                "Metro Center", "Shady Grove", "Union Station"), names(helper.getStationsByLine(2)));
        assertArrayEquals(new String[] {"A01", "C01"}, helper.getStationCodes("Metro Center"));
        assertEquals("Rosslyn", helper.getStationNameByCode("C05"));
        float[] coords = helper.getStationCoordinates(1);
        // Coordinates come back as floats, so they are compared to four decimals only.
        assertEquals(38.8983, coords[0], 1e-4);
        assertEquals(-77.0281, coords[1], 1e-4);
        // Index 1 of the returned array holds the station name.
        assertEquals("Metro Center", helper.findStationByLocation(0.48f, 0.51f)[1]);
        // Only the query part is returned, with station 1's coordinates to six decimals.
        assertEquals("cbll=38.898303,-77.028099", helper.getStreetViewUrl(1));
    }

    @Test
    public void favoriteStationsComeBackInTheOrderAdded() {
        helper.addFavoriteStation(9, false);
        helper.addFavoriteStation(1, false);
        // Adding Rosslyn a second time adds no entry and doesn't move it behind Metro Center.
        helper.addFavoriteStation(9, false);
        Station[] favorites = helper.getFavoriteStations();
        assertEquals(Arrays.asList("Rosslyn", "Metro Center"), names(favorites));
        assertEquals("C05", favorites[0].lineCodes);
    }
}
