/*
 * Hosts MetroMapFragment in R.id.container of activity_fragment, on top of the ad base activity.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.MetroMapFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The metro map (MetroMapFragment) on a screen of its own, opened from the home screen.
 */
public class MetroMapActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		// Runs only on first creation. After recreation the fragment manager restores the existing
		// fragment, and replacing it again would discard its state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new MetroMapFragment())
					.commit();
		}
	}
}
