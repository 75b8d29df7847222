/*
 * Robolectric tests of the nearest rail and bus lists, reached from a home button on a phone and
 * from the home's list menu on a tablet. Before each test the singletons are dropped, agreement is
 * stored and the rail store is opened once off the main thread so it gets seeded; after each test
 * the singletons are dropped again. openNearest gives the device a last known GPS position and
 * grants location. names reads a list's row text by binding fresh view holders. waitFor idles the
 * main looper while background results reach the lists.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeListFragment;
import com.garvalin.android.dcmetro.activity.fragment.PreferencesFragment;
import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestBusFragment;
import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestRailFragment;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.repo.RailRepository;

/** The nearest stations and stops, opened from the home screen, with bus stops from the replacement feed server. */
@RunWith(RobolectricTestRunner.class)
public class NearestTest {

	/**
	 * Preferences, location and permissions in every test all go through this one application.
	 */
	private final Application context = RuntimeEnvironment.getApplication();

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Makes at most 400 rounds of a 20 ms sleep, about 8 seconds, and idles the main looper
		// each round so posted results are delivered. The last assert fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** The rail store is seeded on its first opening, as the home's refresh service opens it on a first start. */
	@Before
	public void agreedWithASeededRailStore() throws Exception {
		// The singletons are also dropped first here, so a store left by an earlier test in the
		// same process is closed before this test opens a new one.
		forgetSingletons();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
		final RailDatabase database = RailDatabase.getInstance(context);
		// Reading the stations is what opens the store. get() blocks until the background query
		// has returned a count.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... ignore) {
				return database.getStationDao().getStations().size();
			}
		}.execute().get();
		// Seeding counts as done once getDatabaseCreated holds TRUE, and its value is polled
		// directly between looper idles.
		waitFor(() -> Boolean.TRUE.equals(database.getDatabaseCreated().getValue()));
	}

	/**
	 * Forgets the process singletons, which may hold an earlier test's application and files: the
	 * rail store's and the view model factory's.
	 */
	@After
	public void forgetSingletons() throws Exception {
		// The open store is closed before its static field is cleared, so no handle to the old
		// files remains.
		RailDatabase.getInstance(context).close();
		// Reflection writes null into each static field by name, so the next getInstance builds an
		// instance for the current application. If a field has been renamed, getDeclaredField
		// throws and the teardown fails.
		for (Field instance : new Field[] {RailDatabase.class.getDeclaredField("instance"),
				RailRepository.class.getDeclaredField("instance"),
				ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance")}) {
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/**
	 * Returns the first of the support manager's fragments that is of the given type, or null when
	 * none is added.
	 */
	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** The names a nearest list shows, once it holds count rows. */
	@SuppressWarnings("unchecked")
	static List<String> names(Fragment fragment, final int count) throws Exception {
		// Waits until the adapter holds exactly count rows. It then creates and binds one holder
		// of view type 0 for each position, so every row is read even if it was never laid out on
		// screen.
		RecyclerView list = fragment.getView().findViewById(R.id.list);
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		waitFor(() -> adapter.getItemCount() == count);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
			adapter.bindViewHolder(row, i);
			names.add(((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	/** Opens the nearest screen from the home, with the device at Metro Center and location allowed. */
	NearestStationActivity openNearest() {
		// The position is stored as the GPS provider's last known location and stamped with the
		// current time, so any code asking that provider gets it.
		Location metroCenter = new Location(LocationManager.GPS_PROVIDER);
		metroCenter.setLatitude(38.8983);
		metroCenter.setLongitude(-77.0281);
		metroCenter.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, metroCenter);

		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		((ViewGroup) DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout))
				.findViewWithTag("5").performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		NearestStationActivity nearest = Robolectric.buildActivity(NearestStationActivity.class, intent).setup().get();

		// Location permission is asked with code 4; the screen hands the answer to its tabs.
		assertEquals(4, shadowOf(nearest).getLastRequestedPermission().requestCode);
		// The grant is recorded on the application before the result is delivered, so later
		// permission checks pass as well as the callback.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		nearest.onRequestPermissionsResult(4, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
				new int[] {PackageManager.PERMISSION_GRANTED});
		return nearest;
	}

	@Test
	public void nearestListsTheStationsWithinTheRadiusAndTheStopsAroundTheDevice() throws Exception {
		// With the radius stored as "2", the rail list must show exactly these six stations in
		// this order.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("nearest_train_radius", "2").commit();
		NearestStationActivity nearest = openNearest();
		assertEquals(Arrays.asList("Metro Center", "Gallery Pl-Chinatown", "Mt Vernon Sq", "L'Enfant Plaza",
				"Dupont Circle", "Union Station"), names(fragment(nearest, NearestRailFragment.class), 6));
		// Metro bus stops within the default mile, nearest first; a stop's row opens its arrivals.
		NearestBusFragment bus = fragment(nearest, NearestBusFragment.class);
		assertEquals(Arrays.asList("11TH ST NW + E ST NW", "16TH ST NW + K ST NW", "H ST NW + 17TH ST NW",
				"CONNECTICUT AVE NW + L ST NW"), names(bus, 4));
		((RecyclerView) bus.getView().findViewById(R.id.list)).getChildAt(0).performClick();
		// Clicking the first bus row must start NextBusResultsActivity with that stop's id in the
		// extra "stop".
		Intent arrivals = shadowOf(nearest).getNextStartedActivity();
		assertEquals(NextBusResultsActivity.class.getName(), arrivals.getComponent().getClassName());
		assertEquals("1001204", arrivals.getStringExtra("stop"));
	}

	@Test
	public void radiusSetFromTheMenuChangesTheListAndBusRowsShowNoLineDots() throws Exception {
		NearestStationActivity nearest = openNearest();
		RecyclerView rail = fragment(nearest, NearestRailFragment.class).getView().findViewById(R.id.list);
		waitFor(() -> rail.getAdapter().getItemCount() > 0);
		// The default radius must give some count other than six, so that the later count of six
		// proves the new radius took effect.
		assertNotEquals(6, rail.getAdapter().getItemCount());
		shadowOf(nearest).clickMenuItem(R.id.menu_config);
		Intent settings = shadowOf(nearest).getNextStartedActivity();
		// The nearest screen's config item opens the settings with key 0.
		assertEquals(0, settings.getIntExtra("key", -1));
		ListPreference radius = (ListPreference) ((PreferencesFragment) Robolectric.buildActivity(MetroPreferencesActivity2.class, settings)
				.setup().get().getFragmentManager().findFragmentById(android.R.id.content)).findPreference("nearest_train_radius");
		// The value is set through the preference on a separate settings activity while the
		// nearest screen stays alive, and its rail list must then grow to six rows.
		radius.setValue("2");
		assertEquals(6, names(fragment(nearest, NearestRailFragment.class), 6).size());

		RecyclerView list = fragment(nearest, NearestBusFragment.class).getView().findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(row, 0);
		// Every one of these six line colour dots in a bound bus row must be GONE.
		for (int dot : new int[] {R.id.blue_indicator, R.id.green_indicator, R.id.orange_indicator,
				R.id.red_indicator, R.id.yellow_indicator, R.id.silver_indicator}) {
			assertEquals(View.GONE, row.itemView.findViewById(dot).getVisibility());
		}
	}

	@Test
	@Config(qualifiers = "sw600dp", shadows = PlacesGeocoder.class)
	public void aPlaceTypedInTheLookupMovesTheNearestStationsThere() throws Exception {
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ListView menu = ((DCMetroHomeListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		// Row 5 of the menu puts NearestRailFragment into the detail pane instead of starting an
		// activity.
		menu.performItemClick(menu.getChildAt(5), 5, menu.getAdapter().getItemId(5));
		ShadowLooper.idleMainLooper();
		NearestRailFragment rail = (NearestRailFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.feature_detail_container);

		shadowOf(home).clickMenuItem(R.id.menu_location_lookup);
		ShadowLooper.idleMainLooper();
		Dialog lookup = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LocationLookup")).getDialog();
		((EditText) lookup.findViewById(R.id.address)).setText("dupont");
		lookup.findViewById(R.id.search).performClick();
		final ListView places = lookup.findViewById(R.id.searchResults);
		// The search button is disabled while a search runs. The wait needs it enabled again and
		// exactly one place listed before that place is clicked.
		waitFor(() -> lookup.findViewById(R.id.search).isEnabled() && places.getAdapter().getCount() == 1);
		places.performItemClick(null, 0, 0);

		// Choosing the place recentres the rail list on it, leaving only this station.
		assertEquals(Arrays.asList("Dupont Circle"), names(rail, 1));
		// Without a maps app, the way there offers to get one.
		shadowOf(context).checkActivities(true);
		((RecyclerView) rail.getView().findViewById(R.id.list)).getChildAt(0).findViewById(R.id.navigate).performClick();
		// With checkActivities on, starting an activity that nothing handles fails, so the
		// navigate tap must end with the GetGoogleMaps dialog fragment added.
		ShadowLooper.idleMainLooper();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("GetGoogleMaps").isAdded());
	}
}
