package com.garvalin.android.dcmetro.activity.adapter;

import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;

/**
 * Binds disruptions: the title row shows the affected lines joined with ", ", or the disruption
 * title when no lines are given.
 */
public class AlertsAdapter extends BaseTextAdapter<DisruptionEntity> {

    @Override
    public void onBindViewHolder(TextRowAdapter.RowViewHolder holder, int position) {
        DisruptionEntity disruption = items.get(position);
        StringBuffer linesBuf = new StringBuffer();
        String[] lines = disruption.getLines();
        if (lines != null) {
            // Example: lines {"RD","BL"} produce "RD, BL"; a null or empty array produces an empty
            // string.
            for (int i = 0; i < lines.length; i++) {
                linesBuf.append(lines[i]);
                if ((i + 1) < lines.length) {
                    linesBuf.append(", ");
                }
            }
        }
        bindText(linesBuf.toString(), holder.titleView);
        if (org.apache.commons.lang3.StringUtils.isBlank(linesBuf.toString()) && !(org.apache.commons.lang3.StringUtils.isBlank(disruption.getTitle()))) {
            bindText(disruption.getTitle(), holder.titleView);
        }
        bindText(disruption.getDescription(), holder.descriptionView);
        bindText(disruption.getDate(), holder.dateView);
        // Alerts have no link, so the link view is bound with null for every row.
        bindText(null, holder.linkView);
    }

}
