/*
 * Feeds a two-page ViewPager through the activity's support fragment manager: position 0 gets a
 * DbDisruptionsFragment and other positions an RssDisruptionsFragment. Each fragment is created on
 * the first getItem call for its page and then kept in a field, so later calls return the same
 * instance.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvalin.android.dcmetro.activity.fragment.tab.disruptions.DbDisruptionsFragment;
import com.garvalin.android.dcmetro.activity.fragment.tab.disruptions.RssDisruptionsFragment;

/**
 * Pager {@link androidx.fragment.app.FragmentPagerAdapter} that returns either a Lines Disruptions
 * or a Rss Alerts tile, depending on the tab index.
 *
 */
public class DisruptionsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
  /**
   * Cached page fragments; each is null until getItem first asks for its page.
   */
  private DbDisruptionsFragment scheduleFragment = null;
  private RssDisruptionsFragment alertsFragment = null;

  public DisruptionsPagerAdapter(FragmentActivity activity) {
    super(activity.getSupportFragmentManager());
    activity.getApplicationContext();
  }

  @Override
  public int getCount() {
    // Show 2 total pages.
    return 2;
  }

  @Override
  public Fragment getItem(int position) {
      Log.d("DisruptionsPagerAdapter", "getItem: " + position);
    // Any position other than 0 falls to the alerts page, and getCount of 2 limits requests to 0
    // and 1.
    if (position == 0) {
      if (this.scheduleFragment == null) {
        this.scheduleFragment = new DbDisruptionsFragment();
      }
      return this.scheduleFragment;
    } else {
      if (this.alertsFragment == null) {
          this.alertsFragment = new RssDisruptionsFragment();
      }
      return this.alertsFragment;
    }
  }

}
