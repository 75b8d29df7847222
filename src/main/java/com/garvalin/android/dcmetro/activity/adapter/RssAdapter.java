package com.garvalin.android.dcmetro.activity.adapter;

import com.garvalin.dcmetro.rss.RSSItem;

/**
 * Binds RSS items to text rows; each field goes through bindText, which handles per-field display.
 */
public class RssAdapter extends BaseTextAdapter<RSSItem> {

    @Override
    public void onBindViewHolder(TextRowAdapter.RowViewHolder holder, int position) {
        RSSItem rssItem = items.get(position);
        bindText(rssItem.getDescription(), holder.descriptionView);
        bindText(rssItem.getLink(), holder.linkView);
        bindText(rssItem.getPubDate(), holder.dateView);
        bindText(rssItem.getTitle(), holder.titleView);
    }

}
