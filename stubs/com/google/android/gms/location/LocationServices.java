package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' location entry points (not rebuilt): the last location is
 * handed on from Android's LocationManager, as the newest last known fix of its GPS, network and
 * passive providers. Own code written from the app's callers.
 */
public final class LocationServices {

	public static final Api API = new Api();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	private LocationServices() {
	}

	public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
		return new FusedLocationProviderClient(context);
	}

	/** Null when no provider has a fix; a SecurityException when location permission is missing. */
	static Location lastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : new String[]{LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
			Location location = manager.getLastKnownLocation(provider);
			// Only the fix time decides, and a tie keeps the provider listed first. Play services
			// returns its fused provider's fix instead.
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
