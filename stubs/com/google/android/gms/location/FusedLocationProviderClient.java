package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play services' location client (not rebuilt): hands on to Android's
 * LocationManager through LocationServices. Own code written from the app's callers.
 */
public class FusedLocationProviderClient {

	private final Context context;

	FusedLocationProviderClient(Context context) {
		this.context = context;
	}

	/**
	 * The location is looked up during this call; Play services answers asynchronously.
	 */
	public Task<Location> getLastLocation() {
		return new Task<Location>(LocationServices.lastKnownLocation(context));
	}
}
