/*
 * Exercises NextBusDbHelper, a process-wide singleton over the favorites.db SQLite file. One test
 * writes and reads a bus favorite. The other two hand-build an older schema at version 10 or 5 and
 * let getInstance bring it up to date. Because the helper is cached in a static field, the @After
 * hook closes it and clears that field, so each test opens the file afresh.
 */
package app.nextbus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.nextbus.data.model.Favorite;

@RunWith(RobolectricTestRunner.class)
public class NextBusDbHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** The helper is a process singleton; each test starts from a new file. */
	@After
	public void close() throws Exception {
		NextBusDbHelper.getInstance(context).close();
		// The cached helper sits in a private static field and is reached by reflection. Nulling
		// it makes the next getInstance build a new helper instead of handing back the one just
		// closed.
		Field field = NextBusDbHelper.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	public void busFavoriteIsSavedAndReadBack() {
		NextBusDbHelper db = NextBusDbHelper.getInstance(context);
		// Only the type 0 and the null arguments matter for the lookups below. The other strings
		// must come back unchanged through getFavorites.
		db.addFavoriteWithRouteIdsAndLocation("S2", "North", "16th St & U St", "S2", null, "1001195", 0,
				"38.9", "-77.03", false);

		ArrayList<Favorite> favorites = db.getFavorites();
		assertEquals(1, favorites.size());
		Favorite favorite = favorites.get(0);
		assertEquals("16th St & U St", favorite.stopName);
		assertEquals("S2", favorite.routeId);
		assertEquals("1001195", favorite.stopId);
		assertEquals("38.9", favorite.lat);
		assertNull(favorite.nextbusId);
		// The missing direction id was stored as an empty string, so a lookup without one matches.
		assertEquals(favorite.id, db.getFavoriteIdByRouteStopType("S2", null, "1001195", 0));
		// The same route and stop with type 1 finds nothing, so the lookup keys on type too and
		// reports absence as -1.
		assertEquals(-1, db.getFavoriteIdByRouteStopType("S2", null, "1001195", 1));
	}

	@Test
	public void upgradeToVersion11RenumbersPositions() {
		// Builds a version 10 file by hand at the path the helper uses, with that schema's
		// favorites columns and its three art_ tables.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favorites.db"), null);
		old.execSQL("create table favorites (_id integer primary key, stop_name text, route_name text, direction_name text, stop_id text, route_id text, direction_id text, nextbus_id text, type integer, position integer, lat text, lon text, custom_name text)");
		old.execSQL("create table art_routes (_id integer primary key, RouteNo text, Name text)");
		old.execSQL("create table art_directions (_id integer primary key, route_id integer, Direction text)");
		old.execSQL("create table art_stops (_id integer primary key, route_id integer, direction_id integer, PlatformTag text, PlatformNo text, Name text, lat text, lon text)");
		// Two favorites are stored with positions 7 and 3, out of order and with gaps, and the
		// first one has a custom name.
		old.execSQL("insert into favorites (stop_name, route_name, nextbus_id, type, position, custom_name) values ('K St', '42', 'wmata_42_k', 0, 7, 'Work')");
		old.execSQL("insert into favorites (stop_name, route_name, nextbus_id, type, position) values ('U St', 'S2', 'wmata_s2_u', 0, 3)");
		// The stored version 10 is what tells the helper on its next open that the file is older
		// than it expects.
		old.setVersion(10);
		old.close();

		NextBusDbHelper db = NextBusDbHelper.getInstance(context);
		List<String> stops = new ArrayList<>();
		for (Favorite favorite : db.getFavorites()) {
			stops.add(favorite.stopName);
			assertNull(favorite.customName);
		}
		// U St had position 3 and K St had 7, so the list keeps the old order. The custom name
		// 'Work' is gone.
		assertEquals(Arrays.asList("U St", "K St"), stops);

		// Read straight from the table: the old 3 and 7 are renumbered to consecutive 0 and 1,
		// keeping their relative order.
		Cursor cursor = db.getReadableDatabase().rawQuery("select position from favorites order by position", null);
		List<Integer> positions = new ArrayList<>();
		while (cursor.moveToNext()) {
			positions.add(cursor.getInt(0));
		}
		cursor.close();
		assertEquals(Arrays.asList(0, 1), positions);
	}

	@Test
	public void upgradeFromVersion5KeepsTheFavorites() {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favorites.db"), null);
		// The version 5 table lacks the position, lat, lon and custom_name columns. Its one
		// favorite must still be listed after the upgrade.
		old.execSQL("create table favorites (_id integer primary key, route_name text, direction_name text, stop_name text, route_id text, direction_id text, stop_id text, nextbus_id text, type integer)");
		old.execSQL("insert into favorites (stop_name, route_name, direction_name, nextbus_id, type) values ('U St', 'S2', 'North', 'wmata_s2_u', 0)");
		old.setVersion(5);
		old.close();

		List<String> stops = new ArrayList<>();
		for (Favorite favorite : NextBusDbHelper.getInstance(context).getFavorites()) {
			stops.add(favorite.stopName);
		}
		assertEquals(Arrays.asList("U St"), stops);
	}
}
