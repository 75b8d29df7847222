/*
 * Bus version of the nearest list: it supplies a BusStopAdapter, shows the view model's nearby bus
 * stops after sorting them, and uses the bus radius. Tapping a stop opens NextBusResultsActivity
 * for that stop, and the navigate action opens directions to its coordinates.
 */
package com.garvalin.android.dcmetro.activity.fragment.tab.nearest;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.NextBusResultsActivity;
import com.garvalin.android.dcmetro.activity.adapter.BusStopAdapter;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;

import java.util.Collections;
import java.util.List;

/**
 * Metro bus stops within the nearest_bus_radius preference of the place.
 */
public class NearestBusFragment extends NearestFragment implements BusStopAdapter.BusStopListener {

	/**
	 * Created in createAdapter during onCreateView and filled by observePlaces, which runs after
	 * it in onViewCreated.
	 */
	private BusStopAdapter adapter;

	@Override
	protected RecyclerView.Adapter<?> createAdapter() {
		adapter = new BusStopAdapter();
		adapter.setListener(this);
		return adapter;
	}

	@Override
	protected void observePlaces() {
		viewModel.getNearbyBusStops().observe(getViewLifecycleOwner(), new Observer<List<BusStop>>() {
			@Override
			public void onChanged(List<BusStop> stops) {
				// The view model leaves the stops in the server's order; nearest first here.
				Collections.sort(stops);
				adapter.setStations(stops);
			}
		});
	}

	@Override
	protected LiveData<String> getRadius() {
		return viewModel.getBusRadius();
	}

	/**
	 * Opens the stop's arrivals as ZenvirenStopFragment does for a stop number.
	 */
	@Override
	public void onStationSelected(BusStop station) {
		Intent intent = new Intent(getActivity(), NextBusResultsActivity.class);
		// Extras are the fixed agency name, the stop's stopId and type 0.
		intent.putExtra("agency", "Metro Bus");
		intent.putExtra("stop", station.stopId);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	@Override
	public void onNavigate(BusStop station) {
		navigate(station.latitude, station.longitude);
	}
}
