/*
 * Base for map screens, driven by two lifecycles. The location client is built once in onCreate,
 * connected in onStart and disconnected in onStop. The map arrives asynchronously: onViewCreated
 * asks the child SupportMapFragment for it, and onMapReady stores it, checks fine-location
 * permission and tries to center the camera. If permission is missing it is requested with code 4,
 * and onRequestPermissionsResult turns on the my-location layer once the user grants it.
 * Subclasses share map, googleApiClient and currentLocation, and call updateMapToCurrentLocation
 * after changing currentLocation.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics.TrackedFragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

/**
 * Base for map screens. It builds a location client, enables the my-location layer when permission
 * allows, and centers on currentLocation once the map is ready. The layout must contain a
 * SupportMapFragment at R.id.map.
 */
public abstract class BaseMapFragment extends TrackedFragment implements OnMapReadyCallback,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		GoogleMap.OnMarkerDragListener {
	private static final String TAG = BaseMapFragment.class.getName();

	/**
	 * Only read in this class; it stays null until a subclass sets it, and the camera does not
	 * move while it is null.
	 */
	protected Location        currentLocation;
	protected GoogleApiClient googleApiClient;
	/**
	 * Null until onMapReady runs, so subclass code that touches it earlier must check for null.
	 */
	protected GoogleMap       map;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The guard keeps a single client per fragment instance, even if onCreate runs again on
		// it.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(getContext())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {

		Log.d(TAG, "********************************");
		Log.d(TAG, "onMapReady");
		Log.d(TAG, "********************************");

		this.map = map;
		// Marker drag events go to this fragment's OnMarkerDragListener methods, which subclasses
		// supply.
		map.setOnMarkerDragListener(this);
		int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
				Manifest.permission.ACCESS_FINE_LOCATION);
		if (permissionCheck == PackageManager.PERMISSION_DENIED) {
			// request code 4 is handled in onRequestPermissionsResult
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
					,
					4);

		} else if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			// If permission is denied, this is skipped here and enabled later in
			// onRequestPermissionsResult.
			map.setMyLocationEnabled(true);

		}

		map.getUiSettings().setMapToolbarEnabled(false);

		// Does nothing while map or currentLocation is null; otherwise animates to zoom 15.
		updateMapToCurrentLocation();

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		// Other request codes are ignored. An empty grantResults array, which can happen when the
		// request is interrupted, counts as denied and shows the toast.
		if (requestCode == 4) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted: show the user's location.

				if (map != null) {
					// setMyLocationEnabled throws SecurityException if the permission is not held
					// at call time; the error is logged and the map keeps running.
					try {
						Log.d(TAG, "Set Location Enabled.");
						map.setMyLocationEnabled(true);
					} catch (SecurityException se) {
						Log.e(TAG, se.getMessage(), se);
					}
				}
			} else {
				// Permission denied.
				Toast.makeText(getContext(), "GPS required to display your location.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onStart() {
		if (googleApiClient != null) {
			// Connecting before super.onStart and disconnecting before super.onStop pairs the
			// client with the visible lifecycle.
			googleApiClient.connect();
		}
		super.onStart();

	}

	@Override
	public void onStop() {
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		super.onStop();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Casting here assumes the layout has a SupportMapFragment under R.id.map; getMapAsync
		// later calls onMapReady on this fragment.
		SupportMapFragment mapFragment =
				(SupportMapFragment) getChildFragmentManager()
						.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	protected void updateMapToCurrentLocation() {
		Log.d(TAG, "********************************");
		Log.d(TAG, "updateMapToCurrentLocation: " + currentLocation);
		Log.d(TAG, "********************************");
		if (map != null && currentLocation != null) {
			// Zoom 15 shows roughly street level around the point.
			final LatLng latLng = new LatLng(currentLocation.getLatitude(),
					currentLocation.getLongitude());
			map.animateCamera(
				CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
		}
	}

}
