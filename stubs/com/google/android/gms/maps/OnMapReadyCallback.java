package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services (not rebuilt): told when a map fragment's map is ready.
 * Own code written from the app's callers.
 */
public interface OnMapReadyCallback {

	void onMapReady(GoogleMap map);
}
