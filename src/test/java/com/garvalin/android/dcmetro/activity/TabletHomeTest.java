/*
 * Checks, on the sw600dp layout, that each home menu feature shows only its own options menu item
 * and that choosing that item puts the matching fragment, resumed, into the right pane. The test
 * clicks each feature in the home list, rebuilds the options menu by hand and compares visibility
 * for every pair. After each test the bus and rail singletons and the shared view model factory
 * are cleared by reflection, so the next test starts with fresh stores.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.ViewModelProvider;

import com.garvalin.android.dcmetro.activity.fragment.BusDisruptionsFragment;
import com.garvalin.android.dcmetro.activity.fragment.TripPlannerFragment2;
import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestBusFragment;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.FavoritesFragment;
import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.data.repo.BusRepository;
import app.data.repo.RailRepository;
import app.metro.database.MetroDbHelper;
import app.nextbus.db.NextBusDbHelper;

/** The large-screen home: the jobs of the phone screens' other tabs and menus, from its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TabletHomeTest {

	@After
	public void forgetSingletons() throws Exception {
		// Each listed class must declare a static field named instance; otherwise getDeclaredField
		// throws and the teardown fails.
		for (Class<?> type : new Class<?>[] {BusDatabase.class, BusRepository.class, NextBusDbHelper.class,
				RailDatabase.class, RailRepository.class, MetroDbHelper.class}) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// The cached factory is cleared as well, so a factory bound to this test's application is
		// not reused by the next one.
		Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		factory.set(null, null);
	}

	@Test
	public void eachFeatureOffersWhatThePhoneShowsInItsOtherTabOrMenu() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("agreement", true).commit();
		DCMetroHomeActivity home = NextBusTest.startApp();
		ListView list = ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		// Each pair is a home list position and the menu item its feature should show; the loop
		// visits them in this order, and shown gives the fragment class expected at the same
		// index.
		int[][] markerAndItem = {{3, R.id.menu_bus_favorites}, {5, R.id.menu_nearest_bus},
				{7, R.id.menu_bus_disruptions}, {4, R.id.menu_map_planner}};
		Class<?>[] shown = {FavoritesFragment.class, NearestBusFragment.class, BusDisruptionsFragment.class, TripPlannerFragment2.class};
		for (int i = 0; i < shown.length; i++) {
			int marker = markerAndItem[i][0];
			// The marker serves as child index, position and id alike, so the home list's ids must
			// equal their positions.
			list.performItemClick(list.getChildAt(marker), marker, marker);
			home.getSupportFragmentManager().executePendingTransactions();
			// The options menu is built and prepared directly, since the test needs the visibility
			// set by onPrepareOptionsMenu for the feature just chosen.
			Menu menu = new MenuBuilder(home);
			home.onCreateOptionsMenu(menu);
			home.onPrepareOptionsMenu(menu);
			for (int[] other : markerAndItem) {
				// Only the current feature's item is visible; for marker 5, say, the nearest bus
				// item is visible and the other three are hidden.
				assertEquals(other[0] == marker, menu.findItem(other[1]).isVisible());
			}
			home.onOptionsItemSelected(menu.findItem(markerAndItem[i][1]));
			home.getSupportFragmentManager().executePendingTransactions();
			// Marker 3's fragment goes to the next bus pane; every other feature's goes to the
			// detail pane.
			int pane = marker == 3 ? R.id.next_bus_content : R.id.feature_detail_container;
			assertTrue(shown[i].isInstance(home.getSupportFragmentManager().findFragmentById(pane)));
			assertTrue(home.getSupportFragmentManager().findFragmentById(pane).isResumed());
		}
	}
}
