/*
 * Runs NewsScrapeTask once against the application's shared Room database on a worker thread. It
 * then reads back the stored news rows, wipes every table and checks the first row's fields.
 */
package app.news.scrape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvalin.dcmetro.data.db.InfoDatabase;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news page of the replacement server's www.zenviren.com, scraped into the news table. */
@RunWith(RobolectricTestRunner.class)
public class NewsScrapeTaskTest {

	@Test
	public void newsItemsAreStored() throws Exception {
		InfoDatabase database = InfoDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Room refuses the main thread; the task runs in the background in the app too
		// getInstance keeps one database for the whole run, so the rows go again afterwards
		List<Schedule> news = Executors.newSingleThreadExecutor().submit(() -> {
			new NewsScrapeTask(database).doInBackground();
			List<Schedule> stored = database.newsDao().getAllNews();
			// The rows are captured before clearAllTables runs, and the clear has to stay on this
			// background thread as well.
			database.clearAllTables();
			return stored;
		}).get();

		// Three rows come back. The first keeps the headline in its weekday field, the link in its
		// start time, and a date of the form month name, day, four-digit year in its direction
		// field.
		assertEquals(3, news.size());
		Schedule first = news.get(0);
		assertEquals("More frequent Silver Line service starts Sunday", first.getWeekday());
		assertEquals("https://www.zenviren.com/about/news/Silver-Line-service-increase.cfm", first.getStartTime());
		assertTrue(first.getDirection().matches("[A-Z][a-z]+ \\d{1,2}, \\d{4}"));
	}
}
