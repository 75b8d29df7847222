/*
 * Route step of the next-bus flow. It fills the base list from the view model's routes, and its
 * refresh calls refreshRouteData. A picked route is stored in the shared view model, and the
 * content area is replaced by DirectionListFragment on the back stack, so back returns to the
 * routes.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import app.transit.model.ListItem;

import java.util.List;

/**
 * Lists the routes of the selected agency; picking one opens its direction list.
 */
public class BusListFragment extends BaseRecyclerFragment<RouteRecord> {
	public static final String TAG = BusListFragment.class.getSimpleName();

	@Override
	protected void onItemClick(ListItem item) {
		Log.d(TAG, "->doItemClick(): " + item.getName());

		// Items that are not RouteRecord are only logged.
		if (item instanceof RouteRecord) {
			// Stored before the transaction, so the selection is already in the view model when
			// the direction list is created.
			viewModel.setSelectedRoute((RouteRecord) item);

			FragmentManager fm = getFragmentManager();
			// Null when the fragment is detached; the route is then stored but no screen opens.
			if (fm != null) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.addToBackStack(TAG);
				ft.replace(R.id.next_bus_content, new DirectionListFragment());
				ft.commit();
			}
		}
	}

	@Override
	protected void refreshData() {
		viewModel.refreshRouteData();
	}

	@Override
	protected void subscribeToData() {
		viewModel.getRoutes().observe(this, new Observer<List<RouteRecord>>() {
			@Override
			public void onChanged(List<RouteRecord> routes) {
				adapter.setItems(routes);
				// Data only hides the empty view. Showing it is left to the loading observer, so
				// an empty list during a load does not flash the message.
				if (routes != null && routes.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
				}
			}
		});

		viewModel.getRoutesLoading().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean loading) {
				refreshLayout.setRefreshing(loading != null && loading);
				// When loading ends (false or null) the empty view follows the adapter's count: 0
				// routes shows it, any routes hide it.
				if (loading == null || !loading) {
					emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
}
