package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.garvalin.dcmetro.data.db.InfoDatabase;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;
import com.garvalin.dcmetro.rss.RSSItem;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.Executors;

import app.viewmodel.favorites.FavoriteListViewModel;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@After
	public void emptyDatabase() throws Exception {
		// InfoDatabase.getInstance keeps one database for the whole run
		InfoDatabase database = InfoDatabase.getInstance(RuntimeEnvironment.getApplication());
		Executors.newSingleThreadExecutor().submit(database::clearAllTables).get();
	}

	@Test
	public void newsButtonOpensTheNewsFeed() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ViewGroup buttons = DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout);
		buttons.findViewWithTag("6").performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());

		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = ((ListFragment) news.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		assertEquals(3, list.getCount());
		assertEquals("More frequent Silver Line service starts Sunday", ((RSSItem) list.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void newsPageReachesTheFavoritesViewModel() throws Exception {
		FavoriteListViewModel model = new FavoriteListViewModel(RuntimeEnvironment.getApplication());
		List<Schedule>[] news = new List[1];
		model.getFavorites().observeForever(list -> news[0] = list);
		model.refresh();
		for (int i = 0; i < 500 && (news[0] == null || news[0].isEmpty()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(3, news[0].size());
		assertEquals("More frequent Silver Line service starts Sunday", news[0].get(0).getWeekday());
	}
}
