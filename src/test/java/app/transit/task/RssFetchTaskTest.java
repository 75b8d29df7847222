/*
 * Calls RssFetchTask.doInBackground directly on the test thread with one or more feed URLs and
 * checks the merged RSSItem list. The first test shows that a feed which fails is passed over and
 * the remaining URLs are still read.
 */
package app.transit.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garvalin.dcmetro.rss.RSSItem;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alert feeds named in the resources, from the replacement server's www.zenviren.com. */
@RunWith(RobolectricTestRunner.class)
public class RssFetchTaskTest {

	@Test
	public void aFailingFeedIsSkippedForTheNextOne() {
		Context context = RuntimeEnvironment.getApplication();
		// The first URL is a retired feed. The second comes from a string resource, so the test
		// follows whatever feed the app is configured with.
		ArrayList<RSSItem> items = new RssFetchTask().doInBackground(
				"https://www.zenviren.com/rss/retired.xml", context.getString(R.string.disruptions_train_rss_url));

		// Only the working feed's two items appear, in the feed's own order.
		assertEquals(2, items.size());
		assertEquals("Red", items.get(0).getTitle());
		assertEquals("Expect residual delays to Glenmont due to an earlier equipment problem outside Union Station.",
				items.get(0).getDescription());
		assertEquals("Blue, Orange, Silver", items.get(1).getTitle());
	}

	@Test
	public void busAlerts() {
		ArrayList<RSSItem> items = new RssFetchTask().doInBackground(
				RuntimeEnvironment.getApplication().getString(R.string.disruptions_bus_url));

		assertEquals(2, items.size());
		assertEquals("42: MOUNT PLEASANT", items.get(0).getTitle());
		assertEquals("Buses detour via 18th St NW around construction on Columbia Rd NW.", items.get(0).getDescription());
	}
}
