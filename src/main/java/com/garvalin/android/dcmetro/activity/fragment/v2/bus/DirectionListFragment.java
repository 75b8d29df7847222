/*
 * List screen of bus directions built on BaseRecyclerFragment. It observes the view model's
 * directions and refreshing flag to fill the adapter and to toggle the refresh spinner and empty
 * view. Swipe-to-refresh asks the view model to reload directions. Tapping a direction stores it
 * in the view model and pushes BusStopListFragment. Pressing Back clears the selected route before
 * normal back handling runs.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import app.transit.model.ListItem;

import java.util.List;

public class DirectionListFragment extends BaseRecyclerFragment<BusDirection> {
	public static final String TAG = DirectionListFragment.class.getSimpleName();
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if (rootView != null) {
			// Setup key listener so we know what Back is being pressed
			rootView.setFocusableInTouchMode(true);
			rootView.requestFocus();
			rootView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					Log.d(TAG, "Key Pressed: " + keyCode + "; Back is: " + KeyEvent.KEYCODE_BACK);
					// The listener runs for both key-down and key-up, so the route may be cleared
					// twice. Returning false never consumes the event, so Back still pops the back
					// stack.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (viewModel != null) {
							// Clear route selection
							viewModel.setSelectedRoute(null);
						}
					}
					return false;
				}
			});
		}
		
		return rootView;
	}
	
	@Override
	protected void onItemClick(ListItem item) {
		Log.d(TAG, "->doItemClick(): " + item.getName() + " PK: " + item.getId());
		
		// We need to cast object type, which may not be ideal
		if (item instanceof BusDirection) {
			// Save direction to viewmodel
			viewModel.setSelectedDirection((BusDirection) item);
			
			// Start stop list
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				fm.saveFragmentInstanceState(DirectionListFragment.this);
				FragmentTransaction ft = fm.beginTransaction();
				ft.addToBackStack(TAG);
				// BusStopListFragment replaces the content container. The back stack entry named
				// TAG brings this list back on Back.
				ft.replace(R.id.next_bus_content, new BusStopListFragment());
				ft.commit();
			}
		}
	}

	@Override
	protected void refreshData() {
		Log.d(TAG, "->refreshData()");
		viewModel.refreshDirections();
	}

	@Override
	protected void subscribeToData() {
		Log.d(TAG, "->subscribeToData()");
        
		// The adapter gets the list even when it is null. A non-empty list hides the empty view;
		// showing it is left to the refreshing observer.
		viewModel.getDirections().observe(this, new Observer<List<BusDirection>>() {
			@Override
			public void onChanged(List<BusDirection> directions) {
				// Loop through list to see items
				if (directions != null) {
					for (BusDirection direction : directions) {
						Log.d(TAG, "Direction: " + direction.getLineName());
						Log.d(TAG, "Direction: " + direction.getName());
					}
				}
				// Set new data in adapter
				adapter.setItems(directions);
				if (directions != null && directions.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
				}
			}
		});
		
		viewModel.getDirectionsRefreshing().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean refresh_indicator) {
				// When refreshing ends or the flag is null, the spinner stops and the empty view
				// follows the adapter's item count.
				if (refresh_indicator != null && refresh_indicator) {
					refreshLayout.setRefreshing(true);
				} else {
					// Hide regardless
					refreshLayout.setRefreshing(false);
					// Check if empty and show list
					if (adapter.getItemCount() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

}
