/*
 * Shows rail predictions as RecyclerView cards, one card per departure group, where each
 * prediction fills one of the card's existing child rows, up to ten. A row shows the destination,
 * a line color icon with the car count or a warning in their place, and the minutes with an
 * urgency color, a pulse and an optional clock. Rows past the prediction count are hidden.
 * Typefaces, colors, font style, animation and clock settings are plain fields read during
 * binding, so changes show on the next bind.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.maps.ViewAnimationUtils;
import app.transit.dto.TrainDepartureGroup;

import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrainResultsAdapter extends RecyclerView.Adapter<TrainResultsAdapter.TrainViewHolder> {
    private List<TrainDepartureGroup> items;

    private boolean animationsEnabled = true;
    private boolean showClock = true;

    /**
     * Short time style of the default locale, fixed when the adapter is made; formats the clock of
     * each prediction.
     */
    private DateFormat timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
    private Typeface normalTypeface;
    private Typeface boldTypeface;
    private Typeface clockTypeface;
    private Typeface routeTypeface;

    /**
     * Car count color for known lines, while unknown lines get light gray; replaced by textNormal
     * in setTypefaces.
     */
    private int defaultColor = Color.BLACK;
    /**
     * Base minutes color, also used for DLY and for values that do not parse; replaced by
     * textStrong.
     */
    private int textColor = Color.LTGRAY;

    /**
     * Picks the destination typeface: 1 means bold, any other value means the clock typeface.
     */
    private int fontStyle = 0;
    /**
     * Clock text format taking the formatted time as its first argument; replaced from
     * results_timing whenever a holder is created.
     */
    private String resultsFormat = "%1$s";

    public TrainResultsAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Keeps only the card_content container; its children are the prediction rows, reached by
     * index while binding.
     */
    class TrainViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardContent;

        TrainViewHolder(View itemView) {
            super(itemView);
            cardContent = itemView.findViewById(R.id.card_content);
        }
    }

    /**
     * A group of "-1" shows the warning icon in place of the line icon and car count. Otherwise
     * the line code picks the color icon, and an unknown code gets the noline icon and gray car
     * text.
     */
    private void bindLineIndicator(View departure, RailPredictionEntity trainDeparture) {
        TextView cars = departure.findViewById(R.id.nextdeparturetablerow_cars);
        ImageView line = departure.findViewById(R.id.nextdeparturetablerow_line);
        ImageView warning = departure.findViewById(R.id.warning);
        applyRouteTypeface(cars);
        if ("-1".equals(trainDeparture.getGroup())) {
            warning.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            cars.setVisibility(View.GONE);
        } else {
            warning.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            cars.setVisibility(View.VISIBLE);
            cars.setTextColor(defaultColor);
            if ("BL".equals(trainDeparture.getLine())) {
                line.setImageResource(R.drawable.blue);
            } else if ("GR".equals(trainDeparture.getLine())) {
                line.setImageResource(R.drawable.green);
            } else if ("RD".equals(trainDeparture.getLine())) {
                line.setImageResource(R.drawable.red);
            } else if ("YL".equals(trainDeparture.getLine())) {
                line.setImageResource(R.drawable.yellow);
            } else if ("OR".equals(trainDeparture.getLine())) {
                line.setImageResource(R.drawable.orange);
            } else if ("SV".equals(trainDeparture.getLine())) {
                line.setImageResource(R.drawable.silver);
            } else {
                line.setImageResource(R.drawable.noline);
                cars.setTextColor(Color.LTGRAY);
            }
            // The car count is only shown when it is numeric
            try {
                // The parse only checks the value: "6" is shown as is, while "-" or null throws
                // and hides the count.
                Integer.parseInt(trainDeparture.getCar());
                cars.setText(trainDeparture.getCar());
                cars.setVisibility(View.VISIBLE);
            } catch (NumberFormatException ignored) {
                cars.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the minutes and clock of one row. Color and pulse from a recycled row are reset first.
     * Trimmed ARR and BRD then pulse red, DLY keeps the base color, and all three hide the clock.
     * A number is red up to 3, yellow up to 5 and green above, e.g. "4" is yellow with a clock 4
     * minutes ahead.
     */
    private void bindDeparture(View departure, RailPredictionEntity trainDeparture) {
        TextView primaryValue = departure.findViewById(R.id.minutes_row_1);
        applyMinutesTypeface(primaryValue);
        TextView clock = departure.findViewById(R.id.clock);
        primaryValue.setTextColor(textColor);
        primaryValue.clearAnimation();
        String minutes = trainDeparture.getMin();
        if (minutes == null) {
            minutes = "";
        }
        if (showClock) {
            clock.setVisibility(View.VISIBLE);
        } else {
            clock.setVisibility(View.GONE);
        }
        if ("arr".equalsIgnoreCase(minutes.trim())) {
            applyStatusStyle(primaryValue, Color.RED, true);
            clock.setVisibility(View.GONE);
            minutes = "ARR";
        } else if ("brd".equalsIgnoreCase(minutes.trim())) {
            applyStatusStyle(primaryValue, Color.RED, true);
            clock.setVisibility(View.GONE);
            minutes = "BRD";
        } else if ("dly".equalsIgnoreCase(minutes.trim())) {
            applyStatusStyle(primaryValue, textColor, false);
            clock.setVisibility(View.GONE);
            minutes = "DLY";
        } else {
            try {
                int num = Integer.parseInt(minutes);
                if (num <= 3) {
                    applyStatusStyle(primaryValue, Color.RED, true);
                } else if (num <= 5) {
                    applyStatusStyle(primaryValue, Color.YELLOW, false);
                } else {
                    applyStatusStyle(primaryValue, Color.GREEN, false);
                }
                if (showClock) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MINUTE, num);
                    clock.setText(String.format(resultsFormat, timeFormat.format(cal.getTime())));
                }

            } catch (NumberFormatException nfe) {
                // Unparseable minutes show "n/a", except on a "-1" group row, which shows blank
                // text next to its warning icon.
                if (!"-1".equals(trainDeparture.getGroup())) {
                    minutes = "n/a";
                } else {
                    minutes = "";
                }
                applyStatusStyle(primaryValue, textColor, false);
                clock.setVisibility(View.GONE);
            }
        }
        primaryValue.setText(minutes);
    }


    private void applyRouteTypeface(TextView tv) {
        tv.setTypeface(routeTypeface);
    }

    private void applyStyleTypeface(TextView tv) {
        Typeface tf;
        // Font style 1 selects the bold typeface
        if (1 == fontStyle) {
            tf = boldTypeface;
        } else {
            tf = clockTypeface;
        }
        tv.setTypeface(tf);
    }

    private void applyMinutesTypeface(View departure) {
        TextView minutesTextView = departure.findViewById(R.id.minutes_row_1);
        minutesTextView.setTypeface(normalTypeface);
    }

    /**
     * Color and pulse apply only while animations are enabled; otherwise the text keeps the base
     * color set at the start of bindDeparture.
     */
    void applyStatusStyle(TextView textView, int color, boolean useAnim) {
        if (animationsEnabled) {
            textView.setTextColor(color);
            if (useAnim) {
                textView.startAnimation(ViewAnimationUtils.pulseAnimation);
            }
        }
    }

    @Override
    public void onBindViewHolder(TrainViewHolder holder, int position) {
        LinearLayout card = holder.cardContent;
        final List<RailPredictionEntity> departures = items.get(position).getItems();
        int childCount = card.getChildCount();
        if (childCount > departures.size()) {
            for (int j = departures.size(); j < childCount; j++) {
                card.getChildAt(j).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < departures.size(); i++) {
            if (i >= 10) {
                break;
            }
            final RailPredictionEntity trainDeparture = departures.get(i);
            View row = (View) card.getChildAt(i);
            // getChildAt returns null past the last child, so a card with fewer children than
            // predictions stops early instead of failing.
            if (row == null) {
                break;
            }
            row.setVisibility(View.VISIBLE);


            TextView destinationTextView = row.findViewById(R.id.nextdeparturetablerow_dest);
            // The destination typeface follows fontStyle on every bind, so setFontStyle shows on
            // the next refresh.
            applyStyleTypeface(destinationTextView);
            destinationTextView.setText(trainDeparture.getDestination());
            bindLineIndicator(row, trainDeparture);
            bindDeparture(row, trainDeparture);
        }
    }

    @Override
    public TrainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources resources = parent.getContext().getResources();
        // RecyclerView creates a holder before binding it, so reloading resultsFormat here puts
        // the clock format in place before the first bind.
        resultsFormat = resources.getString(R.string.results_timing);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_train_results_card, parent, false);
        return new TrainViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setFontStyle(int fontStyle) {
        // 1 selects the bold destination typeface; it applies from the next bind.
        this.fontStyle = fontStyle;
    }

    public void setAnimationsEnabled(boolean animationsEnabled) {
        this.animationsEnabled = animationsEnabled;
    }

    public void setShowClock(boolean showClock) {
        this.showClock = showClock;
    }

    /**
     * An empty or null list leaves a new empty list in place; a non-empty list is kept by
     * reference.
     */
    public void setItems(List<TrainDepartureGroup> list) {
        items = new ArrayList<>();
        if (list != null && list.size() > 0) {
            items = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Stores all six values: normal for minutes, bold or clock for destinations by fontStyle,
     * route for car counts, textNormal as the car text color and textStrong as the base minutes
     * color; rows change only once rebound.
     */
    public void setTypefaces(Typeface typefaceNormal, Typeface typefaceBold, Typeface typefaceClock, Typeface typefaceRoute, int textNormal, int textStrong) {
        this.normalTypeface = typefaceNormal;
        this.boldTypeface = typefaceBold;
        this.clockTypeface = typefaceClock;
        this.routeTypeface = typefaceRoute;
        this.defaultColor = textNormal;
        this.textColor = textStrong;
    }
}
