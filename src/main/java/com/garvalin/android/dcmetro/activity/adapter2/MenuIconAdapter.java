/*
 * Adapts a fixed menu of nine icon-and-title entries for a list. createMenu builds the adapter and
 * adds each entry as a Span holding a drawable id and a string id. getView places those two
 * resources into the views whose ids are stored in viewIds.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

/**
 * Menu Icon Adapter
 */
public class MenuIconAdapter extends ArrayAdapter<Span> {

	/**
	 * Holds view ids, not resources: start is the ImageView id and end is the TextView id looked
	 * up in each row.
	 */
	private Span	viewIds	= null;

	public MenuIconAdapter(Context context, int resource, Span ids) {
		super(context, resource);
		viewIds = ids;
	}

	public static MenuIconAdapter createMenu(Context context) {
		MenuIconAdapter adapter =
				new MenuIconAdapter(context, R.layout.listitem_tablet_icon_text,
						new Span(R.id.icon, R.id.text));
		// For each entry, start is the drawable and end is the title string resource. The third
		// argument counts up from 0 to 8 in list order.
		adapter.add(new Span(R.drawable.ic_icon_favorites, R.string.title_favorites, 0));
		adapter.add(new Span(R.drawable.ic_icon_next_train, R.string.title_rail_predictions, 1));
		adapter.add(new Span(R.drawable.ic_icon_metro_map, R.string.title_metro_map, 2));
		adapter.add(new Span(R.drawable.ic_icon_next_bus, R.string.title_bus_predictions, 3));
		adapter.add(new Span(R.drawable.ic_icon_train_trip_planner, R.string.title_train_trip_planner, 4));
		adapter.add(new Span(R.drawable.ic_icon_nearest_stations, R.string.title_nearest_metro_station, 5));
		adapter.add(new Span(R.drawable.ic_icon_metro_news, R.string.title_metro_news, 6));
		adapter.add(new Span(R.drawable.ic_icon_disruptions, R.string.title_metro_disruptions, 7));
		adapter.add(new Span(R.drawable.ic_icon_contacts, R.string.title_zenviren_contacts, 8));
		return adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Span ids = viewIds;
		if( convertView == null ) {
			// When there is no view to reuse, the row is inflated from this fixed layout; its
			// child views are then found through viewIds.
			convertView = View.inflate(getContext(), R.layout.listitem_tablet_icon_text, null);
		}
		Span intItem = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(ids.start);
		icon.setImageResource(intItem.start);
		TextView text = (TextView) convertView.findViewById(ids.end);
		// Passing an int resolves a string resource id, not a literal number.
		text.setText(intItem.end);
		return convertView;
	}

}
