package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Play services' map marker (not rebuilt): keeps its place, title and
 * draggability; removing it takes it off its map's marker list. Own code written from the app's
 * callers.
 */
public final class Marker {

	private final GoogleMap map;
	private LatLng position;
	private final String title;
	/**
	 * This is public here; the real Marker offers isDraggable() instead.
	 */
	public final boolean draggable;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.title = options.title;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
