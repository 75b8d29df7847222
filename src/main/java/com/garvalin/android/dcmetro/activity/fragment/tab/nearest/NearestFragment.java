/*
 * Base of the nearest rail and bus lists. onCreateView builds the list with the subclass's
 * adapter. onViewCreated then takes the activity's NearbyViewModel and calls observePlaces, so
 * subclasses may use viewModel only from that point. Each new radius value and the my-location
 * item ask for the location after a permission check. The menu also opens the lookup dialog and
 * the settings, and subclasses open directions through navigate.
 */
package com.garvalin.android.dcmetro.activity.fragment.tab.nearest;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.fragment.BaseFragment;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.android.dcmetro.activity.MetroPreferencesActivity2;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.nearby.NearbyViewModel;

/**
 * What the nearest rail and bus lists share: the place they are around (the device's last location,
 * or a place picked in the location lookup dialog 1400), the radius preference that bounds them and
 * the way to a row. The view model is the activity's, shared by both lists. Location permission is
 * asked with request code 4, whose result the host activity forwards.
 */
public abstract class NearestFragment extends BaseFragment {

	/**
	 * Assigned in onViewCreated and null before it.
	 */
	protected NearbyViewModel viewModel;
	/**
	 * The last radius that led to a location request. It is null at first, so the first value
	 * always asks. The field outlives the view, so a rebuilt view receiving the same value does
	 * not ask again.
	 */
	private String radius;

	/** The list's adapter, set up with this fragment as its listener. */
	protected abstract RecyclerView.Adapter<?> createAdapter();

	/** Shows the view model's places in the adapter. */
	protected abstract void observePlaces();

	/** The radius preference of this list. */
	protected abstract LiveData<String> getRadius();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearest, container, false);
		RecyclerView list = view.findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(createAdapter());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		final TextView locationName = view.findViewById(R.id.location_name);
		// Must be set before observePlaces, which reads it.
		viewModel = new ViewModelProvider(getActivity()).get(NearbyViewModel.class);
		observePlaces();
		viewModel.getLocationName().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String name) {
				locationName.setText(name);
			}
		});
		// The radius reaches the view model from the preference on a later pass, so the location
		// is asked for again once a new radius is there.
		getRadius().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String value) {
				// Example: "1" delivered twice asks once; a later "2" asks again.
				if (!value.equals(radius)) {
					radius = value;
					requestLocation();
				}
			}
		});
	}

	private void requestLocation() {
		// With permission the view model fetches the last location; without it the system prompt
		// is shown and onRequestPermissionsResult continues on a grant.
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			viewModel.requestLastLocation();
		} else {
			// Requested through the activity, so the result reaches the activity first.
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denial, or an empty result from a cancelled prompt, does nothing and the list stays as
		// it was.
		if (requestCode == 4 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			viewModel.requestLastLocation();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.nearest, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_location_lookup) {
			DialogFactory.createFragment(getActivity(), 1400).show(getFragmentManager(), "LocationLookup");
			return true;
		}
		if (item.getItemId() == R.id.menu_my_location) {
			requestLocation();
			return true;
		}
		if (item.getItemId() == R.id.menu_config) {
			// Opens the settings at key 0.
			startActivity(new Intent(getActivity(), MetroPreferencesActivity2.class).putExtra("key", 0));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the way to a place in a navigation app, or offers to get Google Maps (1301).
	 */
	protected void navigate(Object latitude, Object longitude) {
		// The coordinates are joined through their string forms: 38.9 and -77.03 give
		// "google.navigation:q=38.9,-77.03". Object parameters let each subclass pass its own
		// coordinate type.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			DialogFactory.createFragment(getActivity(), 1301).show(getFragmentManager(), "GetGoogleMaps");
		}
	}
}
