/*
 * Lists station names and filters them by the text typed into a Filterable view. setStations
 * stores the full array and shows all of it; the filter computes a case-insensitive substring
 * match on station names, and publishResults swaps the visible list and notifies the view.
 * getCount, getItem and getView all read visibleStations, so what is shown is always the last
 * published result.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.db.entity.Station;

import java.util.ArrayList;
import java.util.List;

public class StationFilterAdapter extends BaseAdapter implements Filterable {

	/**
	 * The currently shown subset, replaced or refilled whenever a filter result is published.
	 */
	List<Station> visibleStations = new ArrayList<Station>();
	/**
	 * The full set every filter pass searches; it starts empty so filtering before setStations
	 * finds nothing.
	 */
	Station[] allStations = new Station[0];
	Context context = null;
	
	public StationFilterAdapter( Context context ) {
	    this.context = context;
	}
	
	public void setStations( Station[] aStations ) {
		// A null argument is ignored, keeping the previous stations on screen.
		if( aStations != null ) {
			this.allStations = aStations;
			this.visibleStations.clear();
			// Stations are copied into the list, so later clear calls on visibleStations never
			// affect allStations.
			for( Station s : aStations ) {
				this.visibleStations.add(s);
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return visibleStations.size();
	}

	@Override
	public Filter getFilter() {
	    return stationFilter;
	}

	@Override
	public Object getItem(int position) {
		return visibleStations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_simple_text, null);
		}
		Station s = (Station) getItem(position);
		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setText(s.name);
		return convertView;
	}

	/**
	 * For example, typing "cen" matches any station whose lowercased name contains "cen", such as
	 * "Metro Center".
	 */
	Filter stationFilter = new Filter() {
	    @Override
	    protected FilterResults performFiltering(CharSequence constraint) {
	        FilterResults results = new FilterResults();
	        if( constraint != null && constraint.length() != 0 ) {
	        	List<Station> filteredStations = new ArrayList<Station>();
	        	for( Station s : allStations ) {
	        		Log.d("MetroRailFilterableStationAdapter", "station.name.toLowerCase(): " + s.name.toLowerCase() );
	        		Log.d("MetroRailFilterableStationAdapter", "constraint.toString().toLowerCase(): " + constraint.toString().toLowerCase() );
	        		if( s.name.toLowerCase().contains(constraint.toString().toLowerCase()) ) {
	        			filteredStations.add(s);
	        		}
	        	}
	            results.values = filteredStations;
	            results.count = filteredStations.size();
	        } else {
	        	// An empty constraint reports count 0 so publishResults restores the full list.
	        	results.count = 0;
	            results.values =  allStations;
	        }

	        return results;
	    }

	    @Override
	    protected void publishResults(CharSequence constraint, FilterResults results) {

	        // A constraint that matches nothing also has count 0, so it too shows every station
	        // instead of an empty list.
	        if( results.count == 0 ) {
	        	visibleStations.clear();
	            for( Station s : allStations ) {
            		visibleStations.add(s);
	            }
	            notifyDataSetChanged();
	        } else {
	            // The result list itself becomes visibleStations, replacing the old list object
	            // rather than copying into it.
	            visibleStations = (List<Station>) results.values;
	            notifyDataSetChanged();
	        }
	    }
	};
}
