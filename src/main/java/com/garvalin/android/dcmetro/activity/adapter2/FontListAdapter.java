/*
 * Styles each SimpleAdapter row by its "font" value, switching the destination and cars text views
 * between two typefaces loaded from assets.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.List;
import java.util.Map;

public class FontListAdapter extends SimpleAdapter {

	Typeface			metroSignTypeface	= null;
	Typeface			robotoTypeface		= null;

	public FontListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// Both typefaces are loaded once per adapter, so getView never reads assets while the list
		// scrolls.
		metroSignTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MetroSign.ttf");
		robotoTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass binds the from/to columns first; the font styling is applied on top of
		// that.
		convertView = super.getView(position, convertView, parent);
		Map<String, ?> data = null;
		if (getItem(position) instanceof Map<?, ?>) {
			data = (Map<String, ?>) getItem(position);
		}
		if (data != null) {
			// Unboxing needs a "font" entry of type Integer in every row map; a missing entry
			// would throw here.
			int font = ((Integer) data.get("font"));

			TextView destView = ((TextView) convertView
					.findViewById(R.id.nextdeparturetablerow_dest));
			TextView carsView = ((TextView) convertView
					.findViewById(R.id.nextdeparturetablerow_cars));
			// Any value other than 1 gets Roboto with no padding and 12-size cars text; 1 gets the
			// sign font with 4 px vertical padding and 14-size cars. Both branches set every
			// property, so a recycled row never keeps the other style.
			if (font != 1) {
				destView.setTypeface(robotoTypeface);
				destView.setPadding(0, 0, 0, 0);
				destView.setTextSize(24);

				carsView.setTypeface(robotoTypeface);
				carsView.setPadding(0, 0, 0, 0);
				carsView.setTextSize(12);
			} else {
				destView.setTypeface(metroSignTypeface);
				destView.setPadding(0, 4, 0, 4);
				destView.setTextSize(24);
				carsView.setTypeface(metroSignTypeface);
				carsView.setPadding(0, 4, 0, 4);
				carsView.setTextSize(14);
			}
		}
		return convertView;
	}

}
