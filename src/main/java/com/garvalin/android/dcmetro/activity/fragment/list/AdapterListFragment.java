/*
 * Wraps a subclass's adapter in a bare RecyclerView with an ItemTouchHelper for moving rows. The
 * adapter reaches the helper in two ways: through SwipeCallback as its SwipeMoveListener, and
 * through onStartDrag, which starts a drag for a given holder. An observer on the adapter turns
 * user edits into the dataChanged flag.
 */
package com.garvalin.android.dcmetro.activity.fragment.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.fragment.BaseFragment;
import com.garvalin.android.dcmetro.activity.fragment.favorite.FavoriteFragment;
import com.garvalin.android.dcmetro.activity.fragment.favorites.FavoritesListener;
import com.garvalin.android.lib.ui.view.DragStartListener;
import com.garvalin.android.lib.ui.view.SwipeCallback;
import com.garvalin.android.lib.ui.view.SwipeMoveListener;

import app.transit.dto.FavoriteStopGroup;

/**
 * A list of favourites that the user reorders by dragging a row's handle. Subclasses set adapter,
 * which is also the list's SwipeMoveListener, before onCreateView. Rows moved or changed in the
 * adapter set dataChanged, which subclasses read in onPause to save the list.
 */
public class AdapterListFragment extends BaseFragment implements FavoritesListener, DragStartListener {

	/**
	 * Must be non-null when onCreateView runs, or registering the observer fails, and it must
	 * implement SwipeMoveListener, or the cast throws ClassCastException.
	 */
	protected RecyclerView.Adapter adapter;
	/**
	 * Only range changes and moves set it, and this class never clears it.
	 */
	protected boolean dataChanged = false;
	/**
	 * Created in onCreateView and null before it, so onStartDrag works only once the view exists.
	 */
	private ItemTouchHelper touchHelper;

	/** The rail favourites, the second page of the next train pager. */
	public static AdapterListFragment newRailFragment() {
		return new FavoriteFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = new RecyclerView(inflater.getContext());
		list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		list.setAdapter(adapter);
		touchHelper = new ItemTouchHelper(new SwipeCallback((SwipeMoveListener) adapter));
		touchHelper.attachToRecyclerView(list);
		// A whole new list (notifyDataSetChanged) is a load, not a change of the user's.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				dataChanged = true;
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				dataChanged = true;
			}
		});
		return list;
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		touchHelper.startDrag(viewHolder);
	}

	@Override
	public void onStationLongClick(FavoriteStopGroup item) {
	}
}
