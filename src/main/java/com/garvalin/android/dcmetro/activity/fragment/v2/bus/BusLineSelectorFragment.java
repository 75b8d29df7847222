/*
 * Shows the agencies in a spinner and keeps the spinner and the shared BusSelectionViewModel in
 * step. The view model's agency list fills BusLineAdapter. The view model's selected agency is
 * matched by id to move the spinner, and a user pick is written back with setSelectedAgency. Each
 * row shows the agency title and an icon chosen from its line number.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import app.bus.viewmodel.BusSelectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class BusLineSelectorFragment extends Fragment {
	
	private static final String TAG = BusLineSelectorFragment.class.getSimpleName();

	private BusSelectionViewModel viewModel;
	private Spinner lineSpinner = null;
	private BusLineAdapter adapter = null;
	
	private void subscribeToData() {
		// A null list is ignored, so the spinner keeps its previous rows.
		viewModel.getAgencies().observe(this, new Observer<List<AgencyRecord>>() {

			@Override
			public void onChanged(List<AgencyRecord> the_lines) {
				if (the_lines != null) {
					adapter.setLines(the_lines);
				}
			}
		});
		
		viewModel.getAgency().observe(this, new Observer<AgencyRecord>() {
			@Override
			public void onChanged(AgencyRecord selected_line) {
				// Searches the adapter for a row whose id equals the selected record's id. For
				// example, an id found at position 2 selects row 2. If no row matches, the spinner
				// is left unchanged.
				if (selected_line != null) {
					// Look for the index of the selected item
					int max = adapter.getCount();
					for (int i = 0; i < max; i++) {
						long item = adapter.getItemId(i);
						if (item == selected_line.getId()) {
							// Select this one
							lineSpinner.setSelection(i);
							break;
						}
					}
				}
			}
		});
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        viewModel = ViewModelProviders.of(getActivity()).get(BusSelectionViewModel.class);
		subscribeToData();
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_next_bus_line_selector_v2, null);
		lineSpinner = (Spinner)rootView.findViewById(R.id.spinner_line);
		adapter = new BusLineAdapter();
		lineSpinner.setAdapter(adapter);
		lineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Maps the chosen position back to its AgencyRecord and makes it the view model's
			// selected agency.
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Send line selection to view model
				AgencyRecord cur_line = (AgencyRecord) adapter.getItem(position);
				viewModel.setSelectedAgency(cur_line);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				Log.d(TAG, "->onNothingSelected");
			}
		});
		return rootView;
	}
	

    /**
     * Spinner adapter over AgencyRecord rows. Item ids are record ids, which the selected-agency
     * observer matches against.
     */
    class BusLineAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount is 0 until the first list arrives.
         */
        List<AgencyRecord> lines = new ArrayList<AgencyRecord>(0);
        private int layoutResId = R.layout.spinner_item_icon_text;

        /**
         * A non-null list is kept by reference, not copied. Null empties the current list. In both
         * cases the spinner is told to redraw.
         */
        public void setLines(List<AgencyRecord> new_lines) {
            if (new_lines != null) {
            	lines = new_lines;
            }
            else {
            	lines.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return lines.get(position).getId();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Inflates a row only when there is no view to reuse. A reused row has its text and
        	// icon overwritten below.
        	if (convertView == null) {
        		LayoutInflater inflater =  LayoutInflater.from(parent.getContext());
        		convertView = inflater.inflate(layoutResId, null);
        	}
        	TextView textView = (TextView)convertView.findViewById(R.id.text);
        	AgencyRecord item = (AgencyRecord) this.getItem(position);
            textView.setText(item.getTitle());
            
            // Get image view
            ImageView imgView = (ImageView)convertView.findViewById(R.id.icon);
            imgView.setVisibility(View.VISIBLE);
            int drawable_id = R.drawable.bus_stop;
            // Line numbers 0 through 10 each select a specific icon. Any other value keeps the
            // generic bus_stop drawable set just above.
            switch ( item.getLineNo() ) {
            case 0:
            	drawable_id = R.drawable.bus_stop_icon;
             	break;
            case 1:
            	drawable_id = R.drawable.circulator_stop_icon;
                break;
            case 2:
            	drawable_id = R.drawable.cue_stop_icon;
             	break;
            case 3:
            	drawable_id = R.drawable.thebus_stop_icon;
             	break;
            case 4:
            	drawable_id = R.drawable.umd_stop_icon;
            	break;
            case 5:
            	drawable_id = R.drawable.art_stop_icon;
            	break;
            case 6:
            	drawable_id = R.drawable.rideon_stop_icon;
             	break;
            case 7:
            	drawable_id = R.drawable.gmason_stop_icon;
            	break;
            case 8:
            	drawable_id = R.drawable.streetcar_stop_icon;
                break;
			case 9:
				drawable_id = R.drawable.dash_stop_icon;
				break;
			case 10:
				drawable_id = R.drawable.ffx_conn_stop_icon;
				break;
            }
            imgView.setImageResource(drawable_id);
            
        	return convertView;
        }
    }
	
}
