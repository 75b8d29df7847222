/*
 * Hosts the station planner and swaps in the map planner from its options menu. The first fragment
 * is added once. The swap is recorded on the back stack, so back returns to the station planner
 * instead of leaving the screen.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garvalin.android.dcmetro.activity.fragment.TripPlannerFragment;
import com.garvalin.android.dcmetro.activity.fragment.TripPlannerFragment2;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The trip planners on a screen of their own, opened from the home screen: the station-to-station
 * planner (TripPlannerFragment), whose menu opens the map planner (TripPlannerFragment2).
 */
public class TripPlannerActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		if (savedInstanceState == null) {
			// Added only on first creation; after recreation the manager restores whichever
			// planner was showing.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new TripPlannerFragment())
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.trip_planner_modes, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Uses the same item id the home screen shows in its two-pane menu. Other items fall
		// through to the superclass.
		if (item.getItemId() == R.id.menu_map_planner) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, TripPlannerFragment2.newInstance())
					.addToBackStack("TripPlannerFragment2")
					.commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
