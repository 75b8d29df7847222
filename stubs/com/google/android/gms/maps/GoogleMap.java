package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' map (not rebuilt): nothing is drawn; the markers, polylines,
 * camera, padding, location layer, listener and UI settings the code sets are kept here, where
 * they can be read back. Own code written from the app's callers.
 */
public class GoogleMap {

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	/** The last camera move asked for. */
	public CameraUpdate camera;
	public final int[] padding = new int[4];
	public boolean myLocationEnabled;
	public OnMarkerDragListener onMarkerDragListener;
	private final UiSettings uiSettings = new UiSettings();

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/**
	 * The move is only recorded here. Play services animates the camera to it.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padding[0] = left;
		padding[1] = top;
		padding[2] = right;
		padding[3] = bottom;
	}

	/**
	 * There is no permission check here. Play services throws SecurityException without a granted
	 * location permission.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDragListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
