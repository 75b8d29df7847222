package com.garvalin.android.dcmetro.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

/**
 * Fragment that shows the bus disruptions feed through the shared RSS reader, configured only by
 * its arguments.
 */
public class BusDisruptionsFragment extends RssReaderFragment {

    /**
     * Creates an instance of this fragment to be used with the support fragment manager.
     *
     * @param context
     * @return the instance
     */
    public static final BusDisruptionsFragment newInstance(Context context) {
        Resources res = context.getResources();
        String url = res.getString(R.string.disruptions_bus_url);
        BusDisruptionsFragment fragment = new BusDisruptionsFragment();
        // Three argument keys follow: a one-element URL array, plus resource ids for the empty and
        // loading messages.
        Bundle args = new Bundle(3);
        // The reader takes an array of feeds, so the single bus URL is wrapped in one.
        args.putStringArray("urls", new String[]{url});
        args.putInt("empty_results_text", R.string.disruptions_no_results);
        args.putInt("loading_text", R.string.disruptions_loading);
        fragment.setArguments(args);
        return fragment;
    }
}
