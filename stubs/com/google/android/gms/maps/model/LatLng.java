package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' map point (not rebuilt): a latitude and longitude in degrees.
 * Own code written from the app's callers.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * Values are stored unclamped; Play services clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
