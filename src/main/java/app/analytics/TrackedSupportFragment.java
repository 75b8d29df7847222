/*
 * Gives every list-fragment subclass an analytics tracker named after the subclass's own simple
 * class name, built in onCreate.
 */
package app.analytics;

import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * List fragment whose subclasses report their events through the app's analytics tracker.
 */
public class TrackedSupportFragment extends ListFragment {

	protected Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker is null before onCreate. getClass() gives the concrete subclass, so each
		// list screen is tracked under its own name.
		tracker = GoogleAnalytics.getInstance(getActivity()).newTracker(getClass().getSimpleName());
	}
}
