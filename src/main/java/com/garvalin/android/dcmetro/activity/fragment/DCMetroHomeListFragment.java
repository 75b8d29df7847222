/*
 * Home menu list. The adapter comes from MenuIconAdapter.createMenu, and taps forward the tapped
 * Span's marker to the host activity through Callbacks. The host must implement Callbacks or
 * attaching fails. After detach, a no-op implementation takes its place. The checked row position
 * is saved in the instance state and checked again when the view is recreated.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.analytics.TrackedSupportFragment;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter2.MenuIconAdapter;
import com.garvalin.android.dcmetro.activity.adapter2.Span;

public class DCMetroHomeListFragment extends TrackedSupportFragment {
	private static final String TAG = DCMetroHomeListFragment.class.getName();
	/**
	 * Bundle key under which the checked row survives configuration changes.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	public interface Callbacks {
		public void onItemSelected(int marker);
	}

	private static Callbacks DUMMY_CALLBACKS = new Callbacks() {
		@Override
		public void onItemSelected(int id) {
		}
	};

	private Callbacks callbacks = DUMMY_CALLBACKS;
	private int activatedPosition = ListView.INVALID_POSITION;

	/**
	 * INVALID_POSITION unchecks the previously stored row, and any other value checks that row.
	 * Either way the value is stored for saving.
	 */
	private void setActivatedPosition(int position) {
		Log.d(TAG, "setActivatedPosition: " + position);
		if (position == ListView.INVALID_POSITION) {
			// Uses getListView, so it may only be called once the list view exists, as it is from
			// onViewCreated.
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}
		activatedPosition = position;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (Callbacks) activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Activities containing this fragment must implement its callbacks.
		if (!(context instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (Callbacks) context;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(MenuIconAdapter.createMenu(getActivity()));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = DUMMY_CALLBACKS;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is written when no row is checked, so the restore step in onViewCreated finds no
		// key and leaves the list unchecked.
		if (activatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		// The cache color hint is set to the same color as the background so the list keeps one
		// uniform color while scrolling.
		int backgroundColor = getActivity().getResources().getColor(R.color.home_list_background);
		ListView lv = getListView();
		lv.setBackgroundColor(backgroundColor);
		lv.setCacheColorHint(backgroundColor);
		lv.setDrawingCacheEnabled(true);

		// A null divider removes the lines between menu rows.
		lv.setDivider(null);

	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
	                                long id) {
		super.onListItemClick(listView, view, position, id);

		MenuIconAdapter adapter = (MenuIconAdapter) listView.getAdapter();
		// The adapter's items must be Span objects; the marker, not the row position, identifies
		// the menu entry to the host.
		Span span = (Span) adapter.getItem(position);
		callbacks.onItemSelected(span.marker);
	}

	/**
	 * Must be called after the list view exists. Single-choice mode lets setItemChecked mark the
	 * active row.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}
}
