/*
 * Drives the rail screens end to end under Robolectric, starting from the home screen's buttons or
 * menu and following each recorded intent into the next activity. start and tapHome keep every
 * controller in started, so the @After method can tear the screens down and then reset the
 * database and repository singletons by reflection before the next test. Results, timings and
 * lists load asynchronously, so checks go through waitFor, which pumps the main looper until a
 * condition holds. Views are found by exact text with withText, and fragments by pane id, tag or
 * type.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.fragment.favorite.FavoriteFragment;
import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.garvalin.android.lib.ui.view.SwipeMoveListener;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.repo.RailRepository;
import app.metro.database.MetroDbHelper;

/** The rail screens driven from the home screen, with predictions from the replacement feed server. */
@RunWith(RobolectricTestRunner.class)
public class RailTest {

	/**
	 * Every controller a test starts, in start order; closeScreensAndStores walks this list to
	 * tear each screen down.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void agreed() {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes the accepted agreement synchronously, so the first screen a test starts
		// already sees it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	@After
	public void closeScreensAndStores() throws Exception {
		// Destroying the screens stops their prediction refresh threads.
		for (ActivityController<?> controller : started) {
			controller.pause().stop().destroy();
		}
		// The shared databases are closed before their static instance fields are cleared, so the
		// next test's getInstance builds fresh ones instead of returning closed handles.
		RailDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
		MetroDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
		for (Class<?> type : new Class<?>[] {RailDatabase.class, RailRepository.class, MetroDbHelper.class}) {
			// Each listed class must declare a static field named instance; otherwise
			// getDeclaredField throws NoSuchFieldException and the teardown fails.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Starts the screen an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T start(Intent intent) {
		Class<T> type;
		try {
			// The component's class name picks the activity class, so the intent must name an
			// explicit component; an intent without one throws here.
			type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// setup runs the activity through create, start, resume and visible, so the returned
		// activity is on screen; recording the controller lets the teardown destroy it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/**
	 * Finds by identity the controller that started an activity, so a test can drive that screen's
	 * lifecycle; an activity not started through this class fails with an AssertionError.
	 */
	ActivityController<?> controller(Activity activity) {
		for (ActivityController<?> controller : started) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new AssertionError(activity);
	}

