package com.garvalin.android.lib.ui.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for manual initiation of a drag.
 */
public interface DragStartListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
    
}
