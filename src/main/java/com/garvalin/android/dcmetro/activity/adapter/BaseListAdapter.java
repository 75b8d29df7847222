/*
 * Provides a generic RecyclerView adapter base that holds a list of items, inflates the info-tile
 * layout into an RssItemViewHolder for each row, and reports the list size as the item count.
 * Subclasses supply only onBindViewHolder and can use bindText to hide empty fields, while
 * setItems swaps the list and redraws every row.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.rss.viewholder.RssItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RssItemViewHolder> {

    protected List<T> items;

    public BaseListAdapter() {
        this.items = new ArrayList<T>();
    }

    /**
     * Hides the view when the text is null, empty or only whitespace; otherwise it sets the text
     * and makes the view VISIBLE again, since a recycled view may have been hidden by an earlier
     * row.
     */
    protected void bindText(String text, TextView view) {
        if (org.apache.commons.lang3.StringUtils.isBlank(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RssItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_info_tile, viewGroup, false);
        RssItemViewHolder holder = new RssItemViewHolder(view);
        return holder;
    }

    public void setItems(List<T> items) {
        // A null argument becomes an empty list so getItemCount never dereferences null; a
        // non-null list is kept by reference rather than copied.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
