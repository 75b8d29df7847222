/*
 * Hosts NextTrainFragment in R.id.container on top of the ad base activity; the home screen opens
 * it with marker 1 on phones.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.NextTrainFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The next train screen (a line, its stations, and all stations) on a screen of its own, opened
 * from the home screen.
 */
public class NextTrainActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		// Added only on first creation, so recreation keeps the restored fragment and its state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new NextTrainFragment())
					.commit();
		}
	}
}
