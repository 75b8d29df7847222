/*
 * Both constructors hand the layout, text view id and stations to ArrayAdapter and keep the layout
 * id. getView lets ArrayAdapter build or recycle the row and fill its text view, then collapses
 * the row's icon view.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvalin.android.dcmetro.db.entity.Station;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.List;

// ArrayAdapter of stations that hides the icon of every row
public class StationAdapter extends ArrayAdapter<Station>
{
    // The layoutResource to inflate (input parameter)
    int layoutResource = 0;

    /**
     * The List and array forms differ only in how the stations are handed to ArrayAdapter.
     */
    public StationAdapter(Context context, int layoutResource, int textViewResourceId, List<Station>  list)
    {
        super(context, layoutResource, textViewResourceId, list);
        this.layoutResource = layoutResource;
    }
    public StationAdapter(Context context, int layoutResource, int textViewResourceId, Station[] list)
    {
        super(context, layoutResource, textViewResourceId, list);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Station item = getItem(position);
        // ArrayAdapter inflates or reuses the row and puts the item's toString text in the
        // textViewResourceId view.
        View v = super.getView(position, convertView, parent);
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            TextView tv = (TextView) v.findViewById(R.id.text);
            tv.setText(item.name);
        }
        // The row layout must contain a view with id icon; it is set GONE on each call, so
        // recycled rows stay collapsed too.
        View icon = v.findViewById(R.id.icon);
        icon.setVisibility(View.GONE);
        return v;
    }
}
