package app.transit.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garvalin.dcmetro.rss.RSSItem;
import com.garvalin.dcmetro.rss.RssFeedLoader;

import java.util.ArrayList;

/**
 * AsyncTask used for loading of RSS feeds
 */
public class RssFetchTask extends AsyncTask<String, Void, ArrayList<RSSItem>> {
    private static final String TAG = RssFetchTask.class.getSimpleName();

    /**
     * Tries each URL in order and returns the first non-null item list. A parse failure is logged
     * and the next URL is tried. After cancellation the remaining URLs are skipped. Null params,
     * or every URL failing, gives null.
     */
    @Override
    protected ArrayList<RSSItem> doInBackground(String... params) {
        ArrayList<RSSItem> results = null;
        if (params != null) {
            // iterate over each URL, stopping at the first URL that returns results
            for (String url : params) {
                Log.d(TAG, "URL: " + url);
                if (!this.isCancelled()) {
                    RssFeedLoader loader = new RssFeedLoader(url);
                    try {
                        results = loader.parseFeed().getItems();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                // return results if good, otherwise loop again
                if (results != null) {
                    return results;
                }
            }
        }

        return results;
    }
}
