/*
 * Home screen panel that fades in its button area and photo, and has two hidden tap counters.
 * Tapping the developer view more than 20 times stores the developerMode preference and refreshes
 * the options menu. Every tenth tap on the debug view shows a toast.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.analytics.TrackedFragment;
import app.prefs.PreferenceStore;
import app.ui.maps.ViewAnimationUtils;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

public class DCMetroHomeButtonsFragment extends TrackedFragment {

	/**
	 * Reset on each onCreateView, so the developer taps must all happen within one view lifetime.
	 */
	private int developerClicks = 0;
	/**
	 * Not reset in onCreateView, so a partial count carries over when the view is rebuilt.
	 */
	int                 debugClicks   = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		developerClicks = 0;

		View rootView = inflater.inflate(R.layout.fragment_metro_home_buttons, container, false);
		View buttonsLayout = rootView.findViewById(R.id.buttons_layout);
		View photo = rootView.findViewById(R.id.photo);
		if (buttonsLayout != null) {
			// The buttons fade in over 500 ms and the photo over 1000 ms, so the photo finishes
			// later.
			ViewAnimationUtils.fadeIn(buttonsLayout, null, 500L);
		}
		if (photo != null) {
			ViewAnimationUtils.fadeIn(photo, null, 1000L);
		}
		View developer = rootView.findViewById(R.id.developer);

		if (developer != null) {
			developer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					developerClicks++;
					// The check is > 20, so the 21st tap and every tap after it repeat the toast,
					// the preference write and the menu refresh.
					if (developerClicks > 20) {
						Toast.makeText(getActivity(), "Developer Mode Enabled", Toast.LENGTH_SHORT)
								.show();
						PreferenceStore
								.putBoolean(getActivity(), "developerMode", true);
						// The home menu shows its developer settings from now on.
						getActivity().invalidateOptionsMenu();
					}
				}
			});
		}

		View debugDatabase = rootView.findViewById(R.id.debugDatabase);

		if (debugDatabase != null) {
			debugDatabase.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					debugClicks++;
					// The counter goes back to 0 on the tenth tap, so taps 10, 20, 30 and so on
					// each show the toast.
					if (debugClicks > 9) {
						debugClicks = 0;
						Toast.makeText(getActivity(), "Debug Data Captured", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}

		return rootView;
	}
}
