/*
 * Lists favorite station groups as rows that can be reordered by dragging a handle or removed by
 * swiping. Each row shows the favorite's custom name, or the first station's sort key, and six
 * line indicators toggled from that station's flags. Taps and long taps go to the
 * FavoritesListener, while a touch on the handle asks the DragStartListener to begin a drag. The
 * swipe and move callbacks edit the stored list in place, and getItems returns that same list so
 * the caller can read the new order.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.transit.dto.FavoriteStopGroup;

import com.garvalin.android.dcmetro.activity.fragment.favorites.FavoritesListener;
import com.garvalin.android.lib.ui.view.DragStartListener;
import com.garvalin.android.lib.ui.view.SwipeMoveListener;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesAdapter2 extends RecyclerView.Adapter<FavoritesAdapter2.FavoritesViewHolder> implements SwipeMoveListener {
    private static final String TAG = "l";
    /**
     * Told to start a drag when a row's reorder handle is pressed.
     */
    private final DragStartListener dragHandler;
    /**
     * Never null after construction or setItems; it is the caller's list itself, not a copy, and
     * swipes and moves edit it.
     */
    private List<FavoriteStopGroup> items;
    private FavoritesListener listener;

    public FavoritesAdapter2(FavoritesListener listener, DragStartListener dragHandler) {
        this(new ArrayList(0), listener, dragHandler);
    }

    public FavoritesAdapter2(List<FavoriteStopGroup> list, FavoritesListener listener, DragStartListener dragHandler) {
        this.items = list == null ? new ArrayList<>() : list;
        this.listener = listener;
        this.dragHandler = dragHandler;
    }

    /**
     * Returns a View visibility: 0 (VISIBLE) when the flag tied to the line code is set, else 8
     * (GONE). The codes map to flags as BL favorite, GR active, RD express, OR visible, SV
     * transfer and YL accessible; any other code gives 8.
     */
    private int lineVisibility(StationEntity station, String color) {
        if ("BL".equals(color)) {
            if (!station.favorite) {
                return 8;
            }
            return 0;
        } else if ("GR".equals(color)) {
            if (!station.active) {
                return 8;
            }
            return 0;
        } else if ("RD".equals(color)) {
            if (!station.express) {
                return 8;
            }
            return 0;
        } else if ("OR".equals(color)) {
            if (!station.visible) {
                return 8;
            }
            return 0;
        } else if ("SV".equals(color)) {
            if (!station.transfer) {
                return 8;
            }
            return 0;
        } else if ("YL".equals(color)) {
            if (!station.accessible) {
                return 8;
            }
            return 0;
        } else {
            return 8;
        }
    }

    @Override
    public void onItemSwiped(int position) {
        // The row leaves the list before the notification, so the count RecyclerView reads next
        // already excludes it; a position out of range throws from the list.
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps so the rows in between shift by one, e.g. moving from 1
        // to 3 turns [A, B, C, D] into [A, C, D, B]; equal positions swap nothing.
        int i;
        if (fromPosition < toPosition) {
            for (i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            for (i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the live list, including any reorder or removal the user made.
     */
    public List<FavoriteStopGroup> getItems() {
        return this.items;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(FavoritesViewHolder holder, int position) {
        // A row is filled only when its group, favorite and at least one station exist; otherwise
        // nothing is set, so a recycled holder keeps its earlier text and listeners.
        if (this.items != null && this.items.size() > position) {
            FavoriteStopGroup group = (FavoriteStopGroup) this.items.get(position);
            if (group != null && group.favorite != null) {
                if (group.stations != null && group.stations.size() > 0) {
                    final FavoriteStopGroup favoriteStopGroup = group;
                    final TrainStation favorite = group.favorite;
                    // Only the first station of the group drives the name fallback, the indicators
                    // and the tap.
                    final StationEntity stopData_1 = (StationEntity) group.stations.get(0);
                    if (org.apache.commons.lang3.StringUtils.isBlank(favorite.getCustomName())) {
                        holder.nameView.setText(stopData_1.getSortKey());
                    } else {
                        holder.nameView.setText(favorite.getCustomName());
                    }
                    holder.blueIndicator.setVisibility(lineVisibility(stopData_1, "BL"));
                    holder.greenIndicator.setVisibility(lineVisibility(stopData_1, "GR"));
                    holder.orangeIndicator.setVisibility(lineVisibility(stopData_1, "OR"));
                    holder.redIndicator.setVisibility(lineVisibility(stopData_1, "RD"));
                    holder.silverIndicator.setVisibility(lineVisibility(stopData_1, "SV"));
                    holder.yellowIndicator.setVisibility(lineVisibility(stopData_1, "YL"));
                    holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            FavoritesAdapter2.this.listener.onStationSelected(stopData_1);
                        }
                    });
                    holder.clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override // android.view.View.OnLongClickListener
                        public boolean onLongClick(View view) {
                            FavoritesAdapter2.this.listener.onStationLongClick(favoriteStopGroup);
                            // Returning true consumes the long press so the plain click does not
                            // also fire.
                            return true;
                        }
                    });
                    // Touching the handle starts a drag of this row
                    holder.reorderHandle.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            // Action code 0 is ACTION_DOWN, so the drag begins on first contact;
                            // returning false leaves the event to other handlers.
                            if (ev.getActionMasked() == 0) {
                                FavoritesAdapter2.this.dragHandler.onStartDrag(holder);
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public FavoritesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoritesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_favorites_draggable_v2, parent, false));
    }

    /**
     * Null becomes a new empty list so items is never null; any other list is kept by reference
     * and every row is rebound.
     */
    public void setItems(List<FavoriteStopGroup> list) {
        if (list != null) {
            Log.d(TAG, "Set Objects: " + list.size());
        } else {
            Log.d(TAG, "Set Objects: NULL");
            list = new ArrayList();
        }
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Row views looked up once per inflated layout; clickTarget receives the tap listeners and
     * reorderHandle the touch listener.
     */
    public class FavoritesViewHolder extends RecyclerView.ViewHolder {
        public View clickTarget;
        ImageView blueIndicator;
        public TextView nameView;
        public ImageView reorderHandle;
        ImageView greenIndicator;
        ImageView orangeIndicator;
        ImageView redIndicator;
        ImageView silverIndicator;
        ImageView yellowIndicator;

        FavoritesViewHolder(View itemView) {
            super(itemView);
            this.reorderHandle = itemView.findViewById(R.id.reorderHandle);
            this.nameView = itemView.findViewById(R.id.name);
            this.blueIndicator = itemView.findViewById(R.id.blue_indicator);
            this.greenIndicator = itemView.findViewById(R.id.green_indicator);
            this.orangeIndicator = itemView.findViewById(R.id.orange_indicator);
            this.redIndicator = itemView.findViewById(R.id.red_indicator);
            this.silverIndicator = itemView.findViewById(R.id.silver_indicator);
            this.yellowIndicator = itemView.findViewById(R.id.yellow_indicator);
            this.clickTarget = itemView.findViewById(R.id.clickTarget);
        }
    }
}
