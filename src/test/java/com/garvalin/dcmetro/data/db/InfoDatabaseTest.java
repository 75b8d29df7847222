/*
 * Exercises InfoDatabase's incident and news tables through their DAOs, writing on a background
 * thread and reading through LiveData. Writes go through inBackground, which blocks until the work
 * has run, and reads through read, which observes the LiveData and runs the main looper until a
 * value arrives. One database instance serves every test, so each test's rows are cleared
 * afterwards.
 */
package com.garvalin.dcmetro.data.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class InfoDatabaseTest {

	/**
	 * A single shared thread runs writes one at a time in submit order.
	 */
	private static final ExecutorService background = Executors.newSingleThreadExecutor();

	private final InfoDatabase database = InfoDatabase.getInstance(RuntimeEnvironment.getApplication());

	/** Room refuses writes on the main thread; the app's tasks make them in the background. */
	private static void inBackground(Runnable work) throws Exception {
		// get blocks until the work finishes and rethrows any failure from it wrapped in an
		// ExecutionException, so a failed write fails the test.
		background.submit(work).get();
	}

	/** Room computes LiveData on its own executor and posts the result to the main looper. */
	private static <T> T read(LiveData<T> live) throws InterruptedException {
		// An observer makes the LiveData active, which is what starts Room's query; the observer
		// itself does nothing.
		live.observeForever(value -> { });
		// Polls for up to about five seconds, 500 passes of 10 ms; on timeout null is returned,
		// the same as a query that yields null.
		for (int i = 0; i < 500 && live.getValue() == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return live.getValue();
	}

	@After
	public void emptyDatabase() throws Exception {
		// getInstance keeps one database for the whole run
		inBackground(database::clearAllTables);
	}

	@Test
	public void disruptionsReplaceTheStoredOnesAndReadBack() throws Exception {
		// An id of 0 leaves the id to the database, as the nonzero id read back confirms.
		DisruptionEntity old = new DisruptionEntity(0L, "old", null, null, null, null, null, null, new String[] {"RD"}, null, null);
		DisruptionEntity fresh = new DisruptionEntity(0L, "2", "Delays", "Metro Center", "Gallery Place", "10", "Major",
				"Delay", new String[] {"OR", "SV"}, "Station closed", "2024-05-01T10:00:00");
		// DisruptionSyncTask: clear the table, then insert what the incidents API returned
		inBackground(() -> database.railIncidentDao().insertIncidents(Collections.singletonList(old)));
		// Both steps run in one task, so the read below sees the table only after the fresh row is
		// in.
		inBackground(() -> {
			database.railIncidentDao().deleteAllIncidents();
			database.railIncidentDao().insertIncidents(Collections.singletonList(fresh));
		});

		List<DisruptionEntity> stored = read(database.railIncidentDao().getAllIncidents());
		assertEquals(1, stored.size());
		DisruptionEntity row = stored.get(0);
		assertNotEquals(0L, row.getId());
		// The constructor's string arguments come back through the getters in the same order, with
		// the tags array, the ninth argument, checked separately.
		assertEquals(Arrays.asList("2", "Delays", "Metro Center", "Gallery Place", "10", "Major", "Delay", "Station closed", "2024-05-01T10:00:00"),
				Arrays.asList(row.getTitle(), row.getBody(), row.getAuthor(), row.getDate(), row.getUrl(), row.getImageUrl(),
						row.getCategory(), row.getStatus(), row.getLink()));
		assertArrayEquals(new String[] {"OR", "SV"}, row.getTags());
	}

	@Test
	public void newsRowsAreStoredAndReadBack() throws Exception {
		Schedule first = new Schedule(0L, "Weekend track work", "https://www.zenviren.com/news/1", "Shuttle buses replace trains", "May 1", null, null);
		Schedule second = new Schedule(0L, "New fares", "https://www.zenviren.com/news/2", null, "May 2", null, "note");
		// NewsScrapeTask adds the scraped items
		inBackground(() -> database.newsDao().insertNews(Arrays.asList(first, second)));

		// Rows come back in insertion order, so the first one read is the first one inserted.
		List<Schedule> stored = read(database.newsDao().observeAllNews());
		assertEquals(2, stored.size());
		Schedule row = stored.get(0);
		// Nulls passed to the constructor are read back as nulls.
		assertEquals(Arrays.asList("Weekend track work", "https://www.zenviren.com/news/1", "Shuttle buses replace trains", "May 1", null, null),
				Arrays.asList(row.getWeekday(), row.getStartTime(), row.getEndTime(), row.getDirection(), row.getPlatform(), row.getNote()));
		assertEquals("note", stored.get(1).getNote());
		// Each row gets its own generated id.
		assertNotEquals(row.getId(), stored.get(1).getId());
	}

	@Test
	public void replacingNewsWithNothingKeepsTheStoredRows() throws Exception {
		inBackground(() -> database.newsDao().insertNews(Collections.singletonList(new Schedule(0L, "Kept", null, null, null, null, null))));
		// An empty replacement list leaves the earlier row in place.
		inBackground(() -> database.newsDao().replaceNews(Collections.<Schedule>emptyList()));

		List<Schedule> stored = read(database.newsDao().observeAllNews());
		assertEquals(1, stored.size());
		assertEquals("Kept", stored.get(0).getWeekday());
	}
}
