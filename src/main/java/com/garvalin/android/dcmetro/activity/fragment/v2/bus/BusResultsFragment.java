/*
 * Builds a TransitViewModel from the fragment arguments in onCreate. onCreateView then wires the
 * list, the swipe-to-refresh and the buttons to it, and mirrors each of its LiveData values into
 * the views for as long as the view lives. Arrival rows call back through onDepartureClick, which
 * records the tracked arrival, starts watching its route's path and shows the map, creating it on
 * first use. The map, the tracked arrival, the path and the latest positions are shared state.
 * showVehicles draws only once the map, the arrival and the positions are present, so it is called
 * wherever one of them arrives.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvalin.android.dcmetro.activity.MetroPreferencesActivity2;
import com.garvalin.android.dcmetro.activity.adapter.BusResultsAdapter;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;
import com.garvalin.dcmetro.data.db.group.RoutePolylines;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusAgency;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusRoute;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.BusStop;
import com.garvalin.dcmetro.providers.zenviren.xml.nextbus.Direction;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.bus.viewmodel.TransitViewModel;
import app.transit.model.BusRouteGroup;
import app.zenviren.api.model.VehiclePosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The arrivals at one bus stop from TransitViewModel, which polls for them itself. A stop given
 * without a route is looked up by its stop id alone. An arrival whose vehicle is reported gets a
 * tracking button that shows the vehicles of its route on the map. The favorite button saves or
 * removes the stop; the shortcut button offers a home-screen shortcut to it.
 */
