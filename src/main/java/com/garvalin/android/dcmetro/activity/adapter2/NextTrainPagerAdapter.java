/*
 * Supplies two pages to a ViewPager through the activity's support fragment manager: a
 * NextTrainFragment at position 0 and the rail list from AdapterListFragment.newRailFragment
 * elsewhere. Each fragment is built on its first getItem call and cached in a field, so repeated
 * calls hand back the same instance.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvalin.android.dcmetro.activity.fragment.favorite.NextTrainFragment;
import com.garvalin.android.dcmetro.activity.fragment.list.AdapterListFragment;

/**
 * A {@link androidx.viewpager.widget.PagerAdapter} that returns a train station
 * or a bus stop depending on the page.
 */
public class NextTrainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * Both cached fragments stay null until their page is first requested.
     */
    private NextTrainFragment nextTrainFragment = null;
    private AdapterListFragment scheduleFragment = null;

    public NextTrainPagerAdapter(FragmentActivity fa) {
        super(fa.getSupportFragmentManager());
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("NextTrainPagerAdapter","getItem: "+position);
        // Any position other than 0 returns the rail list page.
        if(position == 0){
            if(nextTrainFragment == null){
                nextTrainFragment = new NextTrainFragment();
            }
            return nextTrainFragment;
        } else {
            if(scheduleFragment == null){
                scheduleFragment = AdapterListFragment.newRailFragment();
            }
            return scheduleFragment;
        }
    }

}
