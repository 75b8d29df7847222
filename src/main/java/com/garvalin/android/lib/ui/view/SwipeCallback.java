/*
 * Adapts ItemTouchHelper callbacks to a SwipeMoveListener, passing it adapter positions for moves
 * and swipes. Long-press dragging and touch swiping are both turned off, so the helper acts only
 * when a drag or swipe is started by calling it directly.
 */
package com.garvalin.android.lib.ui.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

	 private final SwipeMoveListener listener;

	    public SwipeCallback(SwipeMoveListener listener) {
	        this.listener = listener;
	    }
	 
	    @Override
	    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
	      // The first argument holds the allowed drag directions and the second the allowed swipe
	      // directions.
	      int flags = ItemTouchHelper.Callback.makeMovementFlags( 3, 48 );
	      return flags;
	    }
	 
	    @Override
	    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
	        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
	        // Returning true tells ItemTouchHelper the move took effect, so it keeps dragging the
	        // item from its new position.
	        return true;
	    }
	 
	    @Override
	    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	        listener.onItemSwiped(viewHolder.getAdapterPosition());
	    }
	 
	    @Override
	    public boolean isItemViewSwipeEnabled() {
	        return false;
	    }
	 
	    @Override
	    public boolean isLongPressDragEnabled() {
	        return false;
	    }
}
