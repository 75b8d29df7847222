/*
 * Rail version of the nearest list: a RailStopAdapter fed with the view model's nearby stations
 * and bounded by the rail radius. A tap goes to onStationSelected, and navigate opens directions
 * to the station's coordinates.
 */
package com.garvalin.android.dcmetro.activity.fragment.tab.nearest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.adapter.RailStopAdapter;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.util.List;

/**
 * Rail stations within the nearest_train_radius preference of the place, nearest first.
 */
public class NearestRailFragment extends NearestFragment implements RailStopAdapter.RailStopListener {

	private RailStopAdapter adapter;

	@Override
	protected RecyclerView.Adapter<?> createAdapter() {
		adapter = new RailStopAdapter();
		adapter.setListener(this);
		return adapter;
	}

	@Override
	protected void observePlaces() {
		viewModel.getNearbyRailStations().observe(getViewLifecycleOwner(), new Observer<List<StationEntity>>() {
			@Override
			public void onChanged(List<StationEntity> stations) {
				// Shown in the order delivered; unlike the bus list, nothing is sorted here.
				adapter.setStations(stations);
			}
		});
	}

	@Override
	protected LiveData<String> getRadius() {
		return viewModel.getRailRadius();
	}

	@Override
	public void onStopSelected(StationEntity station) {
		// The adapter's callback has a different name, so this only forwards the station to the
		// inherited handler.
		onStationSelected(station);
	}

	@Override
	public void onNavigate(StationEntity station) {
		navigate(station.getLat(), station.getLng());
	}
}
