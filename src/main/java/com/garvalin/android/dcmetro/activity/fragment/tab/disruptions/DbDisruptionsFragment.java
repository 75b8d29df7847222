/*
 * Lists rail disruptions from a DisruptionsViewModel scoped to this fragment, with pull to
 * refresh. onCreateView builds the list, the empty message and the refresh layout.
 * onActivityCreated runs after it, creates the view model and observes its disruptions and its
 * loading flag, so those views already exist when values arrive. A first creation starts a
 * refresh, and so does each pull.
 */
package com.garvalin.android.dcmetro.activity.fragment.tab.disruptions;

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
import com.garvalin.android.dcmetro.activity.adapter.AlertsAdapter;
import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;

import app.disruption.DisruptionsViewModel;

import java.util.List;

/**
 * Rail disruptions tab: the incidents DisruptionsViewModel syncs into the database, in a
 * pull-to-refresh list; the spinner follows the view model's rail loading flag.
 */
public class DbDisruptionsFragment extends Fragment {
    /**
     * The views and the adapter are set in onCreateView and used by the observers added later.
     */
    private SwipeRefreshLayout refreshLayout;
    private View emptyLayout;
    private AlertsAdapter alertsAdapter;
    private DisruptionsViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ViewModelProviders.of(this) keys the model to this fragment, so it survives a
        // configuration change but is a separate instance from the bus tab's.
        viewModel = ViewModelProviders.of(this).get(DisruptionsViewModel.class);
        viewModel.getRailDisruptions().observe(this, new Observer<List<DisruptionEntity>>() {
            @Override
            public void onChanged(List<DisruptionEntity> disruptions) {
                alertsAdapter.setItems(disruptions);
                // Visibility follows each delivered list, so an empty list after a refresh shows
                // the no-results message.
                emptyLayout.setVisibility(disruptions == null || disruptions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.getRailLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                refreshLayout.setRefreshing(loading);
            }
        });

        // Only a first creation refreshes; when state is restored the observed list is shown as it
        // stands, and a pull refreshes again.
        if (savedInstanceState == null) {
            viewModel.refreshRailDisruptions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_recycler, container, false);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        emptyLayout = view.findViewById(R.id.emptyListLayout);
        ((TextView) view.findViewById(R.id.message)).setText(R.string.disruptions_no_results);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.refreshRailDisruptions();
            }
        });
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created here, before onActivityCreated observes, so setItems always has an adapter to
        // fill.
        alertsAdapter = new AlertsAdapter();
        recyclerView.setAdapter(alertsAdapter);
        return view;
    }
}
