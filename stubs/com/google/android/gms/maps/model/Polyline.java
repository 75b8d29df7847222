/*
 * Values are fixed once built; the Maps SDK Polyline has setters.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' map line (not rebuilt): keeps its points, colour, width and
 * visibility; removing it takes it off its map's line list. Own code written from the app's
 * callers.
 */
public final class Polyline {

	private final GoogleMap map;
	public final List<LatLng> points;
	public final int color;
	public final float width;
	public final boolean visible;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.points);
		this.color = options.color;
		this.width = options.width;
		this.visible = options.visible;
	}

	public void remove() {
		map.polylines.remove(this);
	}
}
