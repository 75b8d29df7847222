/*
 * Row holder that looks up the four TextViews of an RSS item once, so a RecyclerView adapter can
 * fill them without repeated findViewById calls.
 */
package com.garvalin.android.dcmetro.activity.rss.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

public class RssItemViewHolder extends RecyclerView.ViewHolder {
	public TextView titleView;
	public TextView textView;
	public TextView dateView;
	public TextView linkView;

	public RssItemViewHolder(View rowView) {
		super(rowView);
		// Any of these fields can be null if the row layout lacks the matching id.
		this.titleView = (TextView) rowView.findViewById(R.id.rss_title);
		this.textView = (TextView) rowView.findViewById(R.id.rss_text);
		this.dateView = (TextView) rowView.findViewById(R.id.rss_date);
		this.linkView = (TextView) rowView.findViewById(R.id.rss_link);
	}
}
