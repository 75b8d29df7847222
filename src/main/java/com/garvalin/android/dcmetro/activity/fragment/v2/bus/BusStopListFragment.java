/*
 * Lists the stops for the agency, route and direction already chosen in the shared view model, and
 * opens arrival results when a stop is tapped. The tap handler reads the agency, route and
 * direction back from the view model and either swaps a results fragment into the content pane
 * (dual pane) or starts NextBusResultsActivity. The stops and loading LiveData drive the adapter,
 * the refresh spinner and the empty view. The back key clears the selected direction before normal
 * back handling runs.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.garvalin.android.dcmetro.activity.NextBusResultsActivity;
import com.garvalin.dcmetro.data.db.entity.StopRecord;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import app.transit.model.ListItem;

import java.util.List;

public class BusStopListFragment extends BaseRecyclerFragment<StopRecord> {

    public static final String TAG = BusStopListFragment.class.getSimpleName();

    private boolean dualPane = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fragment View
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Dual pane is decided once per view creation, by whether the host activity's layout
        // contains feature_detail_container.
        Activity activity = getActivity();
        if (activity != null) {
            View routeLayout = activity.findViewById(R.id.feature_detail_container);
            dualPane = routeLayout != null;
        }

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // onKey fires for both the key-down and key-up events, so the direction is
                    // cleared on each; returning false leaves the back press unconsumed so the
                    // host still handles it.
                    if (i == KeyEvent.KEYCODE_BACK) {
                        if (viewModel != null) {
                            viewModel.setSelectedDirection(null);
                        }
                        return false;
                    }
                    return false;
                }
            });
        }
        return view;
    }


    @Override
    protected void onItemClick(ListItem item) {
        Log.d(TAG, "->doItemClick(): " + item.getName());

            if (item instanceof StopRecord) {
                // The stop is recorded in the view model first, so it is kept even when the
                // navigation below is skipped.
                viewModel.setStop((StopRecord) item);

                AgencyRecord type = viewModel.getAgency().getValue();
                RouteRecord route = viewModel.getRoute().getValue();
                BusDirection direction = viewModel.getDirection().getValue();
                StopRecord stop = (StopRecord) item;

                // If any of agency, route or direction is still null, the click only records the
                // stop and opens nothing.
                if (type != null && route != null && direction != null) {
                    if (dualPane) {
                        // Codes come first (agency line number, route code, direction line name,
                        // stop code), followed by their display names.
                        BusResultsFragment fragment = BusResultsFragment.newInstanceWithAll(
                                type.getLineNo(),
                                route.getCode(),
                                direction.getLineName(),
                                stop.getCode(),
                                type.getTitle(),
                                route.getName(),
                                direction.getName(),
                                stop.getName());

                        FragmentManager manager = getFragmentManager();
                        if (manager != null) {
                            // This fragment's state is saved before the results fragment replaces
                            // the content pane.
                            manager.saveFragmentInstanceState(this);
                            FragmentTransaction transaction = manager.beginTransaction();
                            // Adding to the back stack lets back return from the results to this
                            // stop list.
                            transaction.addToBackStack(TAG);
                            transaction.replace(R.id.next_bus_content, fragment);
                            transaction.commit();
                        }
                    } else {
                        Context context = getContext();
                        if (context != null) {
                            // The extras carry the same values as the dual-pane arguments, with
                            // "type" holding the agency line number and "agency" its title.
                            Intent intent = new Intent(context, NextBusResultsActivity.class);
                            intent.putExtra("agency", type.getTitle());
                            intent.putExtra("route", route.getCode());
                            intent.putExtra("direction", direction.getLineName());
                            intent.putExtra("stop", stop.getCode());
                            intent.putExtra("routeName", route.getName());
                            intent.putExtra("directionName", direction.getName());
                            intent.putExtra("stopName", stop.getName());
                            intent.putExtra("type", type.getLineNo());
                            context.startActivity(intent);
                        }
                    }
                }
            }
    }

    @Override
    protected void refreshData() {
        Log.d(TAG, "->refreshData()");
        viewModel.refreshStops();
    }

    @Override
    protected void subscribeToData() {
        Log.d(TAG, "->subscribeToData()");
        viewModel.getStops().observe(this, new Observer<List<StopRecord>>() {
            @Override
            public void onChanged(List<StopRecord> stops){
                Log.d(TAG, "Stops: " + stops);
                adapter.setItems(stops);
                // The empty view is only hidden here; it is shown again only when loading finishes
                // with an adapter count of 0, which keeps it from appearing while a load is still
                // running.
                if (stops != null && stops.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {

                // A null loading value counts as not loading.
                if ((b != null) && b) {
                    refreshLayout.setRefreshing(true);

                } else {
                    refreshLayout.setRefreshing(false);
                    emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }

            }
        });


    }
}
