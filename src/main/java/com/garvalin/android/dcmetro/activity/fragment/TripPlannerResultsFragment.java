/*
 * Shows one trip-planner result. onCreate finds or starts a headless TripPlannerTaskFragment for
 * the URL argument and registers itself as that task's listener, and onDestroy clears the listener
 * again. onCreateView draws the title and fare button; later the task calls onTripResults or
 * onTripError. Both callbacks hide the progress view and then fill either the list or the message,
 * with rootView linking the inflated view to them.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.fragment.TripPlannerTaskFragment;
import com.garvalin.android.dcmetro.fragment.dialog.FareCalculatorDialogFragment;
import com.garvalin.android.dcmetro.xml.Itinerary;

import app.metro.database.MetroDbHelper;

import java.util.ArrayList;

/**
 * Shows the itineraries of one trip-planner URL, fetched and parsed by a TripPlannerTaskFragment,
 * or the planner's error. The fare button opens the fare calculator from the source station.
 */
public class TripPlannerResultsFragment extends Fragment implements TripPlannerTaskFragment.TripPlannerListener {

    /**
     * Set in onCreateView. Both task callbacks write into it, so they assume the view has already
     * been created.
     */
    View rootView = null;

    /**
     * The arguments use the extra keys of TripPlannerResultsActivity.
     */
    public static TripPlannerResultsFragment newInstance(String url, int srcId, int dstId, String src, String dst) {
        TripPlannerResultsFragment fragment = new TripPlannerResultsFragment();
        Bundle args = new Bundle();
        args.putString("LINK", url);
        args.putInt("SRC_ID", srcId);
        args.putInt("DST_ID", dstId);
        args.putString("SRC", src);
        args.putString("DST", dst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A task still running after recreation is taken over; otherwise a new one is started.
        TripPlannerTaskFragment task = (TripPlannerTaskFragment) getFragmentManager().findFragmentByTag("TripPlannerTask");
        if (task == null) {
            task = TripPlannerTaskFragment.newInstance(getArguments().getString("LINK"));
            // The commit runs later, but the listener can be set on the task object right away.
            getFragmentManager().beginTransaction().add(task, "TripPlannerTask").commit();
        }
        task.listener = this;
    }

    @Override
    public void onDestroy() {
        // A task still running after this screen is left must not report to it.
        TripPlannerTaskFragment task = (TripPlannerTaskFragment) getFragmentManager().findFragmentByTag("TripPlannerTask");
        // Clearing the listener rather than removing the task leaves the task in the manager, so a
        // recreated instance of this fragment can find it again in onCreate.
        if (task != null) {
            task.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_planner_results, container, false);

        final Bundle args = getArguments();
        ((TextView) rootView.findViewById(R.id.title)).setText(args.getString("SRC") + " to " + args.getString("DST"));

        rootView.findViewById(R.id.fare_calculator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fare calculator takes the source station by its code.
                String[] codes = MetroDbHelper.getInstance(getActivity()).getStationCodesById(Integer.toString(args.getInt("SRC_ID")));
                // The id is turned into a string for the lookup, so SRC_ID 12 becomes "12", and
                // only the first returned code is used.
                FareCalculatorDialogFragment.newInstance(args.getString("SRC"), codes[0])
                        .show(getFragmentManager(), "FareCalculatorDialogFragment");
            }
        });

        return rootView;
    }

    @Override
    public void onTripResults(ArrayList<Itinerary> itineraries) {
        // Each row is the itinerary's duration line followed by its stops, one per line.
        ArrayList<String> rows = new ArrayList<String>(itineraries.size());
        for (Itinerary itinerary : itineraries) {
            StringBuilder row = new StringBuilder(String.valueOf(itinerary.duration));
            for (String stop : itinerary.stops) {
                row.append("\n").append(stop);
            }
            rows.add(row.toString());
        }

        // An empty itinerary list still hides the progress and sets an empty adapter, so the list
        // simply shows nothing.
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        ListView list = (ListView) rootView.findViewById(R.id.list);
        // simple_list_item_1 is a single TextView, so the newlines in each row show as separate
        // lines.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onTripError(String message) {
        // The list is left as it was; only the message view is filled and made visible.
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        TextView messageView = (TextView) rootView.findViewById(R.id.message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }
}
