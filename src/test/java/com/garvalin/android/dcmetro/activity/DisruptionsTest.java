package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garvalin.android.dcmetro.activity.fragment.BusDisruptionsFragment;
import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeListFragment;
import com.garvalin.android.dcmetro.activity.fragment.RailDisruptionsFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DisruptionsTest {

	@Before
	public void agreed() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void railDisruptionsComeFromTheApiOrTheRssFeedAsTheFlagSays() {
		PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "rail_use_rss", false);
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ListView menu = ((DCMetroHomeListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		menu.performItemClick(menu.getChildAt(7), 7, 7);
		ShadowLooper.idleMainLooper();
		RailDisruptionsFragment fragment = (RailDisruptionsFragment) home.getSupportFragmentManager().findFragmentById(R.id.feature_detail_container);
		ListView list = fragment.getListView();
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Blue & Orange & Silver Lines", text(row, R.id.title));
		assertTrue(text(row, R.id.text).startsWith("Blue/Orange/Silver Line: Trains single tracking"));
		assertEquals("Metro Reported Delay: 10", text(row, R.id.delay));
		assertEquals("Red Line", text(list.getAdapter().getView(1, null, list), R.id.title));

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
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BusDisruptionsFragment fragment = BusDisruptionsFragment.newInstance(host);
		fragment.getArguments().putStringArray("urls", new String[] {"https://www.zenviren.com/rss/retired.xml"});
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ShadowLooper.idleMainLooper();
		ListView list = fragment.getListView();
		assertEquals(1, list.getCount());
		assertEquals(host.getString(R.string.disruptions_no_results), text(list.getAdapter().getView(0, null, list), R.id.rss_title));
	}
}
