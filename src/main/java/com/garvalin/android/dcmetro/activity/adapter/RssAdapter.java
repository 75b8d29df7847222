/*
 * Binds one RSS item from the inherited items list into the shared row holder, sending its
 * description, link, publication date and title each to its own text view.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import com.garvalin.android.dcmetro.activity.rss.viewholder.RssItemViewHolder;
import com.garvalin.dcmetro.rss.RSSItem;

public class RssAdapter extends BaseListAdapter<RSSItem> {

    @Override
    public void onBindViewHolder(RssItemViewHolder holder, int position) {
        RSSItem rssItem = items.get(position);
        bindText(rssItem.getDescription(), holder.textView);
        bindText(rssItem.getLink(), holder.linkView);
        bindText(rssItem.getPubDate(), holder.dateView);
        bindText(rssItem.getTitle(), holder.titleView);
    }

}
