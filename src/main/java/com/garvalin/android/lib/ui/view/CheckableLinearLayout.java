/*
 * Lets a LinearLayout act as a Checkable by forwarding isChecked, setChecked and toggle to one
 * checkable direct child found after inflation. Until onFinishInflate has run, or when no child
 * implements Checkable, the layout reports unchecked and ignores check changes.
 */
package com.garvalin.android.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private Checkable checkableChild = null;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        if (checkableChild != null)
            return checkableChild.isChecked();
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scans only direct children, and if several implement Checkable the loop keeps the last
        // one.
        for (int i = 0, total = getChildCount(); i < total; i++) {
            View v = getChildAt(i);
            if (v instanceof Checkable) {
                checkableChild = (Checkable) v;
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkableChild != null) {
            checkableChild.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (checkableChild != null) {
            checkableChild.toggle();
        }
    }
}
