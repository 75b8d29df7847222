/*
 * Base for fragments that react to station picks, giving each one shared routing to a station's
 * next-train results. In onCreate it records whether the host activity has a detail container,
 * meaning a two-pane layout. onStationSelected then either swaps a RailDetailFragment into that
 * container or starts NextTrainResultsActivity, with the same three values in both cases.
 * onLineSelected does nothing here.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.transit.dto.FavoriteStopGroup;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextTrainResultsActivity;
import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.garvalin.android.dcmetro.activity.fragment.listener.StationListener;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements StationListener {
	private static final String          TAG      = BaseFragment.class.getSimpleName();
	/**
	 * Set once in onCreate from the host layout; a subclass that reads it before super.onCreate
	 * runs sees false.
	 */
	protected            boolean twoPane = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the activity's view hierarchy to include the container by the time this fragment
		// is created; otherwise the single-pane path is used.
		twoPane = getActivity().findViewById(R.id.feature_detail_container) != null;
	}

	@Override
	public void onLineSelected(FavoriteStopGroup favoriteStopGroup) {

	}

	@Override
	public void onStationSelected(StationEntity station) {

		FragmentActivity activity = getActivity();

		// A detached fragment has no activity, so the selection is dropped rather than risking a
		// crash.
		if (activity != null) {
			// Names are kept in a fixed order (Korean, English, Japanese) with null names skipped,
			// so a station with only nameEn yields a one-element array.
			List<String> nameList = new ArrayList<>(1);

			if (station.nameKo != null) {
				nameList.add(station.nameKo);
			}
			if (station.nameEn != null) {
				nameList.add(station.nameEn);
			}
			if (station.nameJp != null) {
				nameList.add(station.nameJp);
			}

			String[] stationIds = nameList.toArray(new String[nameList.size()]);

			Log.d(TAG, "Setting Station ID: " + station.id);

			if (twoPane) {
				// In two-pane mode, show the detail view in this activity by adding or replacing
				// the detail fragment using a fragment transaction.
				RailDetailFragment fragment = RailDetailFragment.newInstance(Integer.toString(station.id),
						stationIds,
						station.sortKey);

				FragmentTransaction fm = activity.getSupportFragmentManager().beginTransaction();
				// The back-stack entry is named after the concrete subclass, so Back restores the
				// previous detail pane.
				fm.addToBackStack(this.getClass().getSimpleName());
				fm.replace(R.id.feature_detail_container, fragment);
				fm.commit();
			} else {
				// The extras "link", "ids" and "name" carry the same id string, name array and
				// sortKey that the two-pane branch passes to RailDetailFragment.newInstance.
				Intent intent = new Intent(activity, NextTrainResultsActivity.class);
				intent.putExtra("link", Integer.toString(station.id));
				intent.putExtra("ids", stationIds);
				intent.putExtra("name", station.sortKey);
				startActivity(intent);
			}


		}
	}
}
