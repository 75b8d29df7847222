/*
 * Shows the user's saved favorites as draggable rows and applies swipe and drag gestures directly
 * to the backing list. Item-touch code calls onItemSwiped and onItemMoved through the
 * SwipeMoveListener interface, while a touch-down on a row's reorder handle asks the
 * DragStartListener to begin dragging that row. Clicks and long clicks on a row go to the
 * FavoriteActionListener. getItems exposes the same list these gestures change, so a caller can
 * read the new order after a move or removal.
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
import com.garvalin.android.lib.ui.view.DragStartListener;
import com.garvalin.android.lib.ui.view.SwipeMoveListener;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder> implements SwipeMoveListener {

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public ImageView handle;
        public TextView name;
        public TextView route;
        public TextView direction;
        public ImageView flag;
        public View clickTarget;

        FavoriteViewHolder(View view) {
            super(view);

            handle = view.findViewById(R.id.reorderHandle);
            name = view.findViewById(R.id.name);
            route = view.findViewById(R.id.route);
            direction = view.findViewById(R.id.direction);
            flag = view.findViewById(R.id.flag);
            clickTarget = view.findViewById(R.id.clickTarget);
        }
    }

    private static final String TAG = "c";
    /**
     * Receives the holder whose reorder handle was pressed so the drag can start from that row.
     */
    private final DragStartListener dragHelper;
    private FavoriteActionListener listener;
    private List<FavoriteRecord> items;

    /**
     * Starts with an empty list; rows arrive later through setItems.
     */
    public FavoritesAdapter(FavoriteActionListener listener, DragStartListener dragHelper) {
        this(new ArrayList<>(0), listener, dragHelper);
    }

    public FavoritesAdapter(List<FavoriteRecord> items, FavoriteActionListener listener,
                            DragStartListener dragHelper) {
        // Null becomes an empty list so the count and binding never see null; a non-null list is
        // held by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
        this.dragHelper = dragHelper;
    }

    @Override
    public void onItemSwiped(int position) {
        // The list is changed before notifying, so the adapter count already matches when
        // RecyclerView animates the removal; a position outside the list makes remove throw.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item one step at a time so the others keep their order: moving 1 to 3 in
        // [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B]. Equal positions swap nothing.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; ++i) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; --i) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    // Chooses the stop icon for the favorite's type code; unknown codes get the generic bus stop
    void setStopIcon(int order, ImageView view) {
        int id;
        switch (order) {
            case 1: id = R.drawable.circulator_stop; break;
            case 2: id = R.drawable.cue_stop; break;
            case 3: id = R.drawable.thebus_stop; break;
            case 4: id = R.drawable.umd_stop; break;
            case 5: id = R.drawable.art_stop; break;
            case 6: id = R.drawable.rideon_stop; break;
            case 7: id = R.drawable.gmason_stop; break;
            case 8: id = R.drawable.streetcar_stop; break;
            case 9: id = R.drawable.dash_stop; break;
            case 10: id = R.drawable.ffx_conn_stop; break;
            default: id = R.drawable.bus_stop;
        }
        view.setImageResource(id);
    }

    /**
     * Returns the live list; changes made through it are not reported to RecyclerView.
     */
    public List<FavoriteRecord> getItems() {
        return items;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final FavoriteViewHolder viewHolder, int i) {
        // A position past the end or a null record leaves the holder's previous content and
        // listeners untouched.
        if (this.items != null && this.items.size() > i) {
            final FavoriteRecord record = this.items.get(i);
            if (record != null) {
                // Falls back to the phone value when the name is blank.
                viewHolder.name.setText(!org.apache.commons.lang3.StringUtils.isBlank(record.getName())
                        ? record.getName() : record.getPhone());

                // Route and direction are hidden when blank and shown again otherwise, so a
                // recycled row never keeps text from another favorite.
                if (!org.apache.commons.lang3.StringUtils.isBlank(record.getNameEn())) {
                    viewHolder.route.setText(record.getNameEn());
                    viewHolder.route.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.route.setVisibility(View.GONE);
                }

                if (!org.apache.commons.lang3.StringUtils.isBlank(record.getAddress())) {
                    viewHolder.direction.setText(record.getAddress());
                    viewHolder.direction.setVisibility(View.VISIBLE);
                } else{
                    viewHolder.direction.setVisibility(View.GONE);
                }

                setStopIcon(record.getOrder(), viewHolder.flag);

                // Setup Action Listeners
                viewHolder.clickTarget.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is called without a null check, so the constructor must be
                        // given a non-null FavoriteActionListener before any click.
                        listener.onItemClick(record);
                    }
                });
                viewHolder.clickTarget.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onItemLongClick(record);
                        // Returning true consumes the long press so it is not also handled as a
                        // click.
                        return true;
                    }
                });
                viewHolder.handle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Only the initial touch-down starts a drag; returning false leaves the
                        // touch stream for other handlers.
                        if (motionEvent.getActionMasked() ==
                                MotionEvent.ACTION_DOWN) {
                            FavoritesAdapter.this.dragHelper.onStartDrag(viewHolder);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_favorites_bus_draggable_v2, viewGroup, false);
        return new FavoriteViewHolder(view);
    }

    /**
     * Renames the first favorite whose station id matches and redraws only that row; if no id
     * matches, nothing changes.
     */
    public void setItemName(long stationId, String name) {
        for (int i = 0; i < this.items.size(); i++) {
            FavoriteRecord item = this.items.get(i);
            if (item.getStationId() == stationId) {
                item.setName(name);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Null is logged and replaced with an empty list; a non-null list is kept by reference, so
     * later gestures edit the caller's list.
     */
    public void setItems(List<FavoriteRecord> items) {
        if (items != null) {
            Log.d(TAG, "Set Objects: " + items.size());
        } else {
            Log.d(TAG, "Set Objects: NULL");
            items = new ArrayList<>();
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    public interface FavoriteActionListener {
        void onItemLongClick(FavoriteRecord item);
        void onItemClick(FavoriteRecord item);
    }
}
