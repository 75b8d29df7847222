package com.garvalin.android.lib.ui.view;

/**
 * Called after every layout and scroll change, not only when a flag flips.
 */
public interface ScrollEdgeListener {

    /**
     * Called when the scrollable edges change
     * @param canScrollLeft  - Whether the user can scroll left
     * @param canScrollRight - Whether the user can scroll right
     */
    public void onScrollEdgesChanged(boolean canScrollLeft, boolean canScrollRight);
}
