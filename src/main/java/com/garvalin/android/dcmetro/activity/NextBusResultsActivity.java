/*
 * Phone host for BusResultsFragment that rebuilds the fragment's arguments from the launch intent.
 */
package com.garvalin.android.dcmetro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.v2.bus.BusResultsFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The arrivals at one bus stop on a screen of their own: the extras agency, route, direction,
 * stop, routeName, directionName, stopName and type are handed to BusResultsFragment.
 */
public class NextBusResultsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		// Built only on first creation; after recreation the restored fragment keeps its own
		// arguments.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// Missing extras give type 0 and null strings. The home screen's bus shortcut never
			// sets agency, so from there agency arrives null.
			BusResultsFragment fragment = BusResultsFragment.newInstanceWithAll(
					intent.getIntExtra("type", 0),
					intent.getStringExtra("route"),
					intent.getStringExtra("direction"),
					intent.getStringExtra("stop"),
					intent.getStringExtra("agency"),
					intent.getStringExtra("routeName"),
					intent.getStringExtra("directionName"),
					intent.getStringExtra("stopName"));
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment)
					.commit();
		}
	}
}
