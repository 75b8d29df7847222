package com.garvalin.android.dcmetro.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeButtonsFragment;
import com.garvalin.android.dcmetro.fragment.dialog.AgreementDialogFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The launcher. Once the agreement is accepted it shows one button per feature, each opening
 * that feature.
 */
public class DCMetroHomeActivity extends BaseAdActivity implements AgreementDialogFragment.AgreementListener {

	private static final String AGREEMENT_TAG = "agreement";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metro_home);
		if (savedInstanceState == null) {
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("agreement", false)) {
				onAgreed();
			} else {
				AgreementDialogFragment.newInstance().show(getSupportFragmentManager(), AGREEMENT_TAG);
			}
		}
	}

	@Override
	public void onAgreed() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new DCMetroHomeButtonsFragment())
				.commit();
	}

	/**
	 * Click handler of the home buttons; each button's tag is its feature's menu marker.
	 */
	public void onHomeButtonClick(View button) {
		onItemSelected(Integer.parseInt((String) button.getTag()));
	}

	/**
	 * Opens the feature with the given marker, numbered as in MenuIconAdapter.
	 */
	public void onItemSelected(int marker) {
		switch (marker) {
		}
	}
}
