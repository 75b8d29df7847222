/*
 * Hosts StationFilterFragment in R.id.container of activity_fragment, on top of the ad base
 * activity.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.StationFilterFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * All stations in a list filtered by the typed text (StationFilterFragment), opened by the next
 * train screen's "all stations" button.
 */
public class NextTrainFilterActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		// The guard keeps recreation from replacing the restored filter fragment and losing what
		// it holds.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new StationFilterFragment())
					.commit();
		}
	}
}
