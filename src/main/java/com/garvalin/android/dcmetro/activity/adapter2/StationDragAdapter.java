/*
 * Renders Station rows for a favorites list with a drag grabber, a display name and six feature
 * indicators. Each row shows the station's notes when they are not blank, otherwise its name.
 * disableGrab turns the grabber off for every row built after it is called.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.db.entity.Station;

import java.util.List;

/**
 * StationDragAdapter
 */
public class StationDragAdapter extends StationAdapter {

	/**
	 * Starts true; disableGrab is the only thing that changes it, and nothing sets it back.
	 */
	boolean	grabEnabled	= true;

	public StationDragAdapter(Context context, int resource, int textViewResourceId, List<Station> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public void disableGrab() {
		grabEnabled = false;
	}

	void setIndicatorVisible(View v, boolean show, int rid) {
		ImageView iv = ((ImageView) v.findViewById(rid));
		iv.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( convertView == null ) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_favorites_draggable_v2, null);
		}

		Station s = getItem(position);

		String stationName = s.name;
		// Non-blank notes replace the name; for example, notes of "  " trim to empty, so the name
		// is shown.
		String out = stationName;
		
		if( s.notes != null && !"".equals(s.notes.trim()) ) {
			out = s.notes;
		}
		((TextView) convertView.findViewById(R.id.name)).setText(out);

		// Indicator ids are named by color but each one shows a station flag. Every call sets
		// VISIBLE or GONE, so a recycled row never keeps the previous station's indicators.
		setIndicatorVisible(convertView, s.hasParking, R.id.blue_indicator);
		setIndicatorVisible(convertView, s.isAccessible, R.id.green_indicator);
		setIndicatorVisible(convertView, s.hasBikeRack, R.id.orange_indicator);
		setIndicatorVisible(convertView, s.hasElevator, R.id.red_indicator);
		setIndicatorVisible(convertView, s.isTransferStation, R.id.yellow_indicator);
		setIndicatorVisible(convertView, s.isOpen, R.id.silver_indicator);

		// Hide the grab item if it is not enabled.
		if( !grabEnabled ) {
			convertView.findViewById(R.id.grabber).setVisibility(View.GONE);
		}

		return convertView;
	}
}
