package app.transit.task;

import static org.junit.Assert.assertEquals;

import com.garvalin.dcmetro.rss.RSSItem;
import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssFetchTaskTest {

	/** Serves the given body on a local port and returns the server. */
	static HttpServer serve(String path, String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	@Test
	public void malformedFeedIsSkippedForTheNextOne() throws Exception {
		HttpServer bad = serve("/rss", "<rss><channel><item><title>cut off");
		HttpServer good = serve("/rss", "<rss version=\"2.0\"><channel><title>Metro</title>"
				+ "<item><title>Red Line delays</title><description>Single tracking</description>"
				+ "<pubDate>Mon, 05 Jan 2015 14:30:00 EST</pubDate></item>"
				+ "<item><title>Blue Line</title><description>On time</description></item></channel></rss>");
		try {
			ArrayList<RSSItem> items = new RssFetchTask().doInBackground(
					"http://127.0.0.1:" + bad.getAddress().getPort() + "/rss",
					"http://127.0.0.1:" + good.getAddress().getPort() + "/rss");

			assertEquals(2, items.size());
			assertEquals("Red Line delays", items.get(0).getTitle());
			assertEquals("Single tracking", items.get(0).getDescription());
			assertEquals("Blue Line", items.get(1).getTitle());
		} finally {
			bad.stop(0);
			good.stop(0);
		}
	}

	@Test
	public void alertFeedsNamedInTheResources() {
		ArrayList<RSSItem> rail = new RssFetchTask().doInBackground(RuntimeEnvironment.getApplication().getString(R.string.disruptions_train_rss_url));
		assertEquals(2, rail.size());
		assertEquals("Red Line", rail.get(0).getTitle());
		assertEquals("Blue/Orange/Silver Line", rail.get(1).getTitle());

		ArrayList<RSSItem> bus = new RssFetchTask().doInBackground(RuntimeEnvironment.getApplication().getString(R.string.disruptions_bus_url));
		assertEquals(2, bus.size());
		assertEquals("42: MOUNT PLEASANT", bus.get(0).getTitle());
		assertEquals("Buses detour via 18th St NW around construction on Columbia Rd NW.", bus.get(0).getDescription());
	}
}
