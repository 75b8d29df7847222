/*
 * Lets the user look up arrivals by typing a stop number, or browse routes, using a
 * BusSelectionViewModel shared with the host activity. onCreateView inflates the layout and wires
 * the buttons. onActivityCreated then gets the activity-scoped view model and attaches observers
 * that show the progress bar and enable or disable the refresh and choose-route buttons as loading
 * runs and data appears. The go button checks the typed stop id. If the activity layout has a
 * detail container, it swaps in a BusResultsFragment; otherwise it starts NextBusResultsActivity.
 * Choose-route pushes a BusListFragment into the same content container.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextBusResultsActivity;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.providers.art.ARTAgency;
import app.nextbus.db.NextBusDbHelper;
import app.bus.viewmodel.BusSelectionViewModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

/**
 * NextBus fragment
 */
public class ArtBusFragment extends Fragment {
	/**
	 * Also used as the back stack entry name for every transaction this fragment commits.
	 */
	public static final String TAG = ArtBusFragment.class.getSimpleName();

	/**
	 * These views are assigned in onCreateView, which runs before onActivityCreated attaches the
	 * observers, so the observers can use them without null checks.
	 */
	private Button refreshButton = null;
	private Button chooseRouteButton = null;
	private Button goButton = null;
	private EditText stopNumberEdit = null;
	private SmoothProgressBar progressBar = null;
	
	/**
	 * Scoped to the activity, so sibling fragments that get it from the same activity share its
	 * loader state and route data.
	 */
	private BusSelectionViewModel viewModel;
	
