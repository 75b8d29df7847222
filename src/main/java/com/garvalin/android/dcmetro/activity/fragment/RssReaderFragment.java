/*
 * Shows a list of RSS items fed by a background loader, a cache file and saved instance state.
 * onCreate takes the feed URLs from the arguments, and onCreateView wires swipe-to-refresh to
 * startLoader. onViewCreated installs the adapter, reads the empty-results text and cache file
 * name, and shows any cached list. It then restores items from saved state and returns early, or
 * starts the loader. Every result, cached, restored or loaded, passes through onItemsReturned into
 * showItems, which fills the adapter or shows a one-item placeholder.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter2.RssItemAdapter;
import com.garvalin.dcmetro.rss.RSSItem;

import shared.transit.android.app.cache.RssCache;
import shared.transit.android.app.fragment.BaseListFragment;
import app.tasks.RssLoadListener;
import app.tasks.RssLoaderTask;
import shared.transit.android.util.date.format.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RssReaderFragment extends BaseListFragment implements RssLoadListener, SwipeRefreshLayout.OnRefreshListener {
    protected String[] urls = null;
    protected int emptyTextResId = -1;
    protected String cacheFile = null;
    protected String emptyText = null;
    /**
     * Last list handed to the adapter, possibly the one-item placeholder; this is what
     * onSaveInstanceState writes under "rss_items".
     */
    protected ArrayList<RSSItem> items = null;
    SwipeRefreshLayout refreshLayout = null;
    private RssLoaderTask loaderTask = null;

    /**
     * An empty or null list is replaced by a one-item placeholder and the method calls itself
     * once; the recursion ends because that list has one item. If the fragment is not visible, the
     * adapter keeps what it had.
     */
    private void showItems(final ArrayList<RSSItem> tempItems) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        final RssItemAdapter adapter = (RssItemAdapter) getListAdapter();

        if (tempItems == null || tempItems.size() <= 0) {
            if (isVisible()) {
                // Show a single placeholder item carrying the "no results" text
                final ArrayList<RSSItem> noResults = new ArrayList<RSSItem>(1);

                final RSSItem rssItem = new RSSItem();
                rssItem.setTitle(emptyText);
                rssItem.setPubDate(DateFormatter.format(Calendar.getInstance(Locale.US).getTime()));

                noResults.add(rssItem);

                showItems(noResults);
            }
        } else {
            // Clearing first makes each call replace the list rather than append to it.
            adapter.clear();
            for (RSSItem item : tempItems) {
                adapter.add(item);
            }

            this.items = tempItems;
        }
    }

    @Override
    public void onRefresh() {
        startLoader();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Bundle args = getArguments();
        if (args != null && args.containsKey("urls"))
            urls = args.getStringArray("urls");
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null parent means no container layout params are applied to the inflated root.
        View v = inflater.inflate(R.layout.fragment_refreshable_list, null);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        refreshLayout.setProgressBackgroundColor(R.color.colorAccent);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader's results reach showItems, which works on this view's adapter and refresh
        // layout.
        if (loaderTask != null)
            loaderTask.cancel(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {

        outBundle.putParcelableArrayList("rss_items", items);

        super.onSaveInstanceState(outBundle);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        super.onViewCreated(v, savedInstanceState);

        final RssItemAdapter adapter = new RssItemAdapter(getActivity(), R.layout.listitem_info_tile);
        setListAdapter(adapter);

        Resources r = getResources();
        Bundle args = getArguments();

        if (args != null) {
            args.getInt("loading_text", -1);
            // An absent key yields -1, and getString then throws NotFoundException, which is
            // logged, leaving emptyText unchanged.
            emptyTextResId = args.getInt("empty_results_text", -1);
            try {
                emptyText = r.getString(emptyTextResId);
            } catch (Resources.NotFoundException nfe) {
                Log.e("RSSReaderFragment", nfe.getMessage());
            }

            cacheFile = args.getString("cachefile");
        }

        if (cacheFile != null) {
            // Cached items appear before the network load finishes; going through onItemsReturned
            // also writes them back to the same file.
            Object cacheObj = RssCache.read(getActivity(), cacheFile);
            if (cacheObj != null && (cacheObj instanceof ArrayList<?>))
                onItemsReturned((ArrayList<RSSItem>) cacheObj);
        }

        if (savedInstanceState == null) {
            refreshLayout.setRefreshing(true);
        } else {
            Log.d("RSSReaderFragment", "Loading from saved state..." + urls[0]);
            final ArrayList<RSSItem> items =
                    savedInstanceState.getParcelableArrayList("rss_items");
            if (items != null) {
                Log.d("RSSReaderFragment", "Loaded items: " + items.size());
                // Restored items skip the loader entirely because of the return below.
                onItemsReturned(items);
                return;
            }

            Log.d("RSSReaderFragment", "No Loaded items, executing loader task.");
        }

        startLoader();
    }

    @Override
    public void onItemsReturned(ArrayList<RSSItem> result) {
        // Only non-empty results are cached, so an empty fetch keeps the previous file contents.
        if (result != null && result.size() > 0 && cacheFile != null) {
            Log.d("RSSReaderFragment", "RSS Items Returned: " + result.size());
            RssCache.write(getActivity(), cacheFile, result);
        }

        showItems(result);
    }

    protected void startLoader() {
        loaderTask = new RssLoaderTask(this);
        loaderTask.execute(urls);
    }
}
