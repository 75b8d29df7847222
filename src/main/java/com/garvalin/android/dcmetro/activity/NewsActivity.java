/*
 * Hosts RefreshRecyclerFragment in the container of activity_news, on top of the ad base activity.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.refresh.RefreshRecyclerFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The metro news page (RefreshRecyclerFragment) on a screen of its own, opened from the home screen.
 */
public class NewsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		// Uses add rather than replace, and the guard keeps recreation from stacking a second
		// fragment on top of the restored one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new RefreshRecyclerFragment()).commit();
		}
	}
}