	private void subscribeToData() {
		viewModel.getLoaderRunning().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean running_indicator) {
				// A null value counts as "not running": it hides the bar and re-enables both
				// buttons.
				if (running_indicator != null && running_indicator) {
					// Disable refresh
					progressBar.setVisibility(View.VISIBLE);
					refreshButton.setEnabled(false);
					chooseRouteButton.setEnabled(false);
				}
				else {
					// Data loader just stopped running
					progressBar.setVisibility(View.GONE);
					refreshButton.setEnabled(true);
					chooseRouteButton.setEnabled(true);
				}
			}
		});
		
		// Both this observer and the loader observer write the choose-route button's enabled
		// state, so the last change delivered decides it. A null value leaves the button as it is.
		viewModel.getDataPresent().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean data_present) {
				if (data_present != null) {
					chooseRouteButton.setEnabled(data_present.booleanValue());
				}
			}
		});
		
		viewModel.getRoutes().observe(this, new Observer<List<RouteRecord>>() {
			@Override
			public void onChanged(List<RouteRecord> found_routes) {
				if (found_routes != null) {
					int size = found_routes.size();
				}
			}
		});
	}

	/**
	 * If the fragment has no activity at this point, no view model is fetched and nothing is
	 * observed.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		if (activity != null) {
			viewModel = ViewModelProviders.of(activity).get(BusSelectionViewModel.class);
			subscribeToData();
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_next_bus_art, container, false);

		// Check if running on tablet
		FragmentActivity act = getActivity();
		// Tablet mode is detected by whether the host activity's layout contains
		// feature_detail_container. The go button repeats the same check on each click.
		boolean dual_pane = false;
		if (act != null) {
			View layout = act.findViewById(R.id.feature_detail_container);
			if (layout != null) {
				// Running on tablet mode
				dual_pane = true;
			}
		}

		// Show header view on tablets
		if (dual_pane) {
			View header_view = rootView.findViewById(R.id.header);
			header_view.setVisibility(View.VISIBLE);
		}
		
		// Set message text
		TextView message_tv = (TextView)rootView.findViewById(R.id.message);
		// Fixed text that tells the user to refresh the route data when a route or stop is
		// missing.
		message_tv.setText("ART route data may need to be periodically updated. If you cannot find your route or stop, refresh the data and try again.");
		
		// Find stop number view
		stopNumberEdit = (EditText)rootView.findViewById(R.id.edit_stop_number);

		// Get handle to help button
		View help_button = rootView.findViewById(R.id.button_help);
		help_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show help dialog
				FragmentManager fm = getFragmentManager();
				// The help dialog is only shown while the fragment has a fragment manager.
				if (fm != null) {
					DialogFactory.createFragment(getActivity(), 1001)
							.show(fm, "ART_BUS_HELP");
				}
			}
		});
		
		// Get the GO button
		goButton = (Button)rootView.findViewById(R.id.button_go_stop);
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hide keyboard before doing anything
	            hideKeyboard();
				
	            // Hiding the keyboard first keeps it from staying over the toast or the next
	            // screen.
	            String stop_query = stopNumberEdit.getText().toString();
	            int query_length = stop_query.length();
	            // Only the length is checked. For example, "1234" is rejected with a toast and
	            // nothing starts, while "12345" or any longer text passes with no check on its
	            // content.
	            if (query_length < 5) {
	            	Toast.makeText(getActivity(), "Invalid stop id", Toast.LENGTH_SHORT).show();
	            }
	            else {
	            	Activity activity = getActivity();

	            	// Check if running on tablet
	    			boolean dual_pane = false;
	    			View layout = activity.findViewById(R.id.feature_detail_container);
	    			if (layout != null) {
	    				// Running on tablet
	    				dual_pane = true;
	    			}
	    			
	    			// Start bus activity with desired stop
	    			if (dual_pane) {
	    				// The same type value 5 is passed in the phone branch's intent, so both
	    				// paths ask for the same kind of results.
	    				BusResultsFragment fragment = BusResultsFragment.newInstance(5, stop_query);
	    				
	    				FragmentManager fm = getFragmentManager();
	    				fm.saveFragmentInstanceState(ArtBusFragment.this);
	    				FragmentTransaction ft = fm.beginTransaction();
	    				// Adding the transaction to the back stack means Back returns to this form
	    				// instead of leaving the screen.
	    				ft.addToBackStack(TAG);
	    				ft.replace(R.id.next_bus_content, fragment);
	    				ft.commit();
	    				
	    			} else {
	    				// On phones the results open as a separate activity. The extras carry the
	    				// agency name taken from a new ARTAgency, the raw stop text and the type.
	    				Intent intent = new Intent(activity, NextBusResultsActivity.class);
	    				intent.putExtra("agency", (new ARTAgency()).name);
	    				intent.putExtra("stop", stop_query);
	    				intent.putExtra("type", 5);
	    				activity.startActivity(intent);
	    			}
	            	
	            }
			}
		});

		progressBar = (SmoothProgressBar)rootView.findViewById(R.id.progress_bar_smooth);
		
		// Get the refresh button
		refreshButton = (Button)rootView.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshing is handed to the view model. This fragment only reacts to the
				// LiveData it exposes.
				viewModel.refreshRouteData();
			}
		});
		
		// Get the Choose Route button
		chooseRouteButton = (Button)rootView.findViewById(R.id.button_choose_route);
		chooseRouteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentManager fm = getFragmentManager();
				fm.saveFragmentInstanceState(ArtBusFragment.this);
				FragmentTransaction ft = fm.beginTransaction();
				ft.addToBackStack(TAG);
				// A new BusListFragment replaces the content container. The back stack entry
				// brings this form back on Back.
				ft.replace(R.id.next_bus_content, new BusListFragment());
				ft.commit();
			}
		});
		
		// Check if data exists to determine if we should enable choose button
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			fm.findFragmentByTag("ARTDataLoaderFragment");
			
			// Sets the initial state before any observer fires. A route count of zero disables
			// choose-route, and the view model observers can change it later.
			NextBusDbHelper dbhelper = NextBusDbHelper.getInstance(getActivity());
			if (dbhelper.getRouteCount() > 0) {
				chooseRouteButton.setEnabled(true);
			}
			else {
				chooseRouteButton.setEnabled(false);
			}
		}

		return rootView;
	}
	

	/**
	 * Hides the soft keyboard
	 */
	void hideKeyboard() {
		// Returns quietly when the fragment is detached or no input service exists. Otherwise it
		// uses the stop field's window token to close the keyboard.
		Context context = getContext();
		if (context == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// Hide the soft keyboard
		imm.hideSoftInputFromWindow(stopNumberEdit.getWindowToken(), 0);
	}
}
