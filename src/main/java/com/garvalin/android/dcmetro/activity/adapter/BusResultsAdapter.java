/*
 * Shows bus arrival predictions as RecyclerView cards, one card per route group, each with a route
 * title, a direction line and up to five prediction rows. For each row, bindDeparture turns the
 * minutes string into either a status word or a number whose color and pulse reflect how soon the
 * bus arrives, plus an optional clock time. A list of tracked vehicle ids, kept across setItems
 * calls, decides which arrivals get a tappable position indicator that reports the arrival to the
 * click listener. Display settings are plain fields read while binding, so changes show on the
 * next bind.
 */
package com.garvalin.android.dcmetro.activity.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.maps.ViewAnimationUtils;
import app.transit.model.BusRouteGroup;

import com.garvalin.dcmetro.data.db.entity.Arrival;
import com.garvalin.dcmetro.data.db.entity.BusRoute2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BusResultsAdapter extends RecyclerView.Adapter<BusResultsAdapter.BusViewHolder> {
    private final String tag = BusResultsAdapter.class.getSimpleName();
    /**
     * Never null; setItems stores a non-empty list by reference, and toggleVehicles changes
     * arrival flags inside it.
     */
    private List<BusRouteGroup> items;
    private boolean animationsEnabled = true;
    private boolean showClock = true;
    /**
     * Short time style of the default locale, fixed when the adapter is made; formats the
     * estimated arrival clock.
     */
    private DateFormat timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);

    /**
     * Base color of the minute value, also left on values that are not numbers; replaced by
     * textStrong in setTypefaces.
     */
    private int textColor = Color.LTGRAY;
    private Typeface typeface;

    private OnDepartureClickListener listener = null;
    /**
     * Clock text format taking the formatted time as its first argument; replaced from the
     * results_timing string each time a holder is created.
     */
    private String resultsFormat = "%1$s";
    @SuppressWarnings("FieldCanBeLocal")
    private ArrayList<String> vehicles;

    public BusResultsAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Fills one prediction row. Color and pulse left from a recycled row are reset first, then the
     * trimmed minutes pick the case: ARR, BRD and DUE in any letter case show red, pulse and hide
     * the clock; a number is red up to 3, yellow up to 5 and green above; anything else, null
     * included, shows "n/a" without a clock.
     */
    private void bindDeparture(View departure, Arrival trainDeparture) {
        TextView primaryValue = departure.findViewById(R.id.minutes_row_1);
        // primaryValue is itself the minutes_row_1 view, and findViewById on a view checks its own
        // id first, so the typeface lands on it.
        applyTypeface(primaryValue);
        TextView clock = departure.findViewById(R.id.clock);
        primaryValue.setTextColor(textColor);
        primaryValue.clearAnimation();
        String minutes = trainDeparture.getMinutes();
        if (minutes == null) {
            minutes = "";
        }
        // Clock visibility is set on every bind, so a recycled row does not keep the previous
        // row's clock state.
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
        } else if ("DUE".equalsIgnoreCase(minutes.trim())) {
            applyStatusStyle(primaryValue, Color.RED, true);
            clock.setVisibility(View.GONE);
            minutes = "DUE";
        } else {
            try {
                // Negative values such as "-1" fall into the red case; text with surrounding
                // spaces does not parse and ends as "n/a".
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
                    // The clock is the current time plus the minutes, e.g. "12" at 10:00 gives
                    // 10:12, passed through resultsFormat.
                    cal.add(Calendar.MINUTE, num);
                    clock.setText(String.format(resultsFormat, timeFormat.format(cal.getTime())));
                }

            } catch (NumberFormatException nfe) {
                applyStatusStyle(primaryValue, textColor, false);
                clock.setVisibility(View.GONE);
                minutes = "n/a";

            }
        }
        primaryValue.setText(minutes);
    }

    private void applyTypeface(View departure) {
        TextView minutesTextView = departure.findViewById(R.id.minutes_row_1);

        minutesTextView.setTypeface(typeface);
    }

    /**
     * Color and pulse apply only while animations are enabled; otherwise the text keeps the base
     * textColor set at the start of bindDeparture.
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
    public void onBindViewHolder(BusViewHolder holder, int position) {
        LinearLayout card = holder.cardContent;
        final BusRouteGroup busRouteGroup = items.get(position);
        final BusRoute2 route = busRouteGroup.route;
        final List<Arrival> departures = busRouteGroup.stops;

        final String forRoute = route.getRouteName();
        String routeTitle = forRoute;
        if (org.apache.commons.lang3.StringUtils.isBlank(routeTitle)) {
            routeTitle = route.getRouteId();
        }

        holder.routeView.setText("Route: " + routeTitle);

        String direction = route.getDirection();
        if (org.apache.commons.lang3.StringUtils.isBlank(direction)) {
            direction = route.getDirectionId();
            if (org.apache.commons.lang3.StringUtils.isBlank(direction)) {
                direction = "";
            }
        }
        holder.directionView.setText(direction);
        holder.directionView.setVisibility(View.VISIBLE);
        Log.d(tag, "->Set Direction: " + direction);

        // At most five result rows exist in the card
        for (int i = 0; i < departures.size(); i++) {
            if (i >= 5) {
                break;
            }

            final Arrival arrival = departures.get(i);

            // resultRows holds exactly five rows, matching the cap above.
            ViewGroup resultRow = holder.resultRows[i];

            resultRow.setVisibility(View.VISIBLE);
            bindDeparture(resultRow, arrival);

            ImageButton indicatorBtn = resultRow.findViewById(R.id.positionIndicator);
            // Only tracked arrivals get a visible, clickable indicator; untracked ones keep their
            // space as INVISIBLE and lose any listener left from a recycled row.
            if (arrival.isVehicleTracked()) {
                indicatorBtn.setVisibility(View.VISIBLE);
                indicatorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after binding is still
                        // used; with none set the tap does nothing.
                        if (listener != null) {
                            listener.onDepartureClick(arrival);
                        }
                    }
                });
            } else {
                indicatorBtn.setVisibility(View.INVISIBLE);
                indicatorBtn.setOnClickListener(null);
            }
        }

        // Hides the unused rows: with 2 arrivals rows 2 to 4 go GONE, and with 5 or more the loop
        // does not run.
        for (int i = departures.size(); i < 5; i++) {
            holder.resultRows[i].setVisibility(View.GONE);
        }
    }

    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources resources = parent.getContext().getResources();
        resultsFormat = resources.getString(R.string.results_timing);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_bus_results_card_v3, parent, false);
        return new BusViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setAnimationsEnabled(boolean animationsEnabled) {
        this.animationsEnabled = animationsEnabled;
    }

    public void setListener(OnDepartureClickListener listener) {
        this.listener = listener;
    }

    public void setShowClock(boolean showClock) {
        this.showClock = showClock;
    }

    /**
     * An empty or null list leaves a new empty list in place. A non-empty list is kept by
     * reference, and the stored vehicle list is re-applied so tracking flags match before the full
     * refresh.
     */
    public void setItems(List<BusRouteGroup> list) {
        if (list != null && list.size() > 0) {
            items = list;
        } else {
            items = new ArrayList<>();
        }
        toggleVehicles(vehicles);
        notifyDataSetChanged();
    }

    /**
     * Stores the normal typeface for minute values and textStrong as the base minute color; rows
     * change only once they are rebound.
     */
    public void setTypefaces(Typeface typefaceNormal, Typeface typefaceBold, Typeface typefaceClock, Typeface typefaceRoute, int textNormal, int textStrong) {
        this.typeface = typefaceNormal;
        this.textColor = textStrong;
    }

    /**
     * Sets each arrival's tracked flag to whether its vehicle id is in the list, and notifies only
     * the groups whose flags changed. For example, with ["7001"] an untracked arrival on vehicle
     * 7001 becomes tracked and its card is redrawn. The list is kept for setItems. Null stores an
     * empty list and leaves flags as they are, but a later setItems then clears every tracked flag
     * against that empty list.
     */
    public void toggleVehicles(ArrayList<String> vehicles) {

        Log.d(tag, "->toggleVehicles()");
        if (vehicles != null) {
            this.vehicles = vehicles;
            for (int i = 0; i < items.size(); i++) {
                BusRouteGroup routeGroup = items.get(i);
                boolean updated = false;
                for (Arrival arrival : routeGroup.stops) {
                    if (vehicles.contains(arrival.getVehicleId())) {
                        //Only change if needed
                        if (!arrival.isVehicleTracked()) {
                            arrival.setVehicleTracked(true);
                            updated = true;
                        }
                    } else {
                        if (arrival.isVehicleTracked()) {
                            arrival.setVehicleTracked(false);
                            updated = true;
                        }
                    }
                }
                if (updated) {
                    notifyItemChanged(i);
                }
            }
        } else {
            this.vehicles = new ArrayList<>();
        }
    }

    /**
     * Receives the arrival whose position indicator was tapped; only tracked arrivals have a
     * clickable indicator.
     */
    public interface OnDepartureClickListener {
        void onDepartureClick(Arrival arrival);
    }

    /**
     * Holds the card header views and the five result rows, looked up once when the holder is
     * inflated.
     */
    class BusViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardContent;
        TextView routeView;
        TextView directionView;
        ViewGroup resultRows[];

         BusViewHolder(View itemView) {
            super(itemView);
            LinearLayout clickTargetView = itemView.findViewById(R.id.clickTarget);

            cardContent = itemView.findViewById(R.id.card_content);
            routeView = itemView.findViewById(R.id.route);
            directionView = itemView.findViewById(R.id.direction);

            TextView primaryValue = itemView.findViewById(R.id.minutes_row_1);
            TextView clock = itemView.findViewById(R.id.clock);

            resultRows = new ViewGroup[5];
            resultRows[0] = itemView.findViewById(R.id.result1);
            resultRows[1] = itemView.findViewById(R.id.result2);
            resultRows[2] = itemView.findViewById(R.id.result3);
            resultRows[3] = itemView.findViewById(R.id.result4);
            resultRows[4] = itemView.findViewById(R.id.result5);
        }
    }
}
