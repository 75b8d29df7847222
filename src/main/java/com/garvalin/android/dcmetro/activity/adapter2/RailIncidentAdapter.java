/*
 * Renders RailIncident items into listitem_rail_disruption rows for a list. getView reuses a
 * recycled row or inflates a new one, then fills the description, severity title, update date and
 * passenger delay fields of the item at that position.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;

public class RailIncidentAdapter extends ArrayAdapter<RailIncident> {
    /**
     * The id given here reaches ArrayAdapter only; getView inflates its own row layout instead.
     */
    public RailIncidentAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.listitem_rail_disruption, null);
        }
        // Items must be non-null, as their fields are read without a check.
        RailIncident i = getItem(position);

        TextView tv = v.findViewById(R.id.text);
        int visibility = View.GONE;
        // A null or empty description hides its field and clears the text, so a recycled row does
        // not show an earlier incident's description.
        if (i.description != null && !i.description.isEmpty()) {
            tv.setText(i.description);
            visibility = View.VISIBLE;
        } else {
            tv.setText("");
        }
        tv.setVisibility(visibility);
        tv = v.findViewById(R.id.title);
        tv.setText(i.delaySeverity);
        tv = v.findViewById(R.id.date);
        tv.setText(i.dateUpdated);
        tv = v.findViewById(R.id.delay);
        tv.setText(i.passengerDelay);
        return v;
    }
}
