package com.garvalin.android.lib.ui.view;

/**
 * Positions come from getAdapterPosition, so either may be NO_POSITION once the holder is unbound.
 */
public interface SwipeMoveListener {

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    public void onItemSwiped(int position);

    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     */
    public void onItemMoved(int fromPosition, int toPosition);
}
