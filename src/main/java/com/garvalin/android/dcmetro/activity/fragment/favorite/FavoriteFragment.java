/*
 * Shows the user's favorite stop groups in a list and keeps that list in sync with
 * FavoritesViewModel. onCreate creates the adapter and the view model first, so that
 * onActivityCreated can subscribe to the favorites LiveData and push each non-null emission into
 * the adapter. A long press opens a manage dialog whose delete and rename callbacks go back to the
 * view model. On pause, if the inherited dataChanged flag is set, the adapter's current order is
 * written back as favorite positions.
 */
package com.garvalin.android.dcmetro.activity.fragment.favorite;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garvalin.android.dcmetro.activity.adapter.FavoritesAdapter2;
import com.garvalin.android.dcmetro.activity.fragment.list.AdapterListFragment;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;
import app.transit.dto.FavoriteStopGroup;
import app.viewmodel.station.FavoritesViewModel;

import java.util.List;

/**
 * Favorite Fragment
 *
 */
public class FavoriteFragment extends AdapterListFragment {
    /**
     * Log tag taken from the class name.
     */
    private final static String TAG = FavoriteFragment.class.getSimpleName();

    /**
     * Created in onCreate and then shared by the LiveData subscription, the dialog callbacks and
     * the save step in onPause.
     */
    private FavoritesViewModel viewModel;

    public FavoriteFragment() {}

    /**
     * Builds the manage dialog from the first station of the pressed group; nothing happens when
     * the fragment has no activity.
     */
    @Override
    public void onStationLongClick(FavoriteStopGroup item) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            StationEntity station = null;
            // Only the first station is used. A group with a null or empty station list returns
            // here, before any dialog is built.
            if (item.stations != null && item.stations.size() > 0) {
                station = item.stations.get(0);
                Log.d(TAG,"onStationLongClick: " + station.getName());
            } else {
                return;
            }
            // The dialog gets the station's sort key, the favorite's custom name and the
            // favorite's id under these keys.
            Bundle data = new Bundle();
            data.putString("NAME", station.getSortKey());
            data.putString("CUSTOM_NAME", item.favorite.getCustomName());
            data.putInt("ID", item.favorite.getId());
            DialogFactory.FavoriteManageDialog dlg = (DialogFactory.FavoriteManageDialog) DialogFactory.createFragmentWithArgs(activity, 501, data);
            // Both callbacks pass the id reported by the dialog straight to the view model, which
            // does the delete or rename.
            dlg.setListener(new DialogFactory.FavoriteManageDialog.FavoriteListener() {
                @Override
                public void onDelete(int stationId) {
                    viewModel.deleteFavorite(stationId);
                }

                @Override
                public void onRename(int stationId, String name) {
                    viewModel.renameFavorite(stationId, name);
                }
            });

            // Without a fragment manager the dialog is built but never shown.
            FragmentManager fragManager = getFragmentManager();
            if (fragManager != null) {
                dlg.show(fragManager, "favorite_long_click");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each non-null list replaces the adapter's items. A null emission is only logged, so the
        // previous items stay on screen.
        final Observer<List<FavoriteStopGroup>> objectObserver = new Observer<List<FavoriteStopGroup>>() {
            @Override
            public void onChanged(final List<FavoriteStopGroup> records) {
                if (records != null) {
                    Log.d(TAG, "Observer->onChanged(): Records: " + records.size());
                    ((FavoritesAdapter2) adapter).setItems(records);
                    Log.d(TAG, "Observer->onChanged(): Called Set Objects");
                } else {
                    Log.d(TAG, "Observer->onChanged(): Records: null");
                }
            }
        };
        // The fragment itself is the lifecycle owner. viewModel is already set here because
        // onCreate runs before onActivityCreated.
        viewModel.getFavorites().observe(this, objectObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned to the adapter field inherited from AdapterListFragment, which the observer and
        // onPause cast back to FavoritesAdapter2.
        adapter = new FavoritesAdapter2(this, this);
        viewModel = ViewModelProviders.of(this).get(FavoritesViewModel.class);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "->onPause mAdapterDataChanged: " + dataChanged);
        // The order is saved only when the inherited dataChanged flag is set; otherwise pausing
        // writes nothing.
        if (dataChanged) {
            List<FavoriteStopGroup> objects = ((FavoritesAdapter2) adapter).getItems();
            TrainStation[] mo = new TrainStation[objects.size()];
            if (objects != null) {
                Log.d(TAG, "objects: " + objects.size());
                // Each favorite's position becomes its index in the adapter list, so the array
                // follows the on-screen order. For example, the third row gets position 2 and goes
                // into mo[2].
                int k = 0;
                for (Object obj : objects) {
                    FavoriteStopGroup stopGroup = (FavoriteStopGroup) obj;
                    TrainStation station = stopGroup.favorite;
                    station.setPosition(k);
                    mo[k] = station;
                    k++;
                }
            }
            // The whole favorites set is replaced with the renumbered array.
            viewModel.replaceFavorites(mo);
        }

        // The parent onPause runs after the order has been handed to the view model.
        super.onPause();
    }
}
