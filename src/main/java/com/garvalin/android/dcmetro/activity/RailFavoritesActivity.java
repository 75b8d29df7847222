/*
 * Tabbed rail screen pairing a "train" tab and a "favorites" tab with NextTrainPagerAdapter's
 * pages.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.garvalin.android.dcmetro.activity.adapter2.NextTrainPagerAdapter;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

/**
 * The rail favourites (FavoriteFragment), opened on their tab, beside choosing a station by line
 * (favorite/NextTrainFragment).
 */
public class RailFavoritesActivity extends TabbedPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabSpec[] tabSpecs = new TabSpec[] {
				tabHost.newTabSpec("train").setIndicator(getString(R.string.title_rail_predictions))
						.setContent(new DummyTabFactory(this)),
				tabHost.newTabSpec("favorites").setIndicator(getString(R.string.title_favorites))
						.setContent(new DummyTabFactory(this)) };
		// The trailing 1 is the position of the "favorites" spec in tabSpecs, so reordering the
		// specs changes which page opens first.
		setupTabsAndPager(tabSpecs, tabHost, new NextTrainPagerAdapter(this), 1);
	}
}
