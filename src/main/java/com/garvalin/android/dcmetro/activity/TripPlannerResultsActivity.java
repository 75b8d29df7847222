/*
 * Phone host for TripPlannerResultsFragment, reading the upper-case extras that the fragment also
 * uses as its argument keys.
 */
package com.garvalin.android.dcmetro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.TripPlannerResultsFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The trip planner's results on a screen of their own (phones): TripPlannerResultsFragment for
 * the extras TripPlannerFragment passes (LINK, SRC_ID, DST_ID, SRC, DST).
 */
public class TripPlannerResultsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// Missing ids default to -1 and missing strings to null. The fragment is added only on
			// first creation, so recreation keeps the restored one.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, TripPlannerResultsFragment.newInstance(intent.getStringExtra("LINK"),
							intent.getIntExtra("SRC_ID", -1), intent.getIntExtra("DST_ID", -1),
							intent.getStringExtra("SRC"), intent.getStringExtra("DST")))
					.commit();
		}
	}
}
