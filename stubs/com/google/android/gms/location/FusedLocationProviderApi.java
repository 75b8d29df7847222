package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' older location API (not rebuilt): hands on to Android's
 * LocationManager through LocationServices. Own code written from the app's callers.
 */
public final class FusedLocationProviderApi {

	FusedLocationProviderApi() {
	}

	/**
	 * This is unchecked here; Play services throws IllegalStateException if the client is
	 * unconnected.
	 */
	public Location getLastLocation(GoogleApiClient client) {
		return LocationServices.lastKnownLocation(client.getContext());
	}
}
