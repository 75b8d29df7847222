/*
 * Displays rail stations as nearest-station cards showing a name, an approximate distance and six
 * colored indicator icons. Stations arrive through setStations. onBindViewHolder maps six boolean
 * fields of each StationEntity onto the blue, green, orange, red, silver and yellow indicators,
 * and it wires the card and its navigate button to an optional RailStopListener. It inflates the
 * same row layout as the bus stop list.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RailStopAdapter extends RecyclerView.Adapter<RailStopAdapter.StopViewHolder> {

    static class StopViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        public ImageButton navigateButton;
        public TextView name;
        public TextView distance;
        public ImageView blueIndicator;
        public ImageView greenIndicator;
        public ImageView orangeIndicator;
        public ImageView redIndicator;
        public ImageView silverIndicator;
        public ImageView yellowIndicator;

        public StopViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            navigateButton = view.findViewById(R.id.navigate);
            name = view.findViewById(R.id.name);
            distance = view.findViewById(R.id.distance);
            blueIndicator = view.findViewById(R.id.blue_indicator);
            greenIndicator = view.findViewById(R.id.green_indicator);
            orangeIndicator = view.findViewById(R.id.orange_indicator);
            redIndicator = view.findViewById(R.id.red_indicator);
            silverIndicator = view.findViewById(R.id.silver_indicator);
            yellowIndicator = view.findViewById(R.id.yellow_indicator);
        }
    }

    public interface RailStopListener {
        void onStopSelected(StationEntity station);
        void onNavigate(StationEntity station);
    }

    private List<StationEntity> stations;
    /**
     * Formats distances with no forced decimals and at most two, so in a dot-decimal locale 1.256
     * prints as "1.26" and 2.0 as "2".
     */
    private NumberFormat distanceFormat;
    private RailStopListener listener;

    public RailStopAdapter() {
        this.stations = new ArrayList<>();
        this.distanceFormat = NumberFormat.getInstance();
        this.distanceFormat.setMinimumFractionDigits(0);
        this.distanceFormat.setMaximumFractionDigits(2);
        this.listener = null;
    }

    @Override
    public void onBindViewHolder(StopViewHolder viewHolder, int i) {
        final StationEntity station = this.stations.get(i);
        // The station's sortKey field supplies the displayed name.
        viewHolder.name.setText(station.sortKey);
        // The score field is shown as miles; for example 0.4 becomes "Approx: 0.4 mi.".
        String distanceStr = String.format("Approx: %s mi.", distanceFormat.format(station.score));
        viewHolder.distance.setText(distanceStr);

        // Each indicator is VISIBLE only when its flag is true and GONE otherwise, set on every
        // bind so a recycled row never keeps another station's icons. The pairing of flag to color
        // is fixed here one to one.
        viewHolder.blueIndicator.setVisibility(station.favorite ? View.VISIBLE : View.GONE);
        viewHolder.greenIndicator.setVisibility(station.active ? View.VISIBLE : View.GONE);
        viewHolder.orangeIndicator.setVisibility(station.visible ? View.VISIBLE : View.GONE);
        viewHolder.redIndicator.setVisibility(station.express ? View.VISIBLE : View.GONE);
        viewHolder.silverIndicator.setVisibility(station.transfer ? View.VISIBLE : View.GONE);
        viewHolder.yellowIndicator.setVisibility(station.accessible ? View.VISIBLE : View.GONE);

        // Handlers are rebuilt per bind to capture this row's station, and the listener is checked
        // at click time, so clicks do nothing until setListener is called.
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
                    listener.onStopSelected(station);
                }
            }
        });
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_nearest_station_v2, viewGroup, false);
        return new StopViewHolder(item);
    }

    public void setListener(RailStopListener listener) {
        this.listener = listener;
    }

    /**
     * A non-null list is kept by reference. Null clears the current list instead, which also
     * empties the caller's earlier list when that is the list held.
     */
    public void setStations(List<StationEntity> stations) {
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
