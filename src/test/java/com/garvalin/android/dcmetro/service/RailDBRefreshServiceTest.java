/*
 * Robolectric tests of the services the home screen starts for rail data: the refresh that loads
 * station details from the server, and the migration of legacy rail favourites. Each test launches
 * the home activity, picks the rail services out of the queue of started services, and runs them
 * by hand because Robolectric starts no services. Database reads and writes go through AsyncTask
 * and block on get(), and the tests wait for the preference each service writes when it finishes
 * by running the main looper. After each test the rail databases are closed and their singletons
 * cleared.
 */
package com.garvalin.android.dcmetro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.garvalin.android.dcmetro.activity.DCMetroHomeActivity;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.data.repo.RailRepository;
import app.metro.database.MetroDbHelper;

@RunWith(RobolectricTestRunner.class)
public class RailDBRefreshServiceTest {

	/**
	 * JUnit builds a new instance for each test, so each test reads the application Robolectric
	 * made for it.
	 */
	private final Application context = RuntimeEnvironment.getApplication();

	@After
	public void forgetInstances() throws Exception {
		// Closes the open databases before their singleton fields are set to null.
		RailDatabase.getInstance(context).close();
		MetroDbHelper.getInstance(context).close();
		for (Class<?> type : new Class<?>[] {RailDatabase.class, RailRepository.class, MetroDbHelper.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/**
	 * Drains the whole queue of started services, so the next call sees only the services started
	 * after this one.
	 */
	private static List<Intent> started(ShadowApplication application) {
		List<Intent> started = new ArrayList<>();
		for (Intent intent = application.getNextStartedService(); intent != null; intent = application.getNextStartedService()) {
			// The home also starts the config download and the bus favourites migration.
			if (intent.getComponent().getClassName().contains("Rail")) {
				started.add(intent);
			}
		}
		return started;
	}

	/**
	 * The first home start must queue the refresh before the rail migration.
	 */
	@Test
	public void firstHomeStartRefreshesTheStationsFromTheServerOnce() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
		Robolectric.buildActivity(DCMetroHomeActivity.class).setup();
		ShadowApplication application = shadowOf(context);
		List<Intent> started = started(application);
		Intent refresh = started.get(0);
		assertEquals(RailDBRefreshService.class.getName(), refresh.getComponent().getClassName());
		assertEquals(MigrateRailFavoritesService.class.getName(), started.get(1).getComponent().getClassName());

		// Runs the refresh with start id 1, then polls up to 1000 times at 10 ms until it records
		// the fetch time.
		Robolectric.buildService(RailDBRefreshService.class, refresh).create().startCommand(0, 1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 0; i < 1000 && prefs.getLong("lastStationInfoFetch", 0) == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		List<StationEntity> stations = new AsyncTask<Void, Void, List<StationEntity>>() {
			@Override
			protected List<StationEntity> doInBackground(Void... ignore) {
				return RailDatabase.getInstance(context).getStationDao().getStations();
			}
		}.execute().get();
		StationEntity shadyGrove = null;
		for (StationEntity station : stations) {
			// The station is found by getNameKo, and the last match wins; if none match, the
			// assertions below fail with a NullPointerException.
			if ("A15".equals(station.getNameKo())) {
				shadyGrove = station;
			}
		}
		// The seed data holds no addresses; the server's street stands in the station's row.
		assertEquals("15903 Somerville Drive", shadyGrove.phone);
		assertEquals("Shady Grove", shadyGrove.getSortKey());
		assertNotEquals(0, prefs.getLong("lastStationInfoFetch", 0));

		// A refresh started again (the first one was cut short) keeps the rail favourites.
		final int stationId = shadyGrove.id;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... ignore) {
				RailDatabase.getInstance(context).getRouteDao().insert(new TrainStation(0, 1, stationId, null));
				return null;
			}
		}.execute().get();
		long firstFetch = prefs.getLong("lastStationInfoFetch", 0);
		Robolectric.buildService(RailDBRefreshService.class, refresh).create().startCommand(0, 2);
		for (int i = 0; i < 1000 && prefs.getLong("lastStationInfoFetch", 0) == firstFetch; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		int favorites = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... ignore) {
				return RailDatabase.getInstance(context).getRouteDao().count();
			}
		}.execute().get();
		// The refresh must keep the one favourite stored between the two runs.
		assertEquals(1, favorites);

		// Later starts leave the stations as they are.
		Robolectric.buildActivity(DCMetroHomeActivity.class).setup();
		// The second home start may start other rail services, but not the refresh.
		for (Intent service : started(application)) {
			assertNotEquals(RailDBRefreshService.class.getName(), service.getComponent().getClassName());
		}
	}

	@Test
	public void legacyFavoritesSurviveTheMigrationStartedAgainBeforeItEnds() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
		// A legacy favourite for station 9 is stored before the home starts.
		MetroDbHelper.getInstance(context).addFavoriteStation(9, false);
		final RailDatabase database = RailDatabase.getInstance(context);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... ignore) {
				// Querying the stations makes the database open and be created.
				database.getStationDao().getStations();
				return null;
			}
		}.execute().get();
		// Waits until the database reports that it was created, so the migration can write to it.
		for (int i = 0; i < 1000 && database.getDatabaseCreated().getValue() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		Robolectric.buildActivity(DCMetroHomeActivity.class).setup();
		// The second rail service the home starts is expected to be the migration.
		Intent migration = started(shadowOf(context)).get(1);
		assertEquals(MigrateRailFavoritesService.class.getName(), migration.getComponent().getClassName());

		// The app is opened again from the launcher while the first migration is still queued.
		Robolectric.buildService(MigrateRailFavoritesService.class, migration).create().startCommand(0, 1).startCommand(0, 2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 0; i < 1000 && !prefs.getBoolean("hasMigratedRailFavorites", false); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Runs after every task the two starts queued.
		int favorites = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... ignore) {
				return database.getRouteDao().count();
			}
		}.execute().get();
		// Exactly one row shows that the second start did not copy the favourite again.
		assertEquals(1, favorites);
	}
}
