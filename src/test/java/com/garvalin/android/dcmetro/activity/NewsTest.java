/*
 * Tests that the home's news button opens the news list, which fills with three items. After the
 * stored news is wiped, a pull to refresh must fill the list again. emptyDatabase runs after the
 * test and is also called midway to clear every table. count polls the list until it reaches a
 * wanted size.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvalin.dcmetro.data.db.InfoDatabase;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@After
	public void emptyDatabase() throws Exception {
		// InfoDatabase.getInstance keeps one database for the whole run
		InfoDatabase database = InfoDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Room does not allow clearAllTables on the main thread, so it runs on its own thread and
		// get() waits for it to finish.
		Executors.newSingleThreadExecutor().submit(database::clearAllTables).get();
	}

	static int count(RecyclerView list, int count) throws InterruptedException {
		// Makes at most 500 rounds of 10 ms, about 5 seconds. It returns whatever count was
		// reached, so a timeout shows up as a failed assertEquals rather than an exception.
		for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return list.getAdapter().getItemCount();
	}

	@Test
	public void newsButtonListsTheNewsPageAndAPullRefreshesIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ViewGroup buttons = DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout);
		// The button tagged "6" must start NewsActivity, which the test then builds from the
		// recorded intent.
		buttons.findViewWithTag("6").performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());

		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
		RecyclerView list = news.findViewById(R.id.recyclerView);
		assertEquals(3, count(list, 3));
		// The first row's title shows the top item of the loaded feed.
		assertEquals("More frequent Silver Line service starts Sunday", ((TextView) list.getChildAt(0).findViewById(R.id.rss_title)).getText().toString());

		// Clearing the tables must drop the list to zero, which shows that the list follows the
		// stored news.
		emptyDatabase();
		assertEquals(0, count(list, 0));
		// No swipe gesture is simulated. Instead, the refresh listener is read from
		// SwipeRefreshLayout's private field mListener and called directly.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(news.findViewById(R.id.swipeRefreshLayout))).onRefresh();
		assertEquals(3, count(list, 3));
	}
}
