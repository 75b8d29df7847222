/*
 * Shows one row per line color name with a matching icon and stores a line number in each view's
 * tag. ArrayAdapter inflates the row and sets its text; getView then calls applyLineIcon to choose
 * the drawable and tag. Code that reads the tag must accept either an Integer line number or an
 * empty string.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.storage.LineColors;

public class LineColorAdapter extends ArrayAdapter<String> implements
		LineColors {

	public LineColorAdapter(Context context, int layoutResourceId,
			int textViewResourceId, String[] objects) {
		super(context, layoutResourceId, textViewResourceId, objects);
	}

	// Sets the line icon and tags the view with the line number, or "" for no line
	private void applyLineIcon(View view, String item) {
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// Stays -1 when the name matches no known color, which picks the noline icon and an
		// empty-string tag.
		int line = -1;
		icon.setVisibility(View.VISIBLE);
		// Names are matched exactly and case-sensitively; the numbers are not in alphabetical
		// order: Blue 0, Green 1, Red 2, Orange 3, Yellow 4, Silver 5.
		if ("Blue".equals(item)) {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.blue);
			line = 0;
		} else if ("Green".equals(item)) {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.green);
			line = 1;
		} else if ("Orange".equals(item)) {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.orange);
			line = 3;
		} else if ("Red".equals(item)) {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.red);
			line = 2;
		} else if ("Silver".equals(item)) {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.silver);
			line = 5;
		} else if ("Yellow".equals(item)) {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.yellow);
			line = 4;
		} else {
			icon.setImageResource(com.jazzmoonstewdio.android.dcmetro.activity.R.drawable.noline);
		}
		// For example, "Red" tags the view with Integer 2, while "Purple" or "blue" gets "".
		view.setTag(line > -1 ? line : "");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String item = getItem(position);
		// The superclass inflates or reuses the row and sets the item text through the text view
		// id given to the constructor.
		View out = super.getView(position, convertView, parent);
		if (out == null) {
			out = LayoutInflater.from(getContext()).inflate(
					com.jazzmoonstewdio.android.dcmetro.activity.R.layout.listitem_tablet_icon_text, null);
			TextView tv = (TextView) out.findViewById(R.id.text);
			tv.setText(item);
		}
		// The icon and tag are applied on every call, so a recycled row always shows its current
		// item's line.
		applyLineIcon(out, item);
		return out;
	}

}
