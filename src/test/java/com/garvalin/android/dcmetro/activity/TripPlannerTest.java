/*
 * Drives the trip planning screens end to end under Robolectric, starting each test from the home
 * screen's trip planner button and checking what the planner, its results screen and its dialogs
 * show. Started activities are never launched for real: the shadow records each start intent, and
 * openPlanner and results rebuild the target activity from that intent. Work that finishes off the
 * main thread is awaited with until, which keeps running the main looper. The station planner
 * tests share ask, and the map planner test picks places through pickStation.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.fragment.TripPlannerFragment2;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.metro.database.MetroDbHelper;

/** The trip planners and the fare calculator, opened from the home screen's trip planner button. */
@RunWith(RobolectricTestRunner.class)
public class TripPlannerTest {

	/**
	 * Runs before every test so the home screen, opened through openPlanner, finds the agreement
	 * already accepted.
	 */
	@Before
	public void agreed() {
		Context context = RuntimeEnvironment.getApplication();
		// commit rather than apply writes the flag synchronously, so it is stored before the first
		// activity reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	/** Runs the main looper until done holds, while background work and the server answer. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before any waiting, so one that already holds returns without
		// running the looper; otherwise each pass idles the main looper and sleeps 10 ms, for up
		// to 20 seconds in all.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
			// Fails with "timed out" once the 20 second deadline has passed and done still does
			// not hold.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs every task queued on the main looper, letting posted results from background
			// work reach the views that done inspects.
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Opens the station trip planner the way a user does and returns it fully set up; the start
	 * intent is consumed here, so a later getNextStartedActivity on home does not see it.
	 */
	static TripPlannerActivity openPlanner() {
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ViewGroup buttons = DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout);
		// The trip planner entry is the child of the buttons layout tagged "4"; the click only
		// records the start intent.
		buttons.findViewWithTag("4").performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(TripPlannerActivity.class.getName(), started.getComponent().getClassName());
		// setup takes the activity through create, start and resume with the recorded intent, so
		// it sees the extras the home screen sent.
		return Robolectric.buildActivity(TripPlannerActivity.class, started).setup().get();
	}

