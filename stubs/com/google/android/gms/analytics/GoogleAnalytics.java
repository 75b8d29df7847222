package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (Play services): the analytics service is not rebuilt. It hands
 * out trackers that keep the hits sent to them on this device and send nothing anywhere.
 */
public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * The ID is ignored here, though Play services sends hits under it.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
