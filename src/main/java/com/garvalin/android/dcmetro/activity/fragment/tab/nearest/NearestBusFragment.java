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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.NextBusResultsActivity;
import com.garvalin.android.dcmetro.activity.adapter.BusStopAdapter;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.Collections;
import java.util.List;

import app.analytics.TrackedFragment;
import app.nearby.NearbyViewModel;

/**
 * Metro bus stops within the nearest_bus_radius preference of the device's last location, or of a
 * place picked in the location lookup dialog (1400). The view model is the activity's, shared
 * with NearestRailFragment. Location permission is asked with request code 4, whose result the
 * host activity forwards.
 */
public class NearestBusFragment extends TrackedFragment implements BusStopAdapter.BusStopListener {

	private NearbyViewModel viewModel;
	private BusStopAdapter adapter;
	private String radius;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearest, container, false);
		adapter = new BusStopAdapter();
		adapter.setListener(this);
		RecyclerView list = view.findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		final TextView locationName = view.findViewById(R.id.location_name);
		viewModel = new ViewModelProvider(getActivity()).get(NearbyViewModel.class);
		viewModel.getNearbyBusStops().observe(getViewLifecycleOwner(), new Observer<List<BusStop>>() {
			@Override
			public void onChanged(List<BusStop> stops) {
				// The view model leaves the stops in the server's order; nearest first here.
				Collections.sort(stops);
				adapter.setStations(stops);
			}
		});
		viewModel.getLocationName().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String name) {
				locationName.setText(name);
			}
		});
		// The radius reaches the view model from the preference on a later pass, so the location
		// is asked for again once a new radius is there.
		viewModel.getBusRadius().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String value) {
				if (!value.equals(radius)) {
					radius = value;
					requestLocation();
				}
			}
		});
	}

	private void requestLocation() {
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			viewModel.requestLastLocation();
		} else {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the stop's arrivals as ZenvirenStopFragment does for a stop number.
	 */
	@Override
	public void onStationSelected(BusStop station) {
		Intent intent = new Intent(getActivity(), NextBusResultsActivity.class);
		intent.putExtra("agency", "Metro Bus");
		intent.putExtra("stop", station.stopId);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	@Override
	public void onNavigate(BusStop station) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("google.navigation:q=" + station.latitude + "," + station.longitude));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			DialogFactory.createFragment(getActivity(), 1301).show(getFragmentManager(), "GetGoogleMaps");
		}
	}
}
