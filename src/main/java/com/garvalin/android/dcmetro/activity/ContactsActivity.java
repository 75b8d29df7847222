/*
 * Screen built from activity_contacts on top of BaseAdActivity. Unlike its sibling screens it adds
 * no fragment in code, so its content comes entirely from that layout.
 */
package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The agency contacts (TelephonyListFragment) on a screen of their own, opened from the home screen.
 */
public class ContactsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
	}
}
