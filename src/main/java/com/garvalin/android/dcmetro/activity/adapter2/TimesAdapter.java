/*
 * Extends SimpleAdapter, which binds each data map into the rows through the from and to arrays.
 * The constructor loads a font from assets and the plain time colour once. getView then restyles
 * four minutes fields of each row from the row's urgency value.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.List;
import java.util.Map;

// SimpleAdapter that applies the board font and urgency colours to the minutes rows
public class TimesAdapter extends SimpleAdapter {
    /**
     * Placeholder only; the constructor replaces it with the train_results_plain_time colour.
     */
    int defaultColor = 0x00000;
    Typeface typeface = null;
    public TimesAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        // The font is loaded once per adapter and shared by every row instead of being read on
        // each getView.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Storopia.ttf");
        defaultColor=context.getResources().getColor(R.color.train_results_plain_time);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // SimpleAdapter inflates or recycles the row and fills it from the data map before any
        // styling here.
        View v = super.getView(position, convertView, parent);
        Map<String,Object> item = null;
        // getItem returns the data map for this position; anything else leaves the row unstyled.
        if(getItem(position) instanceof Map<?,?>){
            item = (Map<String,Object>)getItem(position);
        }
        if(item!=null) {
            // Each data map must hold an Integer under "urgency"; a missing or non-Integer value
            // fails at this cast or unboxing.
            int urgency = (Integer)item.get("urgency");

            TextView tvs[] = new TextView[4];
            tvs[0] = (TextView) v.findViewById(R.id.minutes_row_11);
            tvs[1] = (TextView) v.findViewById(R.id.minutes_row_12);
            tvs[2] = (TextView) v.findViewById(R.id.minutes_row_13);
            // The fourth field gets the font below but is never recoloured.
            tvs[3] = (TextView) v.findViewById(R.id.minutes_row_2);
            int i = 0;
            while (i < tvs.length) {
                tvs[i].setTypeface(typeface);
                ++i;
            }
            // Urgency 0 colours the first three fields red, yellow and green; any other value,
            // such as 2, sets all three to the plain colour, which also clears colours left on a
            // recycled row.
            if(0==urgency){
                tvs[0].setTextColor(Color.RED);
                tvs[1].setTextColor(Color.YELLOW);
                tvs[2].setTextColor(Color.GREEN);
            } else {
                tvs[0].setTextColor(defaultColor);
                tvs[1].setTextColor(defaultColor);
                tvs[2].setTextColor(defaultColor);
            }
        }
        return v;
    }
}
