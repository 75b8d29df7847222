package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' marker settings (not rebuilt). Own code written from the
 * app's callers.
 */
public final class MarkerOptions {

	LatLng position;
	String title;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
