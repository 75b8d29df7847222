/*
 * Abstract base for searchable list screens that share the activity-scoped BusSelectionViewModel.
 * onCreateView inflates a swipe-to-refresh recycler layout with a search field. A swipe calls
 * refreshData, and typed text filters the RecyclerItemAdapter. onActivityCreated then gets the
 * view model and calls subscribeToData, so the adapter and views already exist when subclasses
 * observe. Item taps reach onItemClick only between onResume and onPause, while the forwarding
 * listener is installed on the adapter.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter.RecyclerItemAdapter;
import app.transit.model.ListItem;
import app.bus.viewmodel.BusSelectionViewModel;

/**
 * T is the item type that the adapter holds and that subclasses feed through setItems.
 */
public abstract class BaseRecyclerFragment<T extends ListItem> extends Fragment {
	
	protected SwipeRefreshLayout refreshLayout;
	protected LinearLayout emptyLayout;
	protected EditText searchEdit;
	protected RecyclerItemAdapter<T> adapter;
	/**
	 * One static no-op listener shared by all instances. It is installed while paused so taps do
	 * nothing.
	 */
	private static RecyclerItemAdapter.ItemClickListener noOpClickListener = new RecyclerItemAdapter.ItemClickListener() {
		@Override
		public void onClick(ListItem line) {
		}
	};
	/**
	 * Forwards every tap to the subclass's onItemClick.
	 */
	protected RecyclerItemAdapter.ItemClickListener itemClickListener = new RecyclerItemAdapter.ItemClickListener() {
		@Override
		public void onClick(ListItem line) {
			onItemClick(line);
		}
	};
	protected BusSelectionViewModel viewModel;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Get and subscribe to view model data
		FragmentActivity activity = getActivity();
		// subscribeToData is called only after the view model is set, so subclasses may use
		// viewModel there without a null check.
		if (activity != null) {
			viewModel = ViewModelProviders.of(activity).get(BusSelectionViewModel.class);
			subscribeToData();
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refresh_recycler, container, false);
        
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyListLayout);
        
        // Add ability to swipe to refresh list
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		
		// Set color for animation
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent);
		
		// Get recycler view
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		
		// Specify layout manager
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(llm);
		
		// Keep adapter
		adapter = new RecyclerItemAdapter<T>();
        recyclerView.setAdapter(adapter);
        
        // Get search view
		searchEdit = (EditText) rootView.findViewById(R.id.edit);
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Pressing Enter adds a newline. Resetting the text trimmed fires this watcher
				// again with the clean text, so that pass applies the filter. For example, " 38B "
				// filters by "38B".
				if (s.toString().endsWith("\n")) {
					// Update UI to remove newline
					searchEdit.setText(s.toString().trim());
					hideKeyboard();
				}
				else {
					// Filter with updated text
					adapter.getFilter().filter(s.toString().trim());
				}
			}
		});
		
		return rootView;
    }
    
    @Override
    public void onPause() {
    	// Reset adapter click listener
    	adapter.setClickListener(noOpClickListener);
    	
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Set adapter item click listener
    	adapter.setClickListener(itemClickListener);
    }
    
    /**
	 * Hides the soft keyboard
	 */
	protected void hideKeyboard() {
		// Same guards as the stop-number screen, but it closes the keyboard through the search
		// field's window token.
		Context context = getContext();
		if (context == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// Hide the soft keyboard
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	
	/**
	 * Called only for taps while resumed. The item is passed as a ListItem, so subclasses check
	 * its type.
	 */
	protected abstract void onItemClick(ListItem item);
	
	/**
	 * Called from swipe-to-refresh. Subclasses start the reload through the view model.
	 */
	protected abstract void refreshData();
	
	/**
	 * Called once the view model is available, after the views and adapter exist.
	 */
	protected abstract void subscribeToData();
    
}
