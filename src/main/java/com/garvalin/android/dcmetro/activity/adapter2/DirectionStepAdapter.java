/*
 * Shows the steps of one directions leg as RecyclerView rows, one step per row. The constructor
 * keeps the leg and its step list, and that list sets the row count. onCreateViewHolder loads the
 * time format and the five icons once from the parent's resources and inflates a row.
 * onBindViewHolder then clears the recycled row and restyles it for a walking, bus or transit
 * step. Because the icons and the time format are only filled in onCreateViewHolder, binding
 * depends on RecyclerView creating a holder before it binds one, and row clicks go to the listener
 * given to setOnStepClickListener.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DateTime;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsLeg;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsStep;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class DirectionStepAdapter extends RecyclerView.Adapter<DirectionStepAdapter.StepViewHolder> {
    private OnStepClickListener listener;
    private DirectionsLeg leg;
    private List<DirectionsStep> steps;
    /**
     * These icons and timeFormat start null and are loaded lazily by onCreateViewHolder, then
     * shared by all rows.
     */
    Drawable walkIcon;
    Drawable busIcon;
    Drawable subwayIcon;
    Drawable stepIcon;
    Drawable placeIcon;
    private DateFormat timeFormat;

    @Override
    public void onBindViewHolder(StepViewHolder holder, int position) {
        DirectionsStep step = steps.get(position);
        // The listener is captured at bind time, so one set later through setOnStepClickListener
        // reaches only rows bound after that.
        holder.bindClick(step, listener);
        String travelMode = step.getTravelMode();

        // reset visibility
        holder.lineView.setVisibility(View.GONE);
        // Holders are reused, so each setting a travel mode can change is put back to its default
        // here; without this, a walking row recycled from a transit row would keep the old line
        // label, colour, icon and bar.
        holder.lineView.setText("");
        holder.lineView.setBackgroundColor(Color.TRANSPARENT);
        holder.iconView.setImageDrawable(null);
        holder.lineBar.setVisibility(View.INVISIBLE);
        holder.lineBar.setBackgroundColor(Color.BLACK);
        holder.walkBubbles.setVisibility(View.INVISIBLE);

        LinearLayout startView = holder.startStepLayout;
        // Only the first row shows the leg's start address above its step; later rows hide that
        // header.
        if(position==0){
            startView.setVisibility(View.VISIBLE);
            holder.startView.setText(leg.getStartAddress());
        } else {
            startView.setVisibility(View.GONE);
        }

        // The travel-type icon stays hidden unless the step is walking.
        holder.typeView.setVisibility(View.GONE);
        String destination = "";
        if("walking".equalsIgnoreCase(travelMode)){
            Drawable icon = walkIcon;
            holder.walkBubbles.setVisibility(View.VISIBLE);
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setImageDrawable(icon);
            // The 8-character prefix "Walk to " is cut off to get the destination, so "Walk to
            // Union Station" gives "Union Station"; other instructions leave the destination
            // empty.
            if(step.getHtmlInstructions().startsWith("Walk to ")){
                destination = step.getHtmlInstructions().substring(8);
            }
        } else if ("bus".equalsIgnoreCase(travelMode)
        || (step.getTransitDetails() != null
           && step.getTransitDetails().getLine()!= null
           && step.getTransitDetails().getLine().getVehicle() != null
           && "bus".equalsIgnoreCase(
                 step.getTransitDetails().getLine().getVehicle().getType()
           ))){
           // A step counts as bus either by its travel mode or by a transit vehicle type of bus,
           // so a transit step on a bus takes this branch ahead of the transit one; bus rows keep
           // black for the line text and bar.
           Drawable icon = busIcon;
           String lineText = step.getTransitDetails().getLine().getShortName();
           int lineColor = Color.BLACK;
           holder.lineView.setVisibility(View.VISIBLE);
           holder.lineView.setText(lineText);
           holder.lineView.setTextColor(lineColor);
           holder.iconView.setImageDrawable(icon);
           holder.lineBar.setVisibility(View.VISIBLE);
           holder.lineBar.setBackgroundColor(lineColor);
            // The destination is the arrival stop name when the details carry one, otherwise it
            // stays empty.
            if(step.getTransitDetails()!=null
            && step.getTransitDetails().getArrivalStop()!=null
            && step.getTransitDetails().getArrivalStop().getName()!=null){
               destination = step.getTransitDetails().getArrivalStop().getName();
            }
        } else if ("transit".equalsIgnoreCase(travelMode)){
           // On a transit first row, the start header shows the departure stop instead of the
           // leg's start address set above.
           if(position==0) {
              holder.startView.setText(step.getTransitDetails().getDepartureStop().getName());
           }
           Drawable icon = subwayIcon;
           String lineText = step.getTransitDetails().getLine().getShortName();
           int lineColor = Color.BLACK;
           // The line's colour string, when present, replaces the black default for both the label
           // background and the bar; Color.parseColor throws IllegalArgumentException on a string
           // it cannot parse.
           if(step.getTransitDetails().getLine().getColor()!=null) {
              lineColor = Color.parseColor(step.getTransitDetails().getLine().getColor());
           }
           holder.lineView.setBackgroundColor(lineColor);
           holder.lineView.setVisibility(View.VISIBLE);
           holder.lineView.setText(lineText);
           // Label text is white on the line colour, except a line named yellow in any case, such
           // as "Yellow", which gets black text.
           holder.lineView.setTextColor("yellow".equalsIgnoreCase(lineText)?Color.BLACK:Color.WHITE);
           if(step.getTransitDetails()!=null
           && step.getTransitDetails().getArrivalStop()!=null
           && step.getTransitDetails().getArrivalStop().getName()!=null){
              destination = step.getTransitDetails().getArrivalStop().getName();
           }
           holder.iconView.setImageDrawable(icon);
           holder.lineBar.setVisibility(View.VISIBLE);
           holder.lineBar.setBackgroundColor(lineColor);
        }
        // The action text is an optional "Scheduled: <time>" line, then the instructions, then the
        // distance in parentheses on its own line.
        StringBuilder sb = new StringBuilder();
        if(step.getTransitDetails()!=null
          && step.getTransitDetails().getDepartureTime()!=null
            ){
            DateTime departureTime = step.getTransitDetails().getDepartureTime();
            // getMillis is taken as epoch milliseconds, and timeFormat follows the device's 12- or
            // 24-hour setting.
            Date departDate = new Date(departureTime.getMillis());
            sb.append("Scheduled: ").append(this.timeFormat.format(departDate)).append("\n");
        }
        // Every step must have a distance, since its readable form is appended without a null
        // check.
        sb.append(step.getHtmlInstructions()).append("\n(").append(step.getDistance().getHumanReadable()).append(")");
        holder.actionView.setText(sb.toString());
        holder.destinationView.setText(destination);
        // The last row gets the place icon and the others the step icon; with 4 steps, position 3
        // is the last.
        holder.stepIconView.setImageDrawable(
                ((position == (steps.size()-1))?
                        placeIcon:
                        stepIcon
                )
        );
    }

    @Override
    public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Resources resources = parent.getResources();

        // Each lazy load runs only while its field is null, so later holder creations reuse the
        // loaded objects.
        if(timeFormat == null){
            timeFormat = android.text.format.DateFormat.getTimeFormat(parent.getContext());
        }
        if(walkIcon == null){
            walkIcon = resources.getDrawable(R.drawable.ic_directions_walk_black_24dp);
        }
        if(busIcon == null){
            busIcon = resources.getDrawable(R.drawable.ic_directions_bus_black_24dp);
        }
        if(subwayIcon == null){
            subwayIcon = resources.getDrawable(R.drawable.ic_subway_black_24dp);
        }
        if(stepIcon == null){
            stepIcon = resources.getDrawable(R.drawable.ic_nav_step_black_24dp);
        }
        if(placeIcon == null){
            placeIcon = resources.getDrawable(R.drawable.ic_place_black_24dp);
        }

        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's params are applied.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trip_results_intermediate_step, parent, false);

        return new StepViewHolder(v);
    }

    public void setOnStepClickListener(OnStepClickListener listener){
        this.listener = listener;
    }

    /**
     * The leg must be non-null; its step list is used directly as returned, and getItemCount reads
     * its size on each call.
     */
    public DirectionStepAdapter(DirectionsLeg leg){
        this.leg = leg;
        this.steps = leg.getSteps();
    }

    @Override
    public int getItemCount() {
        return this.steps.size();
    }

    public interface OnStepClickListener {
        void onStepClick(DirectionsStep step);
    }

    class StepViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView lineView;
        ImageView typeView;
        TextView actionView;
        ImageView stepIconView;
        TextView destinationView;
        LinearLayout startStepLayout;
        TextView startView;
        View lineBar;
        LinearLayout walkBubbles;

        /**
         * Views are looked up once per holder so that each bind only sets values.
         */
        public StepViewHolder(View itemView) {
            super(itemView);
            LinearLayout intermediate = (LinearLayout) itemView.findViewById(R.id.intermediate);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            lineView = (TextView) itemView.findViewById(R.id.line);
            typeView = (ImageView) itemView.findViewById(R.id.type);
            actionView = (TextView) itemView.findViewById(R.id.action);
            stepIconView = (ImageView) itemView.findViewById(R.id.stepIcon);
            destinationView = (TextView) itemView.findViewById(R.id.destination);
            startStepLayout = (LinearLayout) itemView.findViewById(R.id.startStep);
            startView = (TextView) itemView.findViewById(R.id.start);
            lineBar = itemView.findViewById(R.id.lineBar);
            walkBubbles = itemView.findViewById(R.id.walkBubbles);
        }

        /**
         * Setting a new click listener on each bind replaces the one from the row's previous step,
         * so a click reports the step the row now shows.
         */
        public void bindClick(final DirectionsStep step, final OnStepClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStepClick(step);
                }
            });
        }
    }
}
