/*
 * Displays bus stops in a RecyclerView as nearest-station cards showing name, approximate
 * distance, stop ID and routes. Stops arrive through setStations, and onBindViewHolder wires each
 * card and its navigate button to an optional BusStopListener that receives the stop for that row.
 * The listener field is read at click time, so setListener can be called before or after rows are
 * bound.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.BusStop;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BusStopAdapter extends RecyclerView.Adapter<BusStopAdapter.StationViewHolder> {

    static class StationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        public ImageButton navigateButton;
        public TextView name;
        public TextView distance;
        public TextView stopId;
        public TextView lines;

        public StationViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            navigateButton = view.findViewById(R.id.navigate);
            name = view.findViewById(R.id.name);
            distance = view.findViewById(R.id.distance);
            stopId = view.findViewById(R.id.stopid);
            lines = view.findViewById(R.id.lines);
        }
    }

    public interface BusStopListener {
        void onStationSelected(BusStop station);
        void onNavigate(BusStop station);
    }

    private static final String TAG = "e";
    /**
     * Shared distance formatter with no forced decimals and at most two, so in a dot-decimal
     * locale 0.5 prints as "0.5", 3.0 as "3" and 1.2345 as "1.23".
     */
    private NumberFormat distanceFormat;
    private List<BusStop> stations;
    private BusStopListener listener;

    public BusStopAdapter() {
        this.stations = new ArrayList<>();
        this.distanceFormat = NumberFormat.getInstance();
        this.distanceFormat.setMinimumFractionDigits(0);
        this.distanceFormat.setMaximumFractionDigits(2);
        this.listener = null;
    }

    @Override
    public void onBindViewHolder(StationViewHolder viewHolder, int i) {
        final BusStop station = this.stations.get(i);
        viewHolder.name.setText(station.name);
        // The stop's sortOrder value is printed as the distance in miles; for example 0.8333
        // becomes "Approx: 0.83 mi.".
        String distanceStr = String.format("Approx: %s mi.", distanceFormat.format(station.sortOrder));
        Log.d(TAG, station.toString());
        viewHolder.distance.setText(distanceStr);
        viewHolder.stopId.setText("Stop ID: " + station.stopId);
        viewHolder.stopId.setVisibility(View.VISIBLE);
        viewHolder.lines.setText("Routes: " + station.shortName);
        viewHolder.lines.setVisibility(View.VISIBLE);

        // Click handlers are rebuilt on every bind so the captured station always matches the row
        // now shown; while no listener is set, clicks do nothing.
        viewHolder.navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNavigate(station);
                }
            }
        });
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStationSelected(station);
                }
            }
        });
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_nearest_station_v2, viewGroup, false);
        return new StationViewHolder(item);
    }

    public void setListener(BusStopListener listener) {
        this.listener = listener;
    }

    /**
     * A non-null list is kept by reference. Null clears the current list instead, and because that
     * list may be the one the caller passed earlier, the caller's list is emptied too.
     */
    public void setStations(List<BusStop> stations) {
        if (stations != null) {
            this.stations = stations;
        } else {
            this.stations.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }
}
