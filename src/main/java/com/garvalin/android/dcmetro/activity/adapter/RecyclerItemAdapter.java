/*
 * Shows ListItem names as clickable text rows with case-insensitive substring filtering. The
 * adapter keeps a full list and a filtered list: setItems fills both, and the Filter from
 * getFilter computes matches from the full list in performFiltering. publishResults then copies
 * those matches into the filtered list, which binding and the item count read. A click reports the
 * item at that row of the filtered list to an optional ItemClickListener.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.transit.model.ListItem;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerItemAdapter<T extends ListItem> extends RecyclerView.Adapter<RecyclerItemAdapter.TextViewHolder> implements Filterable {

    private final static String TAG = RecyclerItemAdapter.class.getSimpleName();
    private List<T> items;
    private List<T> filteredItems;
    private ItemClickListener itemClickListener;
    private Filter filter;

    public interface ItemClickListener {
        void onClick(ListItem item);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
        }
    }

    public RecyclerItemAdapter() {
        this.items = new ArrayList<T>();
        this.filteredItems = new ArrayList<T>();

        this.filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence filterText) {
                FilterResults results = new FilterResults();

                // A null or empty query returns the full list, so clearing the search restores
                // every item.
                if (filterText != null && filterText.length() != 0) {
                    List<T> filtered = new ArrayList<T>();

                    for (T item : items) {
                        // Both name and query are lowercased, so the query "UNI" matches a name
                        // such as "Union".
                        if (item.getName().toLowerCase().contains(filterText.toString().toLowerCase())) {
                            Log.d(TAG, "Adding item to results (" + item.getName() + ")");
                            filtered.add(item);
                        }
                    }

                    results.values = filtered;
                    results.count = filtered.size();
                } else {
                    Log.d(TAG, "Setting full results (no filter)");
                    results.count = items.size();
                    results.values = items;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clears and refills the existing filtered list so it stays the same object; a
                // null result yields an empty list.
                filteredItems.clear();

                List<T> filtered = (List<T>)filterResults.values;
                if (filtered == null) {
                    filtered = new ArrayList<T>();
                }
                filteredItems.addAll(filtered);

                notifyDataSetChanged();
            }
        };

        itemClickListener = null;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_simple_text_clickable, viewGroup, false);
        TextViewHolder holder = new TextViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerItemAdapter.TextViewHolder viewHolder, final int position) {
        // Positions index the filtered list, so row numbers follow the current filter result, not
        // the full list.
        final T item = this.filteredItems.get(position);
        viewHolder.textView.setText(item.getName());
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Item Clicked: " + position);
                if (itemClickListener != null) {
                    itemClickListener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.filteredItems.size();
    }

    /**
     * Copies the given items into both lists instead of keeping the caller's list; all items are
     * shown until the filter runs again, and null gives an empty adapter.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.filteredItems.clear();
        this.items.addAll(items);
        this.filteredItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public Filter getFilter() {
        return this.filter;
    }
}
