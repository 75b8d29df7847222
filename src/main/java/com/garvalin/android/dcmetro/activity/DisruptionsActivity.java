/*
 * Two-tab screen whose rail and bus tabs are paired with pages from DisruptionsPagerAdapter
 * through TabbedPagerActivity.setupTabs. Unlike the other tabbed screens, it builds its content
 * through createContentView with the saved state and layout rather than calling super.onCreate
 * directly.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.garvalin.android.dcmetro.activity.adapter2.DisruptionsPagerAdapter;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

/**
 * Disruptions opened from the home screen: rail disruptions and bus alerts in two tabs
 * (DisruptionsPagerAdapter).
 */
public class DisruptionsActivity extends TabbedPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createContentView(savedInstanceState, R.layout.activity_tabbed_pager);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A single factory instance serves as content for both tab specs.
		DummyTabFactory factory = new DummyTabFactory(this);
		setupTabs(new TabSpec[] {
				tabHost.newTabSpec("rail").setIndicator(getString(R.string.disruptions_tab_rail)).setContent(factory),
				tabHost.newTabSpec("bus").setIndicator(getString(R.string.disruptions_tab_bus)).setContent(factory) },
				tabHost, new DisruptionsPagerAdapter(this));
	}
}
