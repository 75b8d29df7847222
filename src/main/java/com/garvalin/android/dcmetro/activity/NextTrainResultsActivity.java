/*
 * Phone host for RailDetailFragment, built from the intent extras link, ids and name.
 */
package com.garvalin.android.dcmetro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * A station's next trains (RailDetailFragment) on a screen of their own, from the extras link,
 * ids and name.
 */
public class NextTrainResultsActivity extends BaseAdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// From the home screen's rail shortcut the whole launch intent is forwarded, so ids is
			// whatever that intent carried and null if it carried none. Missing strings are also
			// null.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, RailDetailFragment.newInstance(intent.getStringExtra("link"),
							intent.getStringArrayExtra("ids"), intent.getStringExtra("name")))
					.commit();
		}
	}
}
