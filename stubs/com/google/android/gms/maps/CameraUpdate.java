package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' camera move (not rebuilt): either a point with a zoom, or
 * bounds with a padding in pixels. Own code written from the app's callers.
 */
public final class CameraUpdate {

	/**
	 * Play services' CameraUpdate has no readable fields like these.
	 */
	public final LatLng latLng;
	public final float zoom;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLng latLng, float zoom, LatLngBounds bounds, int padding) {
		this.latLng = latLng;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}
