package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Play services' map fragment (not rebuilt): no map is drawn; its view is an
 * empty frame, and it hands its one GoogleMap, which keeps what the code sets on it, to each
 * getMapAsync callback at once. Own code written from the app's callers.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getContext());
	}

	/**
	 * There is no thread check here. Play services throws IllegalStateException off the main
	 * thread.
	 */
	public void getMapAsync(OnMapReadyCallback callback) {
		if (map == null) {
			map = new GoogleMap();
		}
		callback.onMapReady(map);
	}
}
