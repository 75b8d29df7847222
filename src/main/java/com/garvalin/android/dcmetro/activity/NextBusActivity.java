/*
 * Tabbed bus screen: tab specs "bus" and "favorites", in that order, are handed to setupTabs
 * together with NextBusPagerAdapter.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.garvalin.android.dcmetro.activity.adapter2.NextBusPagerAdapter;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

/**
 * Bus predictions: choosing a stop (NextBusFragment) and the bus favorites (FavoritesFragment), one
 * tab each.
 */
public class NextBusActivity extends TabbedPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets no layout itself, so the findViewById below needs super.onCreate to have provided a
		// content view containing android.R.id.tabhost.
		super.onCreate(savedInstanceState);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabSpec[] tabSpecs = new TabSpec[] {
				tabHost.newTabSpec("bus").setIndicator(getString(R.string.title_bus_predictions))
						.setContent(new DummyTabFactory(this)),
				tabHost.newTabSpec("favorites").setIndicator(getString(R.string.title_favorites))
						.setContent(new DummyTabFactory(this)) };
		setupTabs(tabSpecs, tabHost, new NextBusPagerAdapter(this));
	}
}