	/** Taps the home button of a marker and returns the screen it starts. */
	Intent tapHome(int marker) {
		// The home controller is recorded too, so the home screen is destroyed after the test like
		// the others.
		ActivityController<DCMetroHomeActivity> home = DCMetroHomeActivityTest.launch();
		started.add(home);
		ViewGroup buttons = DCMetroHomeActivityTest.home(home.get()).getView().findViewById(R.id.buttons_layout);
		// The buttons carry their marker number as a string tag; marker 1, for example, looks for
		// the tag "1".
		buttons.findViewWithTag(String.valueOf(marker)).performClick();
		// The click only records the intent; start turns it into a running screen.
		return shadowOf(home.get()).getNextStartedActivity();
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 seconds in all, idling the main looper each round
	 * so results posted from background threads are delivered. The final assertion fails the test
	 * if the condition still does not hold.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** The view among root's descendants whose text is text. */
	static TextView withText(View root, String text) {
		// Depth-first search in child order: the root is checked first, the first view whose whole
		// text equals text wins, and null means none matched.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static RailDetailFragment results(FragmentActivity activity) {
		return results(activity, R.id.container);
	}

	static RailDetailFragment results(FragmentActivity activity, int pane) {
		// Whatever fragment occupies the pane is cast; a different type there throws
		// ClassCastException, and an empty pane gives null.
		return (RailDetailFragment) activity.getSupportFragmentManager().findFragmentById(pane);
	}

	/** The destinations of the first train of each card the results screen shows. */
	static List<String> destinations(FragmentActivity activity) throws Exception {
		return destinations(activity, R.id.container);
	}

	static List<String> destinations(FragmentActivity activity, int pane) throws Exception {
		final RecyclerView cards = results(activity, pane).getView().findViewById(R.id.results);
		// Waits for both adapter items and bound child views, since the adapter can hold cards
		// before the RecyclerView has laid any out.
		waitFor(() -> cards.getAdapter().getItemCount() > 0 && cards.getChildCount() > 0);
		List<String> destinations = new ArrayList<>();
		// Only bound children are read, so cards outside the laid-out area are not listed.
		for (int i = 0; i < cards.getChildCount(); i++) {
			destinations.add(((TextView) cards.getChildAt(i).findViewById(R.id.nextdeparturetablerow_dest)).getText().toString());
		}
		return destinations;
	}

	/** Picks the Red line on the next train screen, then a station, and returns the screen it opens. */
	Intent redLine(String station) {
		// Marker 1 on the home screen opens the next train screen.
		FragmentActivity nextTrain = start(tapHome(1));
		View screen = nextTrain.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		((Spinner) screen.findViewById(R.id.spinner_line)).setSelection(3); // Red
		// Idling lets the spinner's selection callback refill the station list before it is
		// counted; the Red line shows 7 stations here.
		ShadowLooper.idleMainLooper();
		assertEquals(7, ((RecyclerView) screen.findViewById(R.id.stations)).getAdapter().getItemCount());
		// withText returns null for a station not in the list, so an unknown name ends in a
		// NullPointerException.
		withText(screen, station).performClick();
		return shadowOf(nextTrain).getNextStartedActivity();
	}

	Intent dupontCircle() {
		return redLine("Dupont Circle");
	}

	/** The fragment of a type that a screen shows. */
	static <T> T shown(FragmentActivity activity, Class<T> type) {
		// Returns the first matching fragment in the manager's list, so with several of one type
		// only the first is found; none fails the test.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError(type);
	}

	/** The names the favourites list shows, in order. */
	static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<>();
		// Reads the name view of each bound row, so the list follows the on-screen order of the
		// rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	/** Long presses a favourite and returns the manage dialog (501) it opens. */
	static Dialog manage(FragmentActivity favorites, RecyclerView list, String name) {
		((View) withText(list, name).getParent()).performLongClick();
		// Idling lets the fragment manager commit the dialog fragment the long press shows, so the
		// tag lookup can find it.
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) favorites.getSupportFragmentManager().findFragmentByTag("favorite_long_click")).getDialog();
	}

	/** Chooses an item of the results screen's menu and returns the dialog it shows. */
	static Dialog menu(FragmentActivity results, int item, String tag) {
		// The tag must name the dialog fragment that the chosen item shows; a wrong tag gives null
		// and a NullPointerException.
		shadowOf(results).clickMenuItem(item);
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) results.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	public void nextTrainLineThenStationShowsItsTrainsFromTheServer() throws Exception {
		Intent intent = dupontCircle();
		assertEquals("Dupont Circle", intent.getStringExtra("name"));
		// The station is passed as an array of ids; Dupont Circle has the single id A03.
		assertArrayEquals(new String[] {"A03"}, intent.getStringArrayExtra("ids"));
		FragmentActivity results = start(intent);
		// Red line trains at A03 run to both ends, one card per line and destination.
		assertEquals(Arrays.asList("Glenmont", "Shady Grv"), destinations(results));
		final TextView timings = results(results).getView().findViewById(R.id.timings);
		// The timings text fills in after the cards, so the test waits for its first-trains prefix
		// before checking for the last trains.
		waitFor(() -> timings.getText().toString().startsWith("First trains: "));
		assertTrue(timings.getText().toString().contains("Last trains: "));
	}

	@Test
	public void allStationsFilteredByTypedTextOpenTheChosenStation() throws Exception {
		FragmentActivity nextTrain = start(tapHome(1));
		// The all-stations button only records an intent for the filter screen, which start then
		// brings up.
		nextTrain.findViewById(R.id.button_all_stations).performClick();
		FragmentActivity filter = start(shadowOf(nextTrain).getNextStartedActivity());
		final ListView list = filter.findViewById(R.id.list);
		// The unfiltered list holds 22 stations; typing "fort" must narrow it to one.
		waitFor(() -> list.getAdapter().getCount() == 22);
		((EditText) filter.findViewById(R.id.edit)).setText("fort");
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The click passes position 0 with a null view; the started intent checked next shows the
		// list's item listener handled it.
		list.performItemClick(null, 0, 0);

		Intent results = shadowOf(filter).getNextStartedActivity();
		assertEquals(NextTrainResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("Fort Totten", results.getStringExtra("name"));
		// Fort Totten is passed with two ids, B06 and E06, in that order.
		assertArrayEquals(new String[] {"B06", "E06"}, results.getStringArrayExtra("ids"));
		assertEquals("http://www.zenviren.com/rider_tools/pids/showpid.cfm?station_id=4", results.getStringExtra("link"));
	}

	/** Taps the map page's area of a station, as its script would call the app, and returns the dialog. */
	Dialog tapMap(FragmentActivity map, String station) throws Exception {
		WebView web = map.findViewById(R.id.metro_map_content);
		assertEquals("file:///android_asset/images/map/metromap.html", shadowOf(web).getLastLoadedUrl());
		// Reads the whole asset page; the \A delimiter makes next return the entire stream as one
		// token.
		String page = new Scanner(map.getAssets().open("images/map/metromap.html"), "UTF-8").useDelimiter("\\A").next();
		// Finds the station's clickable area in the page and captures the number its script passes
		// to HTMLOUT.openStation.
		Matcher area = Pattern.compile("HTMLOUT\\.openStation\\((\\d+)\\);return false;\"><span>" + station + "<").matcher(page);
		assertTrue(area.find());
		// Calls the same Java method the page's script would, through the interface the screen
		// registered under HTMLOUT; reflection is used because the bridge's class is not named
		// here.
		Object bridge = shadowOf(web).getJavascriptInterface("HTMLOUT");
		bridge.getClass().getMethod("openStation", int.class).invoke(bridge, Integer.parseInt(area.group(1)));
		// Idling lets the call's dialog fragment be committed before it is looked up by tag.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("MapDialogFragment")).getDialog();
		assertEquals(station, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		return dialog;
	}

	@Test
	public void metroMapStationTapOpensItsNextTrains() throws Exception {
		FragmentActivity map = start(tapHome(2));
		tapMap(map, "Rosslyn").findViewById(R.id.nextTrains).performClick();

		Intent results = shadowOf(map).getNextStartedActivity();
		assertEquals(NextTrainResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("Rosslyn", results.getStringExtra("name"));
		// Only the first id of Rosslyn is checked.
		assertEquals("C05", results.getStringArrayExtra("ids")[0]);
		assertEquals("http://www.zenviren.com/rider_tools/pids/showpid.cfm?station_id=9", results.getStringExtra("link"));
	}

	@Test
	public void streetViewWithoutAViewerOffersToGetOne() throws Exception {
		// With checkActivities on, starting an activity that nothing resolves throws as on a
		// device, so the street view tap finds no viewer and the screen shows the dialog tagged
		// MapDialogFragment_Street_View instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		FragmentActivity map = start(tapHome(2));
		tapMap(map, "Rosslyn").findViewById(R.id.streetView).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(map.getSupportFragmentManager().findFragmentByTag("MapDialogFragment_Street_View").isAdded());
	}

	@Test
	public void aStationTheServerRejectsShowsNoTrains() throws Exception {
		FragmentActivity nextTrain = start(tapHome(1));
		nextTrain.findViewById(R.id.button_all_stations).performClick();
		FragmentActivity filter = start(shadowOf(nextTrain).getNextStartedActivity());
		final ListView list = filter.findViewById(R.id.list);
		// The unfiltered list holds 22 stations; "navy" must leave exactly one.
		waitFor(() -> list.getAdapter().getCount() == 22);
		((EditText) filter.findViewById(R.id.edit)).setText("navy");
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);

		// The server answers F05 (Navy Yard-Ballpark) with "Invalid station code".
		final View screen = results(start(shadowOf(filter).getNextStartedActivity())).getView();
		// The message view turns visible once the rejected request is handled, and the results
		// list must then hold no cards.
		waitFor(() -> screen.findViewById(R.id.message).getVisibility() == View.VISIBLE);
		assertEquals(0, ((RecyclerView) screen.findViewById(R.id.results)).getAdapter().getItemCount());
	}

	@Test
	public void elevatorOutagesOfTheStationFromTheServer() throws Exception {
		final Dialog outages = menu(start(dupontCircle()), R.id.outages, "rail_results_401");
		// The outages dialog fills in asynchronously, so the test waits until the expected outage
		// text appears in its list.
		waitFor(() -> withText(outages.findViewById(R.id.results), "Escalator between street and mezzanine (Q Street entrance)") != null);
	}

	@Test
	public void amenitiesOfTheStation() throws Exception {
		FragmentActivity results = start(dupontCircle());
		// Waiting for the cards first ensures the station has loaded before the menu opens its
		// amenities dialog.
		destinations(results); // the screen has loaded the station
		Dialog amenities = menu(results, R.id.amenities, "rail_results_405");
		// One amenity view is shown and another hidden, so the dialog reflects the station's data
		// rather than a fixed layout.
		assertEquals(View.VISIBLE, amenities.findViewById(R.id.br).getVisibility());
		assertEquals(View.GONE, amenities.findViewById(R.id.cs).getVisibility());
	}

	/** The first train row of the results screen's first card. */
	static View firstRow(FragmentActivity results) throws Exception {
		// Cards are waited for first; the extra idle lets the first card lay out its rows before
		// the first row is taken.
		destinations(results);
		RecyclerView cards = results(results).getView().findViewById(R.id.results);
		ShadowLooper.idleMainLooper();
		return ((ViewGroup) cards.getChildAt(0).findViewById(R.id.card_content)).getChildAt(0);
	}

	@Test
	public void boardFontsAndUrgencyChosenFromTheMenuChangeTheBoard() throws Exception {
		FragmentActivity results = start(dupontCircle());
		// The typeface is kept before any change so the chosen one can be compared by identity.
		Typeface before = ((TextView) firstRow(results).findViewById(R.id.nextdeparturetablerow_dest)).getTypeface();
		Dialog fonts = menu(results, R.id.fonts, "rail_results_406");
		((ListView) fonts.findViewById(R.id.font_list)).setItemChecked(1, true);
		((ListView) fonts.findViewById(R.id.urgency_list)).setItemChecked(1, true);
		// Item 1 is checked in both the font list and the urgency list before saving.
		fonts.findViewById(R.id.save).performClick();
		ShadowLooper.idleMainLooper();
		// Checks the board already open and a freshly started one, so the saved choice must reach
		// both the current screen and new ones.
		for (FragmentActivity board : Arrays.asList(results, start(dupontCircle()))) {
			View row = firstRow(board);
			assertNotSame(before, ((TextView) row.findViewById(R.id.nextdeparturetablerow_dest)).getTypeface());
			// The minutes text of the first row must take the asserted ARGB colour on both boards.
			assertEquals(0xFF212121, ((TextView) row.findViewById(R.id.minutes_row_1)).getCurrentTextColor());
		}
	}

	@Test
	public void streetViewOpensTheViewerAtTheStation() throws Exception {
		FragmentActivity map = start(tapHome(2));
		tapMap(map, "Rosslyn").findViewById(R.id.streetView).performClick();
		// Without checkActivities the shadow just records the viewer intent; its data carries the
		// station's latitude and longitude.
		assertEquals("google.streetview:cbll=38.896595,-77.07146", shadowOf(map).getNextStartedActivity().getDataString());
	}

	@Test
	public void firstAndLastTrainsNameEveryDestination() throws Exception {
		FragmentActivity map = start(tapHome(2));
		// The home's first start refreshes the stations from the server.
		Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!refresh.getComponent().getClassName().endsWith("RailDBRefreshService")) {
			refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// Robolectric does not run started services by itself, so the test creates the service and
		// runs one command with flags 0 and start id 1.
		Robolectric.buildService(com.garvalin.android.dcmetro.service.RailDBRefreshService.class, refresh).create().startCommand(0, 1);
		tapMap(map, "Rosslyn").findViewById(R.id.nextTrains).performClick();
		final TextView timings = results(start(shadowOf(map).getNextStartedActivity())).getView().findViewById(R.id.timings);
		// After the refresh, the timings must name the line ends, such as Ashburn and
		// Vienna/Fairfax-GMU.
		waitFor(() -> timings.getText().toString().contains(" Ashburn"));
		assertTrue(timings.getText().toString().contains(" Vienna/Fairfax-GMU"));
	}

	@Test
	public void boardSettingsOpenFromTheMenu() throws Exception {
		FragmentActivity results = start(dupontCircle());
		// Each settings item starts the settings screen with its own int extra under key: 2 for
		// the first and 5 for the ETA one; -1 means no extra was set.
		shadowOf(results).clickMenuItem(R.id.menu_config);
		assertEquals(2, shadowOf(results).getNextStartedActivity().getIntExtra("key", -1));
		shadowOf(results).clickMenuItem(R.id.menu_config_eta);
		assertEquals(5, shadowOf(results).getNextStartedActivity().getIntExtra("key", -1));
	}

	@Test
	public void shortcutReopensTheStationFromHome() throws Exception {
		Dialog shortcut = menu(start(dupontCircle()), R.id.shortcut, "rail_results_404");
		shortcut.findViewById(R.id.ok).performClick();
		// The shortcut request is sent as a broadcast, and the first one recorded carries the
		// launch intent under EXTRA_SHORTCUT_INTENT.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

		// Starting home with that launch intent must forward straight to the results screen for
		// the same station.
		ActivityController<DCMetroHomeActivity> home = Robolectric.buildActivity(DCMetroHomeActivity.class, launch).setup();
		started.add(home);
		Intent results = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(NextTrainResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("Dupont Circle", results.getStringExtra("name"));
		assertEquals(Arrays.asList("Glenmont", "Shady Grv"), destinations(start(results)));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletOpensNextTrainsAndTheirResultsInTheDetailPane() throws Exception {
		ActivityController<DCMetroHomeActivity> controller = DCMetroHomeActivityTest.launch();
		started.add(controller);
		DCMetroHomeActivity home = controller.get();
		// On the sw600dp layout the home container holds a list menu; clicking item 1 fills the
		// detail pane with next trains.
		ListView menu = ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		menu.performItemClick(menu.getChildAt(1), 1, menu.getAdapter().getItemId(1));
		ShadowLooper.idleMainLooper();

		// The detail pane lists every station under "All Lines" and has no all-stations button.
		View pane = home.getSupportFragmentManager().findFragmentById(R.id.feature_detail_container).getView();
		assertEquals("All Lines", ((Spinner) pane.findViewById(R.id.spinner_line)).getSelectedItem());
		assertEquals(View.GONE, pane.findViewById(R.id.button_all_stations).getVisibility());
		assertEquals(22, ((RecyclerView) pane.findViewById(R.id.stations)).getAdapter().getItemCount());
		withText(pane, "Dupont Circle").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Glenmont", "Shady Grv"), destinations(home, R.id.feature_detail_container));
		// No activity is started: on the large screen the results stay in the detail pane.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void favoritesTabPicksALineThenAStation() throws Exception {
		FragmentActivity favorites = start(tapHome(0));
		((TabHost) favorites.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		ShadowLooper.idleMainLooper();
		View screen = shown(favorites, com.garvalin.android.dcmetro.activity.fragment.favorite.NextTrainFragment.class).getView();
		final Spinner lines = screen.findViewById(R.id.spinner_line);
		// Lines load asynchronously; six are expected, with Red at position 3.
		waitFor(() -> lines.getAdapter().getCount() == 6);
		assertEquals("Red", ((LineEntity) lines.getItemAtPosition(3)).getDisplayName());
		lines.setSelection(3);
		final RecyclerView stations = screen.findViewById(R.id.stations);
		waitFor(() -> withText(stations, "Dupont Circle") != null);
		withText(stations, "Dupont Circle").performClick();

		Intent results = shadowOf(favorites).getNextStartedActivity();
		// From this route the link extra is "6", not the address the all-stations route passes.
		assertEquals("6", results.getStringExtra("link"));
		assertArrayEquals(new String[] {"A03"}, results.getStringArrayExtra("ids"));
		assertEquals(Arrays.asList("Glenmont", "Shady Grv"), destinations(start(results)));
	}

	@Test
	public void favoriteAddedMovedRenamedAndDeleted() throws Exception {
		// Each station is added as a favourite from its results screen after its cards have
		// loaded, so the favourite has a loaded station to save.
		for (String station : new String[] {"Dupont Circle", "Fort Totten"}) {
			FragmentActivity results = start(redLine(station));
			destinations(results);
			shadowOf(results).clickMenuItem(R.id.favorite);
		}
		FragmentActivity favorites = start(tapHome(0));
		final RecyclerView list = (RecyclerView) shown(favorites, FavoriteFragment.class).getView();
		waitFor(() -> names(list).equals(Arrays.asList("Dupont Circle", "Fort Totten")));

		// A drag of the first row below the second; leaving the screen saves the order.
		((SwipeMoveListener) list.getAdapter()).onItemMoved(0, 1);
		// Pausing the favourites screen saves the moved order, so reopening it must show the rows
		// swapped.
		controller(favorites).pause();
		favorites = start(tapHome(0));
		final RecyclerView reopened = (RecyclerView) shown(favorites, FavoriteFragment.class).getView();
		waitFor(() -> names(reopened).equals(Arrays.asList("Fort Totten", "Dupont Circle")));

		// The rename dialog renames the long-pressed favourite, and the list must update to the
		// new name in the same position.
		Dialog rename = manage(favorites, reopened, "Fort Totten");
		((EditText) rename.findViewById(R.id.input)).setText("Work");
		rename.findViewById(R.id.rename).performClick();
		waitFor(() -> names(reopened).equals(Arrays.asList("Work", "Dupont Circle")));
		manage(favorites, reopened, "Dupont Circle").findViewById(R.id.delete).performClick();
		waitFor(() -> names(reopened).equals(Arrays.asList("Work")));

		((View) withText(reopened, "Work").getParent()).performClick();
		Intent results = shadowOf(favorites).getNextStartedActivity();
		assertEquals("Fort Totten", results.getStringExtra("name"));
		assertEquals("4", results.getStringExtra("link"));
	}
}