	/**
	 * Selects the first entry whose toString equals name exactly, and throws an AssertionError
	 * carrying the name when none matches, including when the adapter is empty.
	 */
	static void select(Spinner spinner, String name) {
		Adapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString().equals(name)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/** Picks the two stations in the station planner, at 9:05 AM, and asks for the trip. */
	static View ask(TripPlannerActivity planner, String from, String to) {
		// The form is the fragment held in the activity's container, so this only works while the
		// station planner, not the map planner, is shown there.
		View form = planner.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		select((Spinner) form.findViewById(R.id.spinner_from), from);
		select((Spinner) form.findViewById(R.id.spinner_to), to);
		((EditText) form.findViewById(R.id.time)).setText("905");
		((Button) form.findViewById(R.id.am_pm)).setText("AM");
		// The typed "905" with AM is read as 9:05 AM, which is why the expected itinerary departs
		// at 9:05 AM; the click either starts the results activity or refuses the pair, as
		// theSameStationTwiceIsRefused shows.
		form.findViewById(R.id.get_trip).performClick();
		return form;
	}

	static TripPlannerResultsActivity results(TripPlannerActivity planner) {
		// Consumes the planner's next recorded start, which must be for the results screen; a
		// second call sees only later starts.
		Intent started = shadowOf(planner).getNextStartedActivity();
		assertEquals(TripPlannerResultsActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(TripPlannerResultsActivity.class, started).setup().get();
	}

	static Dialog dialog(Fragment host, String tag) {
		// Showing a DialogFragment commits a transaction that runs on the main looper, so idling
		// first makes the fragment findable by tag in the host's parent manager.
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) host.getParentFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	public void twoStationsGiveListedItineraries() throws Exception {
		TripPlannerActivity planner = openPlanner();
		ask(planner, "Shady Grove", "Pentagon");
		TripPlannerResultsActivity results = results(planner);
		assertEquals("Shady Grove to Pentagon", ((TextView) results.findViewById(R.id.title)).getText().toString());

		ListView list = results.findViewById(R.id.list);
		// The itineraries come from a server answer, so the list has no adapter until that answer
		// is bound.
		until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Each itinerary is one string: a summary line, then a board line and an alight line per
		// leg; 9:05 to 9:59 is the 54 minutes shown, with one change at Gallery Pl-Chinatown.
		assertEquals("Depart 9:05 AM, arrive 9:59 AM, 54 minutes\n"
				+ "Take the Red Line toward Glenmont at Shady Grove, 9:05 AM\n"
				+ "Get off at Gallery Pl-Chinatown, 9:46 AM\n"
				+ "Take the Yellow Line toward Huntington at Gallery Pl-Chinatown, 9:50 AM\n"
				+ "Get off at Pentagon, 9:59 AM", list.getAdapter().getItem(0));
		// The second itinerary leaves eight minutes later, 9:13 to 10:07, and takes the same 54
		// minutes.
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("Depart 9:13 AM, arrive 10:07 AM, 54 minutes\n"));
	}

	@Test
	public void theSameStationTwiceIsRefused() {
		TripPlannerActivity planner = openPlanner();
		ask(planner, "Rosslyn", "Rosslyn");
		assertEquals("Source and destination stations cannot be the same.", ShadowToast.getTextOfLatestToast());
		// No results activity was started, so the recorded start queue is empty.
		assertNull(shadowOf(planner).getNextStartedActivity());
	}

	@Test
	public void aFavoriteIsPickedIntoItsSpinner() throws Exception {
		TripPlannerActivity planner = openPlanner();
		// The favourite is written through the same helper singleton the planner uses, before the
		// dialog opens, so the dialog lists it.
		MetroDbHelper db = MetroDbHelper.getInstance(planner);
		for (com.garvalin.android.dcmetro.db.entity.Station station : db.getAllStations()) {
			if (station.name.equals("Union Station")) {
				db.addFavoriteStation(station.stationId, false);
			}
		}
		Fragment form = planner.getSupportFragmentManager().findFragmentById(R.id.container);
		form.getView().findViewById(R.id.fav_to).performClick();
		// Each favourites button opens its own dialog, tagged with the id of the spinner it fills,
		// so the destination one is found by R.id.spinner_to.
		ListView list = dialog(form, "FavoriteDialogFragment" + R.id.spinner_to).findViewById(R.id.list);
		until(() -> list.getAdapter() != null);
		// Clicks the first row, expected to be the one favourite added above; choosing it sets the
		// destination spinner.
		list.performItemClick(null, 0, 0);
		assertEquals("Union Station", ((Spinner) form.getView().findViewById(R.id.spinner_to)).getSelectedItem().toString());
	}

	@Test
	public void twoStationsGiveTheirFareAndTravelTime() throws Exception {
		TripPlannerActivity planner = openPlanner();
		ask(planner, "Shady Grove", "Pentagon");
		TripPlannerResultsActivity results = results(planner);
		// The fare calculator opens from the results screen and takes its starting station from
		// the trip just planned, as the fare_from check shows.
		results.findViewById(R.id.fare_calculator).performClick();
		Fragment resultsFragment = results.getSupportFragmentManager().findFragmentById(R.id.container);
		// The dialog is added by the results activity's container fragment, so it is looked up
		// through that fragment.
		Dialog fares = dialog(resultsFragment, "FareCalculatorDialogFragment");
		assertEquals("Shady Grove", ((TextView) fares.findViewById(R.id.fare_from)).getText().toString());

		select((Spinner) fares.findViewById(R.id.spinner_fare_to), "Pentagon");
		TextView time = fares.findViewById(R.id.fare_time);
		// The time text ends in " mins" only once the lookup is done, so waiting on it covers the
		// other fields too.
		until(() -> time.getText().toString().endsWith(" mins"));
		assertEquals("43 mins", time.getText().toString());
		assertEquals("20.45", ((TextView) fares.findViewById(R.id.fare_miles)).getText().toString());
		assertEquals("6.75", ((TextView) fares.findViewById(R.id.fare_peak)).getText().toString());
		assertEquals("3.85", ((TextView) fares.findViewById(R.id.fare_offpeak)).getText().toString());
		assertEquals("3.35", ((TextView) fares.findViewById(R.id.fare_senior)).getText().toString());
	}

	/** Picks a station in the map planner's station dialog for the given button. */
	static void pickStation(TripPlannerFragment2 map, int button, String name) throws Exception {
		map.getView().findViewById(button).performClick();
		RecyclerView stations = dialog(map, "tripPlannerAddressDialog").findViewById(R.id.stations);
		// Rows load asynchronously, so a nonzero item count is awaited before laying out.
		until(() -> stations.getAdapter().getItemCount() > 0);
		// The list is measured and laid out by hand; a RecyclerView creates child views only for
		// rows within its bounds, so the 100000 pixel height lets every station row exist as a
		// child to search.
		stations.measure(0, 0);
		stations.layout(0, 0, 1000, 100000);
		for (int i = 0; i < stations.getChildCount(); i++) {
			TextView row = stations.getChildAt(i).findViewById(R.id.text);
			if (row.getText().toString().equals(name)) {
				row.performClick();
				Button target = map.getView().findViewById(button);
				// The button's text changes only after the pick is applied, so waiting on it
				// ensures the next pick or the trip request sees the choice.
				until(() -> target.getText().toString().equals(name));
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void twoPlacesGiveADrawnRouteWithItsSteps() throws Exception {
		TripPlannerActivity planner = openPlanner();
		// A MenuBuilder lets the test inflate and select the options menu without an action bar.
		MenuBuilder menu = new MenuBuilder(planner);
		planner.onCreateOptionsMenu(menu);
		// Selecting the map planner item must be handled, and the fragment swap it commits runs on
		// the next looper idle.
		assertTrue(planner.onOptionsItemSelected(menu.findItem(R.id.menu_map_planner)));
		ShadowLooper.idleMainLooper();
		TripPlannerFragment2 map = (TripPlannerFragment2) planner.getSupportFragmentManager().findFragmentById(R.id.container);

		pickStation(map, R.id.source, "Vienna/Fairfax-GMU");
		pickStation(map, R.id.destination, "Union Station");
		map.getView().findViewById(R.id.tripTime).performClick();
		// The time picker dialog is tagged with a class name string, which must match exactly.
		Dialog time = dialog(map, "com.garvalin.android.dcmetro.fragment.dialog.TripTimePickerDialogFragment");
		TimePicker picker = time.findViewById(R.id.time_picker);
		picker.setCurrentHour(11);
		picker.setCurrentMinute(0);
		time.findViewById(R.id.set).performClick();
		assertTrue(((Button) map.getView().findViewById(R.id.tripTime)).getText().toString().startsWith("Depart By: "));

		// The floating button sends the route request for the two picked stations and the chosen
		// time.
		map.getView().findViewById(R.id.fab).performClick();
		RecyclerView steps = map.getView().findViewById(R.id.results);
		until(() -> steps.getAdapter() != null);
		// Idles once more after the adapter appears so rows posted with it are bound before
		// counting.
		ShadowLooper.idleMainLooper();
		assertEquals(2, steps.getAdapter().getItemCount());
		steps.measure(0, 0);
		// As in pickStation, the list is laid out by hand so its rows exist as child views.
		steps.layout(0, 0, 1000, 10000);
		View ride = steps.getChildAt(0);
		assertEquals("Vienna/Fairfax-GMU", ((TextView) ride.findViewById(R.id.start)).getText().toString());
		assertEquals("Orange", ((TextView) ride.findViewById(R.id.line)).getText().toString());
		assertTrue(((TextView) ride.findViewById(R.id.action)).getText().toString().contains("Subway towards New Carrollton"));
		assertEquals("Metro Center", ((TextView) ride.findViewById(R.id.destination)).getText().toString());
		// The stations picked are sent by name, which the walk from the last station reads.
		assertEquals("Union Station", ((TextView) steps.getChildAt(1).findViewById(R.id.destination)).getText().toString());
		assertTrue(((TextView) map.getView().findViewById(R.id.duration)).getText().toString().startsWith("ETA: "));
		// Peak or off-peak by the hour picked in the machine's time zone.
		assertTrue(((TextView) map.getView().findViewById(R.id.fare)).getText().toString().matches("\\$\\d\\.\\d\\d"));
		assertTrue(((TextView) map.getView().findViewById(R.id.warning)).getText().toString().startsWith("Blue/Orange/Silver Line:"));

		GoogleMap[] drawn = new GoogleMap[1];
		((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> drawn[0] = m);
		// One polyline for the route and two markers are expected on the map.
		assertEquals(1, drawn[0].polylines.size());
		assertEquals(2, drawn[0].markers.size());
	}
}
