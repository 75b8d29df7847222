/*
 * Binds one disruption from the inherited items list into the shared RSS row holder: its tags, or
 * its title when the tags join to blank text, go in the title slot, the author goes in the body
 * text, the title again goes in the date slot, and the link slot gets null.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import com.garvalin.android.dcmetro.activity.rss.viewholder.RssItemViewHolder;
import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;

public class AlertsAdapter extends BaseListAdapter<DisruptionEntity> {

    @Override
    public void onBindViewHolder(RssItemViewHolder holder, int position) {
        DisruptionEntity disruption = items.get(position);
        StringBuffer linesBuf = new StringBuffer();
        String[] lines = disruption.getTags();
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                linesBuf.append(lines[i]);
                // A separator follows every tag except the last, so tags {"RD", "BL"} join to "RD,
                // BL".
                if ((i + 1) < lines.length) {
                    linesBuf.append(", ");
                }
            }
        }
        bindText(linesBuf.toString(), holder.titleView);
        if (org.apache.commons.lang3.StringUtils.isBlank(linesBuf.toString()) && !(org.apache.commons.lang3.StringUtils.isBlank(disruption.getTitle()))) {
            bindText(disruption.getTitle(), holder.titleView);
        }
        bindText(disruption.getAuthor(), holder.textView);
        bindText(disruption.getTitle(), holder.dateView);
        bindText(null, holder.linkView);
    }

}
