/*
 * Robolectric tests that drive the bus screens from start to finish and check the arrivals list,
 * tracking map, favourites, urgency colour, home shortcut and the move of legacy favourites. Most
 * tests start the home activity, run the bus favourites migration it queued, open the bus chooser,
 * pick an agency by its type number, and then a stop id or a route, direction and stop. Static
 * helpers each hand the next step the activity, fragment or intent it needs, so they run in order:
 * openNextBus, chooseAgency, enterStop or pick, then results. Background work runs on real
 * threads, so every wait goes through waitFor, which advances the main looper between checks. The
 * agreement preference is set before each test and the data singletons are cleared after it.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.adapter.FavoritesAdapter;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.BusResultsFragment;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.FavoritesFragment;
import com.garvalin.android.dcmetro.service.MigrateBusFavoritesService;
import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bus.viewmodel.TransitViewModel;
import app.data.repo.BusRepository;
import app.nextbus.db.NextBusDbHelper;

/**
 * Every test in the class runs with the AndroidSpinner shadow; the tablet test also adds the
 * sw600dp qualifier on top of this configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NextBusTest.AndroidSpinner.class, instrumentedPackages = "nextbustest.sandbox")
public class NextBusTest {

	/**
	 * AbsSpinner as Android has it: a new selection reaches the listener at the next layout.
	 * Robolectric's own shadow calls the listener on every setSelection, even of the selected
	 * row, which never ends with the agency spinner that follows the selected agency. A sandbox
	 * keeps the shadows of the first test class it runs, so these tests ask for one of their own
	 * (instrumentedPackages names no classes; it only makes the configuration differ).
	 */
	@Implements(AbsSpinner.class)
	public static class AndroidSpinner extends ShadowAdapterView {
	}

	@Before
	public void agreed() {
		// Each test gets a new application from Robolectric, so the preference is written again
		// before every test.
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the value is stored before any test launches the home
		// screen and reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	/** The bus databases and repository are process singletons; each test starts from new files. */
	@After
	public void close() throws Exception {
		// Clearing the static instance fields makes the next getInstance call build a new object;
		// a class without a field named instance fails the teardown with NoSuchFieldException.
		for (Class<?> type : new Class<?>[] {BusDatabase.class, BusRepository.class, NextBusDbHelper.class}) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) {
		// Gives up after 300 rounds: at most 15 seconds of real sleep and 30 seconds of looper
		// time.
		for (int i = 0; i < 300; i++) {
			// Moves the main looper's clock forward 100 ms and runs the tasks that fall due, such
			// as LiveData posts and delayed callbacks from the background work.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short real sleep gives the background threads time to finish before the next
				// check.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** Starts the app and runs the bus favorites migration it starts (Robolectric starts no services). */
	static DCMetroHomeActivity startApp() {
		// The home activity launched by the other test class queues the services it starts instead
		// of running them.
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		Intent migration = shadowOf(home.getApplication()).getNextStartedService();
		// Skips the other services the home queued ahead of the migration, consuming them from the
		// queue.
		while (!MigrateBusFavoritesService.class.getName().equals(migration.getComponent().getClassName())) {
			migration = shadowOf(home.getApplication()).getNextStartedService();
		}
		// Runs the migration by hand with start id 1, then waits for the flag it sets at the end
		// so later steps read the migrated favourites.
		Robolectric.buildService(MigrateBusFavoritesService.class, migration).create().startCommand(0, 1);
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(home).getBoolean("hasMigratedBusFavorites", false));
		return home;
	}

	/** Taps the home screen's bus button and opens the screen that starts. */
	static ActivityController<NextBusActivity> openNextBus() {
		DCMetroHomeActivity home = startApp();
		// The bus button is found by its tag inside the buttons layout of the home fragment.
		ViewGroup buttons = DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout);
		buttons.findViewWithTag("3").performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(NextBusActivity.class.getName(), started.getComponent().getClassName());
		// Builds the bus activity from the exact intent the click started, so it receives the same
		// extras the home set.
		return Robolectric.buildActivity(NextBusActivity.class, started).setup();
	}

	/** Picks the agency of the given type in the agency spinner; returns the chooser shown for it. */
	static Fragment chooseAgency(FragmentActivity activity, int type) {
		// The agency spinner fills asynchronously, so the wait needs both the view and at least
		// one item.
		waitFor(() -> activity.findViewById(R.id.spinner_line) != null
				&& ((Spinner) activity.findViewById(R.id.spinner_line)).getCount() > 0);
		Spinner spinner = activity.findViewById(R.id.spinner_line);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Compares each agency's getLineNo with the requested type; if several match, the last
			// one stays selected, and if none match the selection is left as it was.
			if (((AgencyRecord) spinner.getItemAtPosition(i)).getLineNo() == type) {
				// The new selection reaches the listener only at the next layout, which the looper
				// run inside the following waitFor performs.
				spinner.setSelection(i);
			}
		}
		// Waits until the fragment for the chosen agency has replaced the content pane and created
		// its view.
		waitFor(() -> content(activity) != null && content(activity).getView() != null);
		return content(activity);
	}

	/**
	 * The fragment currently in the next_bus_content pane: the chooser, the route, direction or
	 * stop lists, or, on a tablet, the arrivals.
	 */
	static Fragment content(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.next_bus_content);
	}

	/** Types a stop id into the chooser and taps its go button. */
	static void enterStop(Fragment chooser, String stop) {
		((EditText) chooser.getView().findViewById(R.id.edit_stop_number)).setText(stop);
		// What follows depends on the id: the arrivals screen starts, or a toast refuses it.
		chooser.getView().findViewById(R.id.button_go_stop).performClick();
	}

	/** Taps the row with this text in the route, direction or stop list shown now. */
	static void pick(NextBusActivity activity, String text) {
		// A one-element array holds the match because the lambda cannot assign a local variable.
		TextView[] row = new TextView[1];
		waitFor(() -> {
			View view = content(activity).getView();
			RecyclerView list = view == null ? null : view.findViewById(R.id.recyclerView);
			// Rows are searched only while the content fragment is resumed, so rows of a fragment
			// that is being replaced are not clicked.
			for (int i = 0; list != null && content(activity).isResumed() && i < list.getChildCount(); i++) {
				// Each list row is expected to be a TextView; the last row whose text matches
				// exactly is kept.
				if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
					row[0] = (TextView) list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		row[0].performClick();
	}

	/** Opens the arrivals screen that was started and waits for its first arrivals. */
	static NextBusResultsActivity results() {
		// Takes the next started activity from the application's queue, so it finds the arrivals
		// screen whichever activity started it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NextBusResultsActivity.class.getName(), started.getComponent().getClassName());
		NextBusResultsActivity results = Robolectric.buildActivity(NextBusResultsActivity.class, started).setup().get();
		RecyclerView list = results.findViewById(R.id.results);
		// Returns only once the arrivals list has bound at least one row.
		waitFor(() -> list.getChildCount() > 0);
		return results;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String firstRoute(NextBusResultsActivity results) {
		// The route text of the first arrival row.
		return text(((RecyclerView) results.findViewById(R.id.results)).getChildAt(0), R.id.route);
	}

	static Dialog dialog(androidx.fragment.app.FragmentActivity activity, String tag) {
		// Running the main looper first executes the pending fragment transaction that shows the
		// dialog, so the fragment and its dialog exist when looked up by tag.
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	static <T> T valueOf(LiveData<T> live) {
		Object[] value = new Object[1];
		// The observer fills the holder on the main looper; a null value is treated as not yet
		// loaded and keeps the wait going.
		live.observeForever(v -> value[0] = v);
		waitFor(() -> value[0] != null);
		@SuppressWarnings("unchecked") T t = (T) value[0];
		return t;
	}

	/**
	 * A seven-digit stop id for agency type 0 opens the arrivals, and the two config menu items
	 * start screens with key extras 4 and 6.
	 */
	@Test
	public void metrobusStopIdShowsItsArrivals() {
		NextBusActivity activity = openNextBus().get();
		Fragment chooser = chooseAgency(activity, 0);
		chooser.getView().findViewById(R.id.button_help).performClick();
		assertTrue(dialog(activity, "ZENVIREN_BUS_HELP").isShowing());

		enterStop(chooser, "1001195");
		NextBusResultsActivity results = results();
		assertEquals("Route: 42", firstRoute(results));
		// The screen title ends with the stop id after a hash sign.
		assertTrue(text(results.findViewById(R.id.container), R.id.title).endsWith("#1001195"));
		shadowOf(results).clickMenuItem(R.id.menu_config);
		assertEquals(4, shadowOf(results).getNextStartedActivity().getIntExtra("key", -1));
		shadowOf(results).clickMenuItem(R.id.menu_config_eta);
		assertEquals(6, shadowOf(results).getNextStartedActivity().getIntExtra("key", -1));
	}

	/**
	 * With the sw600dp qualifier, the home shows a list menu whose fourth item opens the bus
	 * chooser in its own detail pane.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletShowsTheStopChooserAndArrivalsInTheDetailPane() {
		DCMetroHomeActivity home = startApp();
		ListView menu = ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		// A click on position 3 goes through the list's item click listener, just as a tap would.
		menu.performItemClick(menu.getChildAt(3), 3, menu.getAdapter().getItemId(3));
		enterStop(chooseAgency(home, 0), "1001195");
		waitFor(() -> content(home) instanceof BusResultsFragment
				&& ((RecyclerView) content(home).getView().findViewById(R.id.results)).getChildCount() > 0);
		// On a tablet the arrivals replace the chooser inside the home, so no activity is started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * The six-digit id 100119, one digit short of 1001195, is refused with a toast.
	 */
	@Test
	public void tooShortStopIdIsRefused() {
		NextBusActivity activity = openNextBus().get();
		enterStop(chooseAgency(activity, 0), "100119");
		assertEquals("Invalid stop id", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Agency type 5 takes a five-digit stop id such as 41001 and has its own help dialog tag.
	 */
	@Test
	public void artStopIdShowsItsArrivals() {
		NextBusActivity activity = openNextBus().get();
		Fragment chooser = chooseAgency(activity, 5);
		chooser.getView().findViewById(R.id.button_help).performClick();
		assertTrue(dialog(activity, "ART_BUS_HELP").isShowing());

		enterStop(chooser, "41001");
		assertTrue(firstRoute(results()).startsWith("Route: 41"));
	}

	/**
	 * For agency type 5 the route button stays disabled until the refresh button has loaded that
	 * agency's data.
	 */
	@Test
	public void artDataRefreshLetsARouteBeChosen() {
		NextBusActivity activity = openNextBus().get();
		Fragment chooser = chooseAgency(activity, 5);
		View chooseRoute = chooser.getView().findViewById(R.id.button_choose_route);
		assertFalse(chooseRoute.isEnabled());
		chooser.getView().findViewById(R.id.refresh).performClick();
		waitFor(chooseRoute::isEnabled);
		chooseRoute.performClick();
		// Route, direction and stop are picked in turn, and each pick replaces the list shown in
		// the content pane.
		pick(activity, "43 Court House - Crystal City");
		pick(activity, "Crystal City");
		pick(activity, "Rosslyn Metro");
		assertTrue(firstRoute(results()).startsWith("Route: 43"));
	}

	/**
	 * Agency type 1 is reached through route, direction and stop lists instead of a typed id.
	 */
	@Test
	public void nextBusAgencyRouteDirectionAndStopShowArrivals() {
		NextBusActivity activity = openNextBus().get();
		chooseAgency(activity, 1);
		pick(activity, "Rosslyn - Dupont Circle");
		pick(activity, "To Dupont Circle");
		pick(activity, "M St & 30th St NW");
		NextBusResultsActivity results = results();
		assertEquals("Route: Rosslyn - Dupont Circle", firstRoute(results));
		assertEquals("M St & 30th St NW", text(results.findViewById(R.id.container), R.id.title));
		// The routes are stored ranked in the feed's order.
		long agency = ((AgencyRecord) ((Spinner) activity.findViewById(R.id.spinner_line)).getSelectedItem()).getId();
		// Reads the routes stored for the selected agency through the DAO's LiveData and checks
		// that each rank equals its position, 0, 1, 2 and so on.
		List<RouteRecord> routes = valueOf(BusDatabase.getInstance(activity).scheduleDao().observeEntriesByGroup(agency));
		for (int i = 0; i < routes.size(); i++) {
			assertEquals(i, routes.get(i).getRank());
		}
	}

	/**
	 * Agency type 9 also uses the route, direction and stop lists; only the prefix of the route
	 * text is checked.
	 */
	@Test
	public void busTimeAgencyRouteDirectionAndStopShowArrivals() {
		NextBusActivity activity = openNextBus().get();
		chooseAgency(activity, 9);
		pick(activity, "31-Old Town - Van Dorn Metro");
		pick(activity, "Westbound");
		pick(activity, "Duke St & Diagonal Rd");
		assertTrue(firstRoute(results()).startsWith("Route: "));
	}

	/** The map the arrivals screen shows once a tracking button has been tapped. */
	static GoogleMap trackingMap(BusResultsFragment fragment) {
		// The map is read right after getMapAsync returns, so the callback must run before the
		// call returns, or null is returned.
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		return map[0];
	}

	@Test
	public void trackingButtonShowsTheVehiclesAndPathOfItsRoute() {
		// Stop 1002379 is used because one of its arrivals shows a visible tracking button.
		NextBusActivity activity = openNextBus().get();
		enterStop(chooseAgency(activity, 0), "1002379");
		NextBusResultsActivity results = results();
		View[] tracking = new View[1];
		// Searches the whole arrivals list until a tracking button is visible, since arrivals bind
		// asynchronously.
		waitFor(() -> (tracking[0] = visibleTracking(results.findViewById(R.id.results))) != null);
		tracking[0].performClick();
		GoogleMap map = trackingMap((BusResultsFragment) results.getSupportFragmentManager().findFragmentById(R.id.container));
		// The vehicles and camera are set as soon as the button is tapped, while the route path is
		// drawn later, once its data is loaded.
		assertFalse(map.markers.isEmpty());
		assertTrue(map.camera != null);
		waitFor(() -> !map.polylines.isEmpty());
	}

	@Test
	public void nextBusTrackingDrawsItsRoutePath() {
		NextBusActivity activity = openNextBus().get();
		chooseAgency(activity, 1);
		pick(activity, "Rosslyn - Dupont Circle");
		pick(activity, "To Dupont Circle");
		pick(activity, "M St & 30th St NW");
		BusResultsFragment fragment = (BusResultsFragment) results().getSupportFragmentManager().findFragmentById(R.id.container);
		// The tracking button's call for the first arrival, whose bus may not have set out yet.
		fragment.onDepartureClick(ViewModelProviders.of(fragment).get(TransitViewModel.class).getBusList().getValue().get(0).stops.get(0));
		GoogleMap map = trackingMap(fragment);
		waitFor(() -> !map.polylines.isEmpty());
	}

	/**
	 * Depth-first search in view order: returns the first view with the positionIndicator id whose
	 * own visibility is VISIBLE, whatever its parents show, or null.
	 */
	static View visibleTracking(View view) {
		if (view.getId() == R.id.positionIndicator && view.getVisibility() == View.VISIBLE) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = visibleTracking(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Saves two stops as favourites, opens one, moves the first down, renames the row now on top
	 * to Work, and deletes it.
	 */
	@Test
	public void favoritesAreSavedOpenedReorderedRenamedAndDeleted() {
		ActivityController<NextBusActivity> controller = openNextBus();
		NextBusActivity activity = controller.get();
		Fragment chooser = chooseAgency(activity, 0);
		// Each stop is entered on the same chooser, and a new arrivals screen is opened each time;
		// the favourite button shows selected once the save has finished.
		for (String stop : new String[] {"1001195", "1001418"}) {
			enterStop(chooser, stop);
			NextBusResultsActivity results = results();
			results.findViewById(R.id.favorite).performClick();
			waitFor(() -> results.findViewById(R.id.favorite).isSelected());
		}

		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The favourites tab is taken as the second fragment the manager holds, and its view is
		// the RecyclerView itself.
		waitFor(() -> activity.getSupportFragmentManager().getFragments().get(1).getView() != null);
		FavoritesFragment favorites = (FavoritesFragment) activity.getSupportFragmentManager().getFragments().get(1);
		RecyclerView list = (RecyclerView) favorites.getView();
		waitFor(() -> list.getChildCount() == 2);
		// Rows are listed in the order the favourites were saved, so 1001195 comes first.
		assertTrue(text(list.getChildAt(0), R.id.name).endsWith("#1001195"));

		list.getChildAt(0).findViewById(R.id.clickTarget).performClick();
		// Tapping a favourite starts the arrivals with its stop id in the stop extra.
		assertEquals("1001195", shadowOf(activity).getNextStartedActivity().getStringExtra("stop"));

		((FavoritesAdapter) list.getAdapter()).onItemMoved(0, 1);
		waitFor(() -> text(list.getChildAt(0), R.id.name).endsWith("#1001418"));
		list.getChildAt(0).findViewById(R.id.clickTarget).performLongClick();
		Dialog manage = dialog(activity, "favorite_long_click");
		((EditText) manage.findViewById(R.id.input)).setText("Work");
		manage.findViewById(R.id.rename).performClick();
		// The saved order and name are checked only after the screen has been paused and resumed.
		controller.pause().resume();
		BusDatabase database = BusDatabase.getInstance(activity);
		// The move and rename reach the database asynchronously, so the wait reads the rows again
		// until the first one is named Work.
		waitFor(() -> "Work".equals(valueOf(database.stopDao().observeAll()).get(0).getName()));
		List<FavoriteRecord> saved = valueOf(database.stopDao().observeAll());
		// In the stored rows, getPhone holds the name ending with the stop id, and it shows
		// 1001418 now ahead of 1001195.
		assertTrue(saved.get(0).getPhone().endsWith("#1001418"));
		assertTrue(saved.get(1).getPhone().endsWith("#1001195"));

		waitFor(() -> list.getChildCount() == 2 && "Work".equals(text(list.getChildAt(0), R.id.name)));
		list.getChildAt(0).findViewById(R.id.clickTarget).performLongClick();
		dialog(activity, "favorite_long_click").findViewById(R.id.delete).performClick();
		// Deleting the renamed favourite leaves the other one stored.
		waitFor(() -> valueOf(database.stopDao().observeAll()).size() == 1);
	}

	static int firstMinutesColor(NextBusResultsActivity results) {
		RecyclerView list = results.findViewById(R.id.results);
		// Runs pending main looper work so the first row is rebound with the current urgency
		// before its colour is read.
		ShadowLooper.idleMainLooper();
		return ((TextView) list.getChildAt(0).findViewById(R.id.minutes_row_1)).getCurrentTextColor();
	}

	/**
	 * The urgency dialog is opened on the arrivals screen; checking item 1 and saving turns the
	 * minutes light grey.
	 */
	@Test
	public void plainUrgencyChosenOnTheArrivalsKeepsTheMinutesPlain() {
		NextBusActivity activity = openNextBus().get();
		enterStop(chooseAgency(activity, 0), "1001578");
		NextBusResultsActivity results = results();
		results.findViewById(R.id.urgency).performClick();
		Dialog urgency = dialog(results, "bus_urgency");
		((android.widget.ListView) urgency.findViewById(R.id.urgency_list)).setItemChecked(1, true);
		urgency.findViewById(R.id.save).performClick();
		assertEquals(Color.LTGRAY, firstMinutesColor(results));
		// Entering the same stop again from the chooser opens a new arrivals screen, which must
		// still use the saved choice.
		enterStop(content(activity), "1001578");
		assertEquals(Color.LTGRAY, firstMinutesColor(results()));
	}

	@Test
	public void shortcutReopensTheStopFromHome() {
		NextBusActivity activity = openNextBus().get();
		enterStop(chooseAgency(activity, 0), "1001195");
		NextBusResultsActivity results = results();
		// The shortcut dialog's OK sends a broadcast carrying the intent to launch; the last
		// broadcast is taken as that one.
		results.findViewById(R.id.shortcut).performClick();
		dialog(results, "bus_shortcut").findViewById(R.id.ok).performClick();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = broadcasts.get(broadcasts.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

		// Launching the home with the shortcut intent makes it start the arrivals for stop 1001195
		// with agency type 0.
		DCMetroHomeActivity home = Robolectric.buildActivity(DCMetroHomeActivity.class, shortcut).setup().get();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(NextBusResultsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1001195", started.getStringExtra("stop"));
		assertEquals(0, started.getIntExtra("type", -1));
	}

	@Test
	public void legacyFavoritesMoveToTheBusDatabaseAtStart() {
		Context context = RuntimeEnvironment.getApplication();
		// A favourite is stored in the legacy helper before the app starts, so the migration run
		// by openNextBus finds it.
		NextBusDbHelper.getInstance(context).addFavoriteWithRouteIdsAndLocation("S2", "North", "16th St & U St",
				"S2", "0", "1001588", 0, "38.917", "-77.0365", false);
		NextBusActivity activity = openNextBus().get();
		List<FavoriteRecord> favorites = valueOf(BusDatabase.getInstance(activity).stopDao().observeAll());
		assertEquals(1, favorites.size());
		// The migrated row keeps the stop name in getPhone and the stop id in getLineName.
		assertEquals("16th St & U St", favorites.get(0).getPhone());
		assertEquals("1001588", favorites.get(0).getLineName());
	}

	/**
	 * Two starts of the migration with start ids 1 and 2 must still leave one favourite, not two.
	 */
	@Test
	public void legacyFavoritesSurviveTheMigrationStartedAgainBeforeItEnds() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NextBusDbHelper.getInstance(context).addFavoriteWithRouteIdsAndLocation("S2", "North", "16th St & U St",
				"S2", "0", "1001588", 0, "38.917", "-77.0365", false);
		BusDatabase database = BusDatabase.getInstance(context);
		// Reading the favourites and the created flag makes the bus database exist and be ready
		// before the migration runs.
		valueOf(database.stopDao().observeAll());
		valueOf(database.isDatabaseCreated());
		// The app is opened again from the launcher while the first migration is still queued.
		Intent migration = new Intent(context, MigrateBusFavoritesService.class)
				.setAction("com.garvalin.android.dcmetro.service.action.MigrateFavorites");
		// Both starts are issued before the looper runs, so the second arrives while the first is
		// still queued.
		Robolectric.buildService(MigrateBusFavoritesService.class, migration).create().startCommand(0, 1).startCommand(0, 2);
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasMigratedBusFavorites", false));
		// Runs after every task the two starts queued.
		int favorites = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... ignore) {
				// The count runs on the AsyncTask thread; get() blocks until it returns.
				return database.stopDao().getCount();
			}
		}.execute().get();
		// Exactly one row shows the second run did not add a copy of the favourite.
		assertEquals(1, favorites);
	}
}
