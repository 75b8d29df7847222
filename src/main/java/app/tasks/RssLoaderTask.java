/*
 * Loads RSS items in the background from the first feed URL that parses and reports them to a
 * weakly held listener.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.garvalin.dcmetro.rss.RSSItem;
import com.garvalin.dcmetro.rss.RssFeedLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@Deprecated
public class RssLoaderTask extends AsyncTask<String, Void, ArrayList<RSSItem>> {
	
	WeakReference<RssLoadListener> listener = null;
	
	
	public RssLoaderTask(RssLoadListener l){
		listener = new WeakReference<RssLoadListener>(l);
	}
	
	@Override
	protected ArrayList<RSSItem> doInBackground(String... params) {
		ArrayList<RSSItem> feeds = null;
		if( params != null){
			// URLs are tried in order: for {a, b}, if a throws, the error is logged and b is
			// parsed; the first non-null list ends the loop. Once cancelled, later URLs are
			// skipped and null may be returned.
			for (String u : params){
				if(!isCancelled()){
					RssFeedLoader rss = new RssFeedLoader(u);
					try{
						feeds = rss.parseFeed().getItems();
					}catch(Exception e){
						Log.e("RSSLoaderTask", e.getMessage(), e);
					}
				}
				if (feeds != null)
					break;
			}
		}
		return feeds;
	}
	
	@Override
	protected void onPostExecute(ArrayList<RSSItem> items){
		RssLoadListener l = listener.get();
		if(l != null)
			l.onItemsReturned(items);
	}
}
