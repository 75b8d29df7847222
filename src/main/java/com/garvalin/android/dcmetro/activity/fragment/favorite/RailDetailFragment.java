/*
 * Shows one station's next trains and today's first and last trains, and runs the station's menu
 * actions. onCreate derives the station id from the link and builds a StationViewModel keyed by
 * that id. onCreateView binds the view model's LiveData streams to the adapter and text views, and
 * caches the saved station, the elevator incidents and the station detail in fields. The menu
 * reads those cached fields: the favourite title follows favorite, and the outage and amenity
 * dialogs get whatever was last observed.
 */
package com.garvalin.android.dcmetro.activity.fragment.favorite;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.MetroPreferencesActivity2;
import com.garvalin.android.dcmetro.activity.adapter.TrainResultsAdapter;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.ElevatorIncident;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.StationTiming;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.analytics.TrackedFragment;
import app.data.repo.RailRepository;
import app.transit.dto.StationDetail;
import app.transit.dto.TrainDepartureGroup;
import app.viewmodel.station.StationViewModel;

/**
 * One station's next trains, grouped by line and destination, with today's first and last trains.
 * Its menu adds or removes the station as a favourite and opens its elevator outages, amenities
 * and a home-screen shortcut. The link is the station id, or a station page address ending in
 * "=" and the id.
 */
public class RailDetailFragment extends TrackedFragment {

	/**
	 * Kept as given so the shortcut dialog receives the same link this fragment was opened with.
	 */
	private String link;
	private String name;
	private int stationId;
	private StationViewModel viewModel;
	/**
	 * Non-null once the view model reports a saved station row; it sets the menu title and decides
	 * whether the favourite item toggles or adds.
	 */
	private TrainStation favorite;
	/**
	 * Null until the view model delivers a value, and passed as it stands to the outage dialog.
	 */
	private ElevatorIncident[] incidents;
	/**
	 * Null until delivered; while null the amenities dialog gets only the station id.
	 */
	private StationDetail stationInfo;
	/**
	 * Starts empty so trains() writes bare times until the repository's station list arrives.
	 */
	private List<StationEntity> stations = new ArrayList<>();

