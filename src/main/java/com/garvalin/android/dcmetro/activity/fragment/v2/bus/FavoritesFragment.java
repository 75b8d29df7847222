/*
 * Shows the saved favorite stops and lets the user open, rename, delete and reorder them. onCreate
 * builds the adapter and a fragment-scoped FavoritesViewModel; onActivityCreated then starts
 * observing the favorites list, which fills the adapter. A tap opens arrival results, either in
 * the content pane when feature_detail_container exists or in NextBusResultsActivity. A long press
 * opens a manage dialog whose callbacks delete through the view model or rename in the adapter. In
 * onPause, if the inherited dataChanged flag is set, each record's line type is rewritten to its
 * list position and the list is saved.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextBusResultsActivity;
import com.garvalin.android.dcmetro.activity.adapter.FavoritesAdapter;
import com.garvalin.android.dcmetro.activity.adapter.FavoritesAdapter.FavoriteActionListener;
import com.garvalin.android.dcmetro.activity.fragment.list.AdapterListFragment;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory.FavoriteManageDialog;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;
import app.bus.viewmodel.FavoritesViewModel;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends AdapterListFragment implements FavoriteActionListener {

    private static final String TAG = FavoritesFragment.class.getSimpleName();

    private FavoritesViewModel viewModel;

    private boolean dualPane = false;


    // Apply Observed Favorites
    private void observeFavorites() {
        // A null list is only logged, so the adapter keeps whatever items it showed before.
        viewModel.getFavorites().observe(this,
                new Observer<List<FavoriteRecord>>() {
                    @Override
                    public void onChanged(List<FavoriteRecord> favoriteRecords) {
                        if (favoriteRecords != null) {
                            Log.d(TAG, "Observer->onChanged(): Records: " + favoriteRecords.size());
                            ((FavoritesAdapter) adapter).setItems(favoriteRecords);
                            Log.d(TAG, "Observer->onChanged(): Called Set Objects");
                        } else {
                            Log.d(TAG, "Observer->onChanged(): Records: null");
                        }
                    }
                });
    }


    @Override
    public void onItemLongClick(final FavoriteRecord item) {
        FragmentActivity activity = getActivity();
        if (activity != null && item != null) {
            Log.d(TAG, "onLongClick: " + item.getPhone());
            // The dialog receives the phone field under "NAME", the name under "CUSTOM_NAME", and
            // the station id narrowed to int under "ID"; ids beyond the int range would wrap.
            Bundle args = new Bundle();
            args.putString("NAME", item.getPhone());
            args.putString("CUSTOM_NAME", item.getName());
            args.putInt("ID", (int) item.getStationId());
            // The cast relies on the factory returning a FavoriteManageDialog for id 501; any
            // other type throws ClassCastException here.
            FavoriteManageDialog fragment = (FavoriteManageDialog) DialogFactory.createFragmentWithArgs(
                    activity,
                    501,
                    args);
            fragment.setListener(new FavoriteManageDialog.FavoriteListener() {
                @Override
                public void onDelete(int id) {
                    // Deletion uses the captured item rather than the id passed to the callback.
                    viewModel.deleteFavorite(item);
                }

                @Override
                public void onRename(int id, String name) {
                    // A rename changes the item name in the adapter only; the view model is not
                    // called from here.
                    FavoritesAdapter a = (FavoritesAdapter) adapter;
                    a.setItemName(item.getStationId(), name);
                }
            });

            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                fragment.show(manager, "favorite_long_click");
            }
        }
    }

    @Override
    public void onItemClick(FavoriteRecord item) {
        String stopId = item.getLineName();
        // The stop id comes from the line name field, falling back to the color field when the
        // line name is null, empty or whitespace.
        if (org.apache.commons.lang3.StringUtils.isBlank(stopId)) {
            stopId = item.getColor();
        }

        if (dualPane) {
            // No agency title is available for a favorite, so null is passed; the phone field
            // serves as the stop name.
            BusResultsFragment fragment = BusResultsFragment.newInstanceWithAll(
                    item.getOrder(),
                    item.getNextStation(),
                    item.getPrevStation(),
                    stopId,
                    null,
                    item.getNameEn(),
                    item.getAddress(),
                    item.getPhone());

            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.saveFragmentInstanceState(this);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.addToBackStack(TAG);
                transaction.replace(R.id.next_bus_content, fragment);
                transaction.commit();
            }
        } else {
            Context context = getContext();
            if (context != null) {
                Intent intent = new Intent(context, NextBusResultsActivity.class);
                // The cast selects the String overload of putExtra; a bare null would be
                // ambiguous.
                intent.putExtra("agency", (String)null);
                intent.putExtra("route", item.getNextStation());
                intent.putExtra("direction", item.getPrevStation());
                intent.putExtra("stop", stopId);
                intent.putExtra("routeName", item.getNameEn());
                intent.putExtra("directionName", item.getAddress());
                intent.putExtra("stopName", item.getPhone());
                intent.putExtra("type", item.getOrder());
                context.startActivity(intent);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Manage DataLoader Live Data
        observeFavorites();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter and view model are assigned before super.onCreate, so both already exist
        // when the parent's onCreate runs.
        adapter = new FavoritesAdapter(this, this);

        // The view model is scoped to this fragment, not shared with the activity.
        viewModel = ViewModelProviders.of(this).get(FavoritesViewModel.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Check if container hosts a detail fragment to determine view type
        Activity activity = getActivity();
        if (activity != null) {
            View routeLayout = activity.findViewById(R.id.feature_detail_container);
            dualPane = routeLayout != null;
        }
        return view;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "->onPause mAdapterDataChanged: " + dataChanged);
        if (dataChanged) {
            List<FavoriteRecord> favorites = ((FavoritesAdapter) adapter).getItems();
            // A null item list is saved as an empty list.
            if (favorites == null) {
                favorites = new ArrayList<>();
            }
            Log.d(TAG, "objects: " + favorites.size());
            // Positions become the stored order; for example, three records get line types 0, 1
            // and 2 in the order they are displayed.
            for (int i = 0; i < favorites.size(); i++) {
                FavoriteRecord favoriteBusStop = favorites.get(i);
                favoriteBusStop.setLineType(i);
            }
            viewModel.updateFavorites(favorites);
        }
        // The favorites are saved before super.onPause runs.
        super.onPause();
    }
}
