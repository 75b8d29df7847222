/*
 * Callback receiving parsed feed items, or null when no feed loaded.
 */
package app.tasks;

import com.garvalin.dcmetro.rss.RSSItem;

import java.util.ArrayList;

public interface RssLoadListener {
	public void onItemsReturned(ArrayList<RSSItem> items);
}
