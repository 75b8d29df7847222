package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view: the ad service is not rebuilt. It shows a plain
 * placeholder where the banner would be, and loads nothing.
 */
public class AdLayout extends TextView {

	/**
	 * This is placeholder text only. The SDK's AdLayout loads and shows banner ads.
	 */
	public AdLayout(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