public class BusResultsFragment extends Fragment implements BusResultsAdapter.OnDepartureClickListener,
		OnMapReadyCallback {

	/**
	 * Set in onCreate, so onCreateView and every listener rely on onCreate having run first.
	 * ViewModelProviders hands back the same instance for this fragment across configuration
	 * changes.
	 */
	private TransitViewModel viewModel;
	private BusResultsAdapter adapter;
	/**
	 * The container that the SupportMapFragment goes into; the first tracking click makes it
	 * visible.
	 */
	private View mapView;
	/**
	 * Null until onMapReady; onDepartureClick uses that to decide whether the map fragment still
	 * has to be created.
	 */
	private GoogleMap map;
	/**
	 * The arrival whose route is drawn; while it is null, showVehicles draws nothing.
	 */
	private Arrival tracked;
	/**
	 * Reset to null on each tracking click, so the previous route's path is not drawn while the
	 * new one loads.
	 */
	private RoutePolylines path;

	/**
	 * Stop-only entry: the route argument is null, so onCreate picks the factory that looks the
	 * stop up by id alone.
	 */
	public static BusResultsFragment newInstance(int type, String stop) {
		return newInstanceWithAll(type, null, null, stop, null, null, null, null);
	}

	/**
	 * Every value goes into the argument Bundle, so it survives recreation; the three names may be
	 * null.
	 */
	public static BusResultsFragment newInstanceWithAll(int type, String route, String direction,
			String stop, String agency, String routeName, String directionName, String stopName) {
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("route", route);
		args.putString("direction", direction);
		args.putString("stop", stop);
		args.putString("agency", agency);
		args.putString("routeName", routeName);
		args.putString("directionName", directionName);
		args.putString("stopName", stopName);
		BusResultsFragment fragment = new BusResultsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		int type = args.getInt("type");
		String route = args.getString("route");
		// With a route, the route, direction and stop together select the arrivals; without one,
		// only type and stop are passed.
		TransitViewModel.ViewModelFactory factory = route == null
				? new TransitViewModel.ViewModelFactory(getActivity().getApplication(), type, args.getString("stop"))
				: new TransitViewModel.ViewModelFactory(getActivity().getApplication(), type, route,
						args.getString("direction"), args.getString("stop"));
		viewModel = ViewModelProviders.of(this, factory).get(TransitViewModel.class);
		// Saved with the stop as a favorite
		viewModel.setTitle(args.getString("routeName"));
		viewModel.setDestination(args.getString("directionName"));
		// Without a stop name the status text is left as it is.
		if (args.getString("stopName") != null) {
			viewModel.setStatusText(args.getString("stopName"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bus_results, container, false);
		final TextView title = view.findViewById(R.id.title);
		final View empty = view.findViewById(R.id.empty);
		final View favorite = view.findViewById(R.id.favorite);
		final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
		mapView = view.findViewById(R.id.map);

		RecyclerView recyclerView = view.findViewById(R.id.results);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new BusResultsAdapter();
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				viewModel.refreshResults();
			}
		});
		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.toggleSaved();
			}
		});
		view.findViewById(R.id.shortcut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShortcutDialog();
			}
		});
		view.findViewById(R.id.urgency).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.createFragment(getActivity(), 1002).show(getFragmentManager(), "bus_urgency");
			}
		});

		// Observers are bound to the view's lifecycle, so they stop at onDestroyView and a
		// recreated view registers fresh ones without piling up.
		viewModel.getStatusText().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String status) {
				title.setText(status);
			}
		});
		viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean loading) {
				// A null value counts as not loading, just as the empty view below shows only for
				// an explicit true.
				refreshLayout.setRefreshing(loading != null && loading);
			}
		});
		viewModel.getNoResults().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean noResults) {
				empty.setVisibility(noResults != null && noResults ? View.VISIBLE : View.GONE);
			}
		});
		viewModel.getEtaPref().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean eta) {
				// Unlike the flags above, a null preference turns the clock on.
				adapter.setShowClock(eta == null || eta);
			}
		});
		viewModel.getUrgencyPref().observe(getViewLifecycleOwner(), new Observer<Integer>() {
			@Override
			public void onChanged(Integer urgency) {
				// Urgency 0 colours the minutes; the other row keeps them plain.
				adapter.setAnimationsEnabled(urgency == 0);
				adapter.notifyDataSetChanged();
			}
		});
		viewModel.getBusList().observe(getViewLifecycleOwner(), new Observer<List<BusRouteGroup>>() {
			@Override
			public void onChanged(List<BusRouteGroup> groups) {
				adapter.setItems(groups);
			}
		});
		viewModel.getRoute().observe(getViewLifecycleOwner(), new Observer<FavoriteRecord>() {
			@Override
			public void onChanged(FavoriteRecord record) {
				// The button shows as selected while a saved record exists for this stop.
				favorite.setSelected(record != null);
			}
		});
		viewModel.getResults().observe(getViewLifecycleOwner(), new Observer<List<VehiclePosition>>() {
			@Override
			public void onChanged(List<VehiclePosition> vehicles) {
				// Each batch updates which rows show a tracking button and then redraws the map.
				// For example, positions for vehicles 12 and 40 pass the ids [12, 40] to the
				// adapter. A null batch changes nothing.
				if (vehicles != null) {
					ArrayList<String> ids = new ArrayList<>();
					for (VehiclePosition vehicle : vehicles) {
						ids.add(vehicle.vehicleId);
					}
					adapter.toggleVehicles(ids);
					showVehicles();
				}
			}
		});
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.results_settings, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both items open the same preferences screen; the extra is 4 for menu_config and 6 for
		// menu_config_eta.
		if (item.getItemId() == R.id.menu_config || item.getItemId() == R.id.menu_config_eta) {
			startActivity(new Intent(getActivity(), MetroPreferencesActivity2.class)
					.putExtra("key", item.getItemId() == R.id.menu_config ? 4 : 6));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The tracking button: shows the vehicles and the path of the arrival's route, centred on its
	 * own vehicle.
	 */
	@Override
	public void onDepartureClick(Arrival arrival) {
		tracked = arrival;
		path = null;
		// The path arrives asynchronously; each delivery stores it and redraws.
		viewModel.getPathForRoute(arrival.getRouteId()).observe(getViewLifecycleOwner(), new Observer<RoutePolylines>() {
			@Override
			public void onChanged(RoutePolylines polylines) {
				path = polylines;
				showVehicles();
			}
		});
		mapView.setVisibility(View.VISIBLE);
		// On the first click the map fragment is swapped in with commitNow, so that it is attached
		// before getMapAsync is called; onMapReady then draws. Later clicks redraw the existing
		// map at once.
		if (map == null) {
			SupportMapFragment mapFragment = new SupportMapFragment();
			getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitNow();
			mapFragment.getMapAsync(this);
		} else {
			showVehicles();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;
		showVehicles();
	}

	/**
	 * Redraws from scratch: it clears the map, draws every polyline of the path, and adds a marker
	 * for each vehicle on the tracked route. The camera then moves to the tracked arrival's own
	 * vehicle. It returns early until the map, the tracked arrival and the positions all exist.
	 */
	private void showVehicles() {
		List<VehiclePosition> vehicles = viewModel.getResults().getValue();
		if (map == null || tracked == null || vehicles == null) {
			return;
		}
		map.clear();
		if (path != null) {
			for (String line : path.getItems()) {
				// Each item is an encoded polyline string, which PolyUtil decodes into points.
				map.addPolyline(new PolylineOptions().addAll(PolyUtil.decode(line)));
			}
		}
		for (VehiclePosition vehicle : vehicles) {
			// Positions on other routes are skipped; with tracked route 38B, a vehicle on 10A gets
			// no marker.
			if (tracked.getRouteId().equals(vehicle.routeId)) {
				try {
					LatLng position = new LatLng(Double.parseDouble(vehicle.latitude),
							Double.parseDouble(vehicle.longitude));
					map.addMarker(new MarkerOptions().position(position).title(vehicle.vehicleId));
					if (vehicle.vehicleId.equals(tracked.getVehicleId())) {
						// Zoom 15, centred on the tracked vehicle; if that vehicle is missing from
						// the batch, the camera stays put.
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0F));
					}
				} catch (NumberFormatException | NullPointerException e) {
					// a vehicle without a position is left off the map
				}
			}
		}
	}

	/**
	 * Builds the shortcut from the creation arguments, but takes the stop name from the current
	 * status text and the coordinates from the view model's location.
	 */
	private void showShortcutDialog() {
		Bundle args = getArguments();
		String stopName = viewModel.getStatusText().getValue();
		Double[] location = viewModel.getLocation().getValue();
		// Without a location both coordinates are null; element 0 is passed as the latitude and
		// element 1 as the longitude.
		String lat = location != null ? String.valueOf(location[0]) : null;
		String lon = location != null ? String.valueOf(location[1]) : null;
		// The route and direction names fill both of their name fields, and the stop id is passed
		// twice, first and last.
		DialogFactory.BusShortcutDialog.newInstance(args.getInt("type"),
				new BusAgency(args.getString("agency")),
				new BusRoute(args.getString("route"), args.getString("routeName"), args.getString("routeName")),
				new Direction(args.getString("direction"), args.getString("directionName"),
						args.getString("directionName")),
				new BusStop(args.getString("stop"), stopName, stopName, lat, lon, args.getString("stop")))
				.show(getFragmentManager(), "bus_shortcut");
	}
}
