/*
 * Backs a two-page ViewPager through the activity's support fragment manager, with a
 * NearestRailFragment at position 0 and a NearestBusFragment elsewhere. getItem creates each
 * fragment on first request and caches it, so the same instance comes back for that page
 * afterwards.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestBusFragment;
import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestRailFragment;

/**
 * A {@link androidx.viewpager.widget.PagerAdapter} that returns a train station
 * or a bus stop depending on the page.
 */
public class PlannerPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Tag passed to Log.d in getItem.
     */
    private static final String TAG = "h";
    private NearestRailFragment trainFragment = null;
    private NearestBusFragment infoFragment = null;

    public PlannerPagerAdapter(FragmentActivity fa) {
        super(fa.getSupportFragmentManager());
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem: "+position);
        // Position 0 gives the rail page; any other position gives the bus page.
        if(position == 0){
            if(trainFragment == null){
                trainFragment = new NearestRailFragment();
            }
            return trainFragment;
        } else {
            if(infoFragment == null){
                infoFragment = new NearestBusFragment();
            }
            return infoFragment;
        }
    }

}
