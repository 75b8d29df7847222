/*
 * Tabbed screen pairing rail and bus tabs with PlannerPagerAdapter's pages. It holds the
 * NearbyViewModel it shares with its tabs and pushes a looked-up address into it.
 * Location-permission results that arrive at the activity are passed on to the fragments.
 */
package com.garvalin.android.dcmetro.activity;

import android.location.Address;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garvalin.android.dcmetro.activity.adapter2.PlannerPagerAdapter;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.nearby.NearbyViewModel;
import app.ui.AddressSelectionHost;

/**
 * The nearest rail stations and bus stops, one tab each, opened from the home screen. A place
 * picked in the location lookup (1400) moves both lists there.
 */
public class NearestStationActivity extends TabbedPagerActivity implements AddressSelectionHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createContentView(savedInstanceState, R.layout.activity_tabbed_pager);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Each spec gets its own DummyTabFactory, and the specs are listed in rail, bus order.
		setupTabs(new TabSpec[]{
				tabHost.newTabSpec("rail").setIndicator(getString(R.string.nearest_tab_rail))
						.setContent(new DummyTabFactory(this)),
				tabHost.newTabSpec("bus").setIndicator(getString(R.string.nearest_tab_bus))
						.setContent(new DummyTabFactory(this))},
				tabHost, new PlannerPagerAdapter(this));
	}

	@Override
	public void onAddressReceived(Address address) {
		// Taken from this activity's ViewModelProvider, so it is the same instance any tab gets
		// from the activity, and setting the location here reaches both lists at once.
		new ViewModelProvider(this).get(NearbyViewModel.class).setLocationFromAddress(address);
	}

	/**
	 * The tabs ask for location permission through the activity with request code 4; the result
	 * is handed on to them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only code 4 is forwarded, and it goes to every top-level fragment in the support
		// manager, whether or not that fragment made the request.
		if (requestCode == 4) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
}
