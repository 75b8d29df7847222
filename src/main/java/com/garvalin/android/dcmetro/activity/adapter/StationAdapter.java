/*
 * Binds Schedule entries into the info-tile rows of BaseListAdapter, placing the weekday, end
 * time, direction and start time in the holder's title, text, date and link views, with blank
 * fields hidden.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import com.garvalin.android.dcmetro.activity.rss.viewholder.RssItemViewHolder;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

public class StationAdapter extends BaseListAdapter<Schedule> {

    public StationAdapter() {
        super();
    }

    @Override
    public void onBindViewHolder(RssItemViewHolder viewHolder, int i) {
        Schedule station = this.items.get(i);
        bindText(station.getWeekday(), viewHolder.titleView);
        bindText(station.getEndTime(), viewHolder.textView);
        bindText(station.getDirection(), viewHolder.dateView);
        bindText(station.getStartTime(), viewHolder.linkView);
    }


}
