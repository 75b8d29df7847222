/*
 * Shows station names as text buttons in a RecyclerView and passes the tapped StationEntity to the
 * StationListener given at construction. setItems replaces the list and redraws every row, and
 * each button's text comes from the station's sort key.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.fragment.listener.StationListener;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.util.ArrayList;
import java.util.List;

public class TextButtonAdapter extends RecyclerView.Adapter<TextButtonAdapter.ButtonViewHolder> {

    private StationListener listener;
    private List<StationEntity> items;

    public TextButtonAdapter(StationListener listener) {
        this.items = new ArrayList<StationEntity>(0);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ButtonViewHolder holder, int i) {
        final StationEntity station = this.items.get(i);
        holder.textView.setText(station.getSortKey());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor needs a non-null
                // StationListener before any tap.
                listener.onStationSelected(station);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_text_button, viewGroup, false);
        return new ButtonViewHolder(view);
    }

    /**
     * A non-null list is kept by reference. Null clears the current list instead, which also
     * empties the caller's earlier list when that is the list held.
     */
    public void setItems(List<StationEntity> stations) {
        if (stations != null) {
            this.items = stations;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ButtonViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.text);
        }
    }
}
