/*
 * A HorizontalScrollView that tells a listener whether content remains off-screen to the left or
 * right. The content range is cached on each layout. The edge flags are recomputed and reported
 * after every layout and every scroll change, even when they have not changed. Before the first
 * layout the cached range is -1, so right scrolling reads as unavailable.
 */
package com.garvalin.android.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class InformativeHorizontalScrollView extends HorizontalScrollView {
    private int scrollRange = -1;
    private boolean canScrollRight = false;
    private boolean canScrollLeft = false;
    private ScrollEdgeListener scrollListener = null;

    public InformativeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateScrollState() {
        int range = scrollRange;
        int scrollPos = computeHorizontalScrollOffset();
        int scrollWidth = getWidth();

        // A 5 px tolerance treats positions near an edge as the edge itself. With range 1000 and
        // width 400, offset 590 still allows scrolling right (995 < 1000), but offset 595 does
        // not.
        canScrollLeft = scrollPos > 5;
        if (range > scrollWidth) {
            canScrollRight = (scrollWidth + scrollPos + 5) >= range ? false : true;
        } else {
            canScrollRight = false;
        }
        if (scrollListener != null) {
            scrollListener.onScrollEdgesChanged(canScrollLeft, canScrollRight);
        }
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollRange = computeHorizontalScrollRange();
        updateScrollState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateScrollState();
    }

    public void setHorizontalScrollListener(ScrollEdgeListener listener) {
        scrollListener = listener;
    }
}
