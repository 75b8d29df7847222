package com.garvalin.android.dcmetro.activity.adapter2;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvalin.android.dcmetro.activity.fragment.v2.bus.FavoritesFragment;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.NextBusFragment;

/**
 * A {@link androidx.viewpager.widget.PagerAdapter} that returns a train station
 * or a bus stop depending on the page.
 */
public class NextBusPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private NextBusFragment busFragment = null;
    private FavoritesFragment favoritesFragment = null;

    /**
     * Both fragments are created lazily, either here in getItem or in getPageTitle, whichever runs first.
     */
    public NextBusPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }


    /**
     * This returns a fixed name string for each position. It also creates the matching fragment if
     * it is missing, so getItem later returns that same instance.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0) {
            if(busFragment == null) {
                busFragment = new NextBusFragment();
            }
            return "mNextBusFragment";
        }
        if(favoritesFragment == null){
            favoritesFragment = new FavoritesFragment();
        }
        return "mFavoritesFragment";
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("NextBusPagerAdapter", "getItem: "+position);
        // Position 0 gives the next-bus fragment. Any other position gives favorites.
        if(position == 0) {
            if(busFragment == null){
                busFragment = new NextBusFragment();
            }
            return busFragment;
        } else {
            if(favoritesFragment == null){
                favoritesFragment = new FavoritesFragment();
            }
            return favoritesFragment;
        }
    }
}
