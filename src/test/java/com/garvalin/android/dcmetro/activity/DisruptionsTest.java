/*
 * Covers the disruptions screens: DisruptionsActivity with rail and bus tabs backed by
 * RecyclerViews, the sw600dp detail pane whose rail list switches source on a stored flag, and a
 * bus fragment given a feed that yields nothing. Data arrives through AsyncTasks and Room off the
 * main thread. The helpers therefore poll the main looper until rows appear, and some tests
 * replace the AsyncTask executor to hold tasks back or run them inline. The agreement is preset
 * before each test and the shared InfoDatabase is emptied after it, so rows stored by one test
 * never reach another.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.fragment.BusDisruptionsFragment;
import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeListFragment;
import com.garvalin.android.dcmetro.activity.fragment.RailDisruptionsFragment;
import com.garvalin.dcmetro.data.db.InfoDatabase;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DisruptionsTest {

	@Before
	public void agreed() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	@After
	public void emptyDatabase() throws Exception {
		// InfoDatabase.getInstance keeps one database for the whole run
		InfoDatabase database = InfoDatabase.getInstance(RuntimeEnvironment.getApplication());
		// clearAllTables goes to a worker thread because Room rejects it on the main one, and get
		// waits for it to finish.
		Executors.newSingleThreadExecutor().submit(database::clearAllTables).get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The first row of the tab's list, once its data has come (Room and the tasks work in the background). */
	static View firstRow(Fragment tab) throws InterruptedException {
		RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
		// Up to 500 rounds of 10 ms, about five seconds. The sleep lets background work finish,
		// and idling the looper delivers its results to the adapter.
		for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(2, list.getAdapter().getItemCount());
		// Child 0 is the first visible row, and the freshly filled list sits at its top.
		return list.getChildAt(0);
	}

	static DisruptionsActivity openDisruptions() {
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ViewGroup buttons = DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout);
		// Tag 7 is the home button that starts DisruptionsActivity.
		buttons.findViewWithTag("7").performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(DisruptionsActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(DisruptionsActivity.class, started).setup().get();
	}

	@Test
	public void disruptionsButtonOpensRailAndBusTabs() throws Exception {
		DisruptionsActivity disruptions = openDisruptions();
		ShadowLooper.idleMainLooper();
		View rail = firstRow(disruptions.getSupportFragmentManager().getFragments().get(0));
		assertEquals("Blue, Orange, Silver", text(rail, R.id.rss_title));
		assertTrue(text(rail, R.id.rss_text).startsWith("Blue/Orange/Silver Line: Trains single tracking"));

		((TabHost) disruptions.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		View bus = firstRow(disruptions.getSupportFragmentManager().getFragments().get(1));
		assertEquals("42: MOUNT PLEASANT", text(bus, R.id.rss_title));
	}

	@Test
	public void railTabWithNothingToShowSaysSoUntilItsIncidentsCome() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// From here on every AsyncTask lands in held instead of running, so the incidents download
		// stays pending.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Fragment rail = openDisruptions().getSupportFragmentManager().getFragments().get(0);
		View empty = rail.getView().findViewById(R.id.emptyListLayout);
		// The incidents download is held back: the tab shows the empty store first.
		for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No disruptions reported", text(empty, R.id.message));
		// The held tasks are copied before being run on a worker thread, so additions to held
		// while they run do not disturb the loop. Once they finish, firstRow sees two rows and the
		// empty layout is hidden.
		new ArrayList<>(held).forEach(Executors.newSingleThreadExecutor()::execute);
		firstRow(rail);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void railDisruptionsComeFromTheApiOrTheRssFeedAsTheFlagSays() {
		// Each AsyncTask now runs inline on the caller's thread, so its results are in place as
		// soon as the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// With rail_use_rss false the rail list comes from the incidents API.
		PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "rail_use_rss", false);
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ListView menu = ((DCMetroHomeListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		// Position 7 of the sw600dp menu puts RailDisruptionsFragment in the detail pane.
		menu.performItemClick(menu.getChildAt(7), 7, 7);
		ShadowLooper.idleMainLooper();
		RailDisruptionsFragment fragment = (RailDisruptionsFragment) home.getSupportFragmentManager().findFragmentById(R.id.feature_detail_container);
		ListView list = fragment.getListView();
		assertEquals(2, list.getCount());
		// getView with a null convertView builds the row whether or not it is on screen.
		View row = list.getAdapter().getView(0, null, list);
		// On the API path line names are joined with ' & ' and suffixed with Lines, and the delay
		// reads 'Metro Reported Delay: 10'.
		assertEquals("Blue & Orange & Silver Lines", text(row, R.id.title));
		assertTrue(text(row, R.id.text).startsWith("Blue/Orange/Silver Line: Trains single tracking"));
		assertEquals("Metro Reported Delay: 10", text(row, R.id.delay));
		assertEquals("Red Line", text(list.getAdapter().getView(1, null, list), R.id.title));

		// Turning the flag on and refreshing switches to the RSS feed. That feed lists Red first,
		// so the two titles trade places.
		PreferenceStore.putBoolean(home, "rail_use_rss", true);
		fragment.onRefresh();
		ShadowLooper.idleMainLooper();
		row = list.getAdapter().getView(0, null, list);
		assertEquals("Red Line", text(row, R.id.title));
		assertTrue(text(row, R.id.text).startsWith("Expect residual delays"));
		assertEquals("Blue & Orange & Silver Lines", text(list.getAdapter().getView(1, null, list), R.id.title));
	}

	@Test
	public void aFeedThatGivesNothingShowsTheNoResultsRow() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BusDisruptionsFragment fragment = BusDisruptionsFragment.newInstance(host);
		// The urls argument is replaced after newInstance and before the fragment is attached, so
		// only the retired feed is read.
		fragment.getArguments().putStringArray("urls", new String[] {"https://www.zenviren.com/rss/retired.xml"});
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ShadowLooper.idleMainLooper();
		ListView list = fragment.getListView();
		// Nothing came back, so the list shows a single row with the no-results text rather than
		// staying empty.
		assertEquals(1, list.getCount());
		assertEquals(host.getString(R.string.disruptions_no_results), text(list.getAdapter().getView(0, null, list), R.id.rss_title));
	}
}
