/*
 * Shows a swipe-to-refresh list of Schedule items taken from FavoriteListViewModel. onCreateView
 * sets up the refresh layout, its swipe listener, the RecyclerView and its adapter.
 * onActivityCreated then gets the view model, subscribes to its favorites, and starts a refresh
 * only on a fresh start. Each non-null result replaces the adapter's items and stops the refresh
 * indicator.
 */
package com.garvalin.android.dcmetro.activity.fragment.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter.StationAdapter;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;
import app.viewmodel.favorites.FavoriteListViewModel;

import java.util.List;

public class RefreshRecyclerFragment extends Fragment {
    private SwipeRefreshLayout refreshLayout;
    private StationAdapter stationAdapter;
    private FavoriteListViewModel viewModel;

    /**
     * A null list is ignored, so the adapter keeps its items and a running indicator keeps
     * spinning.
     */
    private void observeStations() {
        viewModel.getFavorites().observe(this, new Observer<List<Schedule>>() {
            @Override
            public void onChanged(List<Schedule> stations) {
                if (stations != null) {
                    stationAdapter.setItems(stations);
                    // The indicator stops only when data arrives, both for a swipe and for the
                    // initial refresh.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(FavoriteListViewModel.class);
        observeStations();

        // savedInstanceState is null only on first creation. After recreation no refresh starts,
        // and the list relies on the view model's current data.
        if (savedInstanceState == null) {
            refreshLayout.setRefreshing(true);
            viewModel.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_recycler, container, false);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // A swipe only asks the view model to refresh; the observer above shows the results and
        // stops the indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()  {
            @Override
            public void onRefresh() {
                viewModel.refresh();
            }
        });
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        stationAdapter = new StationAdapter();
        recyclerView.setAdapter(stationAdapter);
        TextView tv = view.findViewById(R.id.message);
        // The message view is shown only if the layout contains one.
        if (tv != null) { tv.setVisibility(View.VISIBLE); }

        return view;
    }
}
