/*
 * Plain platform Activity with no layout that puts one PreferencesFragment straight into
 * android.R.id.content through the framework fragment manager.
 */
package com.garvalin.android.dcmetro.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.PreferencesFragment;

/**
 * Shows one preference screen: the int extra "key" is the PreferencesFragment type (0 to 8).
 */
public class MetroPreferencesActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// A missing key gives type 0, and the home screen's developer item passes 7.
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, PreferencesFragment.newInstance(getIntent().getIntExtra("key", 0)))
					.commit();
		}
	}
}
