/*
 * Renders RSSItem entries into listitem_info_tile rows, reusing a recycled row or inflating a new
 * one. getView fills the title, description, link and publication date through setTextOrHide,
 * which collapses any of the four that are empty.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.rss.RSSItem;

public class RssItemAdapter extends ArrayAdapter<RSSItem> {
    public RssItemAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Null or "" clears the text and sets GONE, while "Delays" is shown and set VISIBLE; clearing
     * the text keeps a recycled row from showing an earlier value.
     */
    private void setTextOrHide(TextView tv, String s){
        int visibility = View.GONE;
        if (s!=null && s.length()>0){
            tv.setText(s);
            visibility = View.VISIBLE;
        } else {
            tv.setText("");
        }
        tv.setVisibility(visibility);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A new row is inflated only when there is no view to recycle.
        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.listitem_info_tile, null);
        }
        RSSItem i = getItem(position);
        if (i != null) {
            TextView tv = v.findViewById(R.id.rss_title);
            setTextOrHide(tv, i.getTitle());
            tv = v.findViewById(R.id.rss_text);
            setTextOrHide(tv, i.getDescription());
            tv = v.findViewById(R.id.rss_link);
            setTextOrHide(tv, i.getLink());
            tv = v.findViewById(R.id.rss_date);
            setTextOrHide(tv, i.getPubDate());
        }
        return v;
    }
}
