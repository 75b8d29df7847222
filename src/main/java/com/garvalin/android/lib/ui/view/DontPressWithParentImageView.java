/*
 * Ignores a press that arrives while the parent is already pressed; releases, and presses while
 * the parent is not pressed, go through.
 */
package com.garvalin.android.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image button inside a pressable row: it takes no pressed state from its pressed parent, only
 * from touches of its own.
 */
public class DontPressWithParentImageView extends ImageView {

	public DontPressWithParentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// getParent is cast to View, so this view must sit directly inside a View parent.
		if (pressed && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}
}
