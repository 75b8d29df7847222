/*
 * Gives every subclass an analytics tracker named after the subclass's own simple class name,
 * built when the fragment is created.
 */
package app.analytics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Fragment whose subclasses report their events through the app's analytics tracker.
 */
public class TrackedFragment extends Fragment {

	protected Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker stays null until onCreate runs. getClass() is the runtime subclass, so each
		// screen reports under its own name.
		tracker = GoogleAnalytics.getInstance(getActivity()).newTracker(getClass().getSimpleName());
	}
}