	/**
	 * onCreate reads these arguments: the link must be the numeric id alone or hold it after its
	 * first "=".
	 */
	public static RailDetailFragment newInstance(String link, String[] ids, String name) {
		RailDetailFragment fragment = new RailDetailFragment();
		Bundle args = new Bundle();
		args.putString("link", link);
		args.putStringArray("ids", ids);
		args.putString("name", name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		link = getArguments().getString("link");
		name = getArguments().getString("name");
		// Takes everything after the first "=": "station=42" gives 42. With no "=" indexOf returns
		// -1, so the whole link is parsed, and a non-numeric rest throws NumberFormatException.
		stationId = Integer.parseInt(link.substring(link.indexOf("=") + 1));
		// The factory carries the id into the view model, so the id must be parsed first;
		// ViewModelProviders returns the same instance for this fragment when its view is rebuilt.
		viewModel = ViewModelProviders.of(this, new StationViewModel.Factory(getActivity().getApplication(), stationId))
				.get(StationViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rail_detail, container, false);
		((TextView) view.findViewById(R.id.stationName)).setText(name);
		final TextView message = view.findViewById(R.id.message);
		final TextView lastUpdated = view.findViewById(R.id.lastUpdated);
		final TextView timings = view.findViewById(R.id.timings);
		final View progress = view.findViewById(R.id.progress);

		RecyclerView results = view.findViewById(R.id.results);
		results.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		final TrainResultsAdapter adapter = new TrainResultsAdapter();
		AssetManager assets = inflater.getContext().getAssets();
		// Roboto fills two of the adapter's typeface slots, so one instance is created and passed
		// twice.
		Typeface roboto = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf");
		adapter.setTypefaces(Typeface.createFromAsset(assets, "fonts/Storopia.ttf"),
				Typeface.createFromAsset(assets, "fonts/MetroSign.ttf"), roboto, roboto,
				Color.BLACK, getResources().getColor(R.color.train_results_plain_time));
		results.setAdapter(adapter);

		// Every observer is bound to the view's lifecycle, so it stops when the view is destroyed
		// and the next onCreateView adds fresh ones without stacking them.
		viewModel.getPredictions().observe(getViewLifecycleOwner(), new Observer<List<TrainDepartureGroup>>() {
			@Override
			public void onChanged(List<TrainDepartureGroup> groups) {
				adapter.setItems(groups);
			}
		});
		viewModel.getNoPredictions().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean none) {
				// A null flag counts as false, so the message stays hidden until the view model
				// sets it to true.
				message.setVisibility(Boolean.TRUE.equals(none) ? View.VISIBLE : View.GONE);
			}
		});
		viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean loading) {
				progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
			}
		});
		viewModel.getLastUpdated().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String time) {
				lastUpdated.setText(time);
			}
		});
		viewModel.getEtaEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean eta) {
				// Display settings change how every row draws, so each one rebinds the whole list.
				adapter.setShowClock(Boolean.TRUE.equals(eta));
				adapter.notifyDataSetChanged();
			}
		});
		viewModel.getDestFont().observe(getViewLifecycleOwner(), new Observer<Integer>() {
			@Override
			public void onChanged(Integer font) {
				adapter.setFontStyle(font);
				adapter.notifyDataSetChanged();
			}
		});
		viewModel.getUrgencyConfig().observe(getViewLifecycleOwner(), new Observer<Integer>() {
			@Override
			public void onChanged(Integer urgency) {
				// Urgency 0 colours the minutes; the other row keeps them plain.
				adapter.setAnimationsEnabled(urgency == 0);
				adapter.notifyDataSetChanged();
			}
		});
		// Kept in a variable so the stations observer can run it again with the current timings.
		final Observer<StationTiming[]> showTimings = new Observer<StationTiming[]>() {
			@Override
			public void onChanged(StationTiming[] week) {
				// The week starts on Monday; Calendar counts Sunday as 1.
				StationTiming today = week == null ? null : week[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7];
				timings.setText(today == null ? "" : getString(R.string.rail_first_trains, trains(today.firstTrains))
						+ "\n" + getString(R.string.rail_last_trains, trains(today.lastTrains)));
			}
		};
		viewModel.getStationTimings().observe(getViewLifecycleOwner(), showTimings);
		// Destinations are named from the stations the feed refresh keeps.
		RailRepository.getInstance(RailDatabase.getInstance(getActivity())).getAllStations()
				.observe(getViewLifecycleOwner(), new Observer<List<StationEntity>>() {
			@Override
			public void onChanged(List<StationEntity> loaded) {
				stations = loaded;
				// The timings may arrive before the station list; without this re-run they would
				// keep bare times until the timings changed again.
				showTimings.onChanged(viewModel.getStationTimings().getValue());
			}
		});
		viewModel.getStation().observe(getViewLifecycleOwner(), new Observer<TrainStation>() {
			@Override
			public void onChanged(TrainStation station) {
				favorite = station;
				// Rebuilding the menu makes onPrepareOptionsMenu set the favourite title from the
				// new value.
				getActivity().invalidateOptionsMenu();
			}
		});
		viewModel.getElevatorIncidents().observe(getViewLifecycleOwner(), new Observer<ElevatorIncident[]>() {
			@Override
			public void onChanged(ElevatorIncident[] loaded) {
				incidents = loaded;
			}
		});
		viewModel.getStationInfo().observe(getViewLifecycleOwner(), new Observer<StationDetail>() {
			@Override
			public void onChanged(StationDetail detail) {
				stationInfo = detail;
			}
		});
		return view;
	}

	/** Each train as its time and the name of its destination station. */
	private String trains(List<String[]> trains) {
		// Each entry is read as [time, key]. The key is compared with each station's getNameKo,
		// and the first match appends a space and that station's getSortKey. With no match only
		// the time is written, entries are joined by ", ", and an empty list gives "".
		StringBuilder text = new StringBuilder();
		for (String[] train : trains) {
			text.append(text.length() > 0 ? ", " : "").append(train[0]);
			for (StationEntity station : stations) {
				if (train[1].equals(station.getNameKo())) {
					text.append(' ').append(station.getSortKey());
					break;
				}
			}
		}
		return text.toString();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rail_results, menu);
		inflater.inflate(R.menu.results_settings, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// favorite stays null until the station observer fires, so the first menu shows the add
		// title.
		menu.findItem(R.id.favorite).setTitle(favorite != null ? R.string.favorite_remove : R.string.favorite_add);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Branches that open a dialog set dialog and fill args, then fall through to the shared
		// show call at the end; the other branches return early.
		Bundle args = new Bundle();
		int dialog;
		if (item.getItemId() == R.id.favorite) {
			// An existing favourite goes through toggleFavorite and a missing one through
			// addFavorite; the title changes when the station observer next reports.
			if (favorite != null) {
				viewModel.toggleFavorite();
			} else {
				viewModel.addFavorite();
			}
			return true;
		} else if (item.getItemId() == R.id.outages) {
			dialog = 401;
			args.putString("id", Integer.toString(stationId));
			args.putParcelableArray("incidents", incidents);
		} else if (item.getItemId() == R.id.amenities) {
			dialog = 405;
			args.putInt("id", stationId);
			if (stationInfo != null) {
				args.putString("mp", stationInfo.getStationName());
				args.putString("dp", stationInfo.getStationCode());
				args.putString("rp", stationInfo.getStationNameEn());
				args.putString("cs", stationInfo.getAddress());
				args.putString("bs", stationInfo.getPhone());
				args.putString("br", stationInfo.getMemo());
				args.putString("bl", stationInfo.getNote());
			}
		} else if (item.getItemId() == R.id.shortcut) {
			dialog = 404;
			args.putString("link", link);
			args.putString("name", name);
		} else if (item.getItemId() == R.id.fonts) {
			dialog = 406;
		} else if (item.getItemId() == R.id.menu_config || item.getItemId() == R.id.menu_config_eta) {
			startActivity(new Intent(getActivity(), MetroPreferencesActivity2.class)
					.putExtra("key", item.getItemId() == R.id.menu_config ? 2 : 5));
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
		// The tag includes the dialog number, for example "rail_results_401" for the outages item.
		DialogFactory.createFragmentWithArgs(getActivity(), dialog, args).show(getParentFragmentManager(), "rail_results_" + dialog);
		return true;
	}
}
