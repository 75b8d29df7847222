/*
 * Lets the user pick a rail line from a spinner, lists that line's stations in a RecyclerView, and
 * opens next-train results for a chosen station. Choosing a line calls onItemSelected, which loads
 * stations from MetroDbHelper into StationAdapter and stores the spinner position under
 * "line_spinner_config". The same key is used for saved instance state, so the line comes back
 * after rotation or on the next launch. Whether the activity has a feature_detail_container
 * decides where results go: with it, a RailDetailFragment replaces that container on the back
 * stack; without it, NextTrainResultsActivity is started with link, ids and name extras.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextTrainFilterActivity;
import com.garvalin.android.dcmetro.activity.NextTrainResultsActivity;
import com.garvalin.android.dcmetro.activity.adapter2.LineColorAdapter;
import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.garvalin.android.dcmetro.db.entity.Station;
import app.storage.LineColors;
import app.metro.database.MetroDbHelper;
import app.analytics.TrackedFragment;
import app.prefs.PreferenceStore;

import java.util.Arrays;

public class NextTrainFragment extends TrackedFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Set true in onCreateView and cleared by the first onItemSelected that gets a line view; here
     * it only gates a log line.
     */
    boolean isInitialSelection = false;
    /**
     * Spinner position to apply in setupLineSpinner; onCreateView fills it from saved state or
     * preferences before that call.
     */
    int selectedLine = 0;
    /**
     * Stays null until onCreateView runs, and onItemSelected returns early while it is null.
     */
    private View rootView;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private StationAdapter stationAdapter = null;
    /**
     * Set to true when a station row opens its results in the two-pane detail container.
     */
    boolean fromStationClick;

    /**
     * @param contentView
     */
    private void setupLineSpinner(View contentView) {
        String[] items;
        // The detail container exists only in the two-pane layout, where the spinner gets the
        // linesWithAll array; otherwise it gets the plain lines array.
        View detailContainer = this.getActivity().findViewById(R.id.feature_detail_container);
        if (detailContainer != null) {
            items = LineColors.linesWithAll;
        } else {
            items = LineColors.lines;
        }
        ArrayAdapter<String> adapter = new LineColorAdapter(this.getActivity(), R.layout.spinner_item_icon_text, R.id.text, // The TextView
                items);
        Spinner spinner = (Spinner) contentView.findViewById(R.id.spinner_line);
        adapter.setDropDownViewResource(R.layout.spinner_item_text);
        spinner.setAdapter(adapter);
        Log.d("NextTrainFragment", "Setting Line Position");
        // The listener is attached before setSelection so that applying the stored position fires
        // onItemSelected and fills the station list.
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(this.selectedLine, true);
    }

    @Override
    public void onClick(View v) {
        // Both spinners are found through getView, so this handler only works once the view
        // exists.
        Spinner stationSpinner = (Spinner) this.getView().findViewById(R.id.spinner_station);
        Spinner lineSpinner = (Spinner) this.getView().findViewById(R.id.spinner_line);
        // The line choice is persisted on each button press, so the next fresh start opens on it.
        PreferenceStore.putInt(getActivity(), "line_spinner_config", lineSpinner.getSelectedItemPosition());

        Object obj = stationSpinner.getSelectedItem();
        // Only a Station selection continues; any other selected item makes the click do nothing.
        if (obj instanceof Station) {
            Station station = (Station) obj;
            MetroDbHelper dbHelper = MetroDbHelper.getInstance(this.getActivity());
            // The station name is resolved to an array of codes, which travels with the request as
            // the ids extra or as a fragment argument.
            String[] stationCodes = dbHelper.getStationCodes(station.name);
            // This button path uses one fixed page address, while station rows build theirs from
            // the station's stored URL path.
            String urlStr = "https://www.zenviren.com/js/nexttrain/nexttrain.html#";

            tracker.send(new HitBuilders.EventBuilder().setCategory(NextTrainFragment.class.getSimpleName())
                    .setAction("NextTrainButtonClick")
                    .build());

            // Two-pane layout: results replace the detail pane and are added to the back stack, so
            // Back returns to the previous detail content.
            if (this.getActivity().findViewById(R.id.feature_detail_container) != null) {
                RailDetailFragment fragment = RailDetailFragment.newInstance(urlStr, stationCodes, station.name);
                FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("NextTrainFragment");
                transaction.replace(R.id.feature_detail_container, fragment);
                transaction.commit();
            } else {
                Context context = this.getActivity();
                Intent intent = new Intent(context, NextTrainResultsActivity.class);
                intent.putExtra("link", urlStr);
                intent.putExtra("ids", stationCodes);
                intent.putExtra("name", station.name);
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes items to the options menu.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_next_train, null);
        this.isInitialSelection = true;
        this.rootView = view;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.stations);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(inflater.getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.stationAdapter = new StationAdapter();
        this.recyclerView.setAdapter(this.stationAdapter);

        // Saved state takes priority, restoring the spinner as it was at rotation; a fresh start
        // reads the persisted preference, defaulting to position 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("line_spinner_config")) {
                this.selectedLine = savedInstanceState.getInt("line_spinner_config");
            }
        } else {
            this.selectedLine = PreferenceStore.getInt(getActivity(), "line_spinner_config", 0);
        }
        Log.d("NextTrainFragment", "mRestoreLine: " + this.selectedLine);
        this.setupLineSpinner(view);

        Button goBtn = (Button) view.findViewById(R.id.button_get_results);
        goBtn.setOnClickListener(this);
        Button getAllStationsButton = (Button) view.findViewById(R.id.button_all_stations);

        // In the two-pane layout the all-stations button and its "or" label are hidden; otherwise
        // the button opens NextTrainFilterActivity.
        if (this.getActivity().findViewById(R.id.feature_detail_container) != null) {
            getAllStationsButton.setVisibility(View.GONE);
            View allStationsText = view.findViewById(R.id.text_or);
            allStationsText.setVisibility(View.GONE);
        } else {
            getAllStationsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(NextTrainFragment.this.getActivity(), NextTrainFilterActivity.class);
                    NextTrainFragment.this.startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        if (this.rootView == null) {
            return;
        }
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            MetroDbHelper dbHelper = MetroDbHelper.getInstance(this.getActivity());
            // The adapter's item view is built only to read its tag. An Integer tag is passed to
            // getStationsByLine as a line id; any other tag, including null, loads every station
            // and sorts it by Station's natural ordering.
            View lineView = parentView.getAdapter().getView(position, null, null);
            Station[] stations = null;
            // If no view comes back, the station list keeps its previous contents, but the
            // position is still saved below.
            if (lineView != null) {
                Object tag = lineView.getTag();
                Log.d("NextTrainFragment", "View Tag: " + tag);
                if (tag instanceof Integer) {
                    stations = dbHelper.getStationsByLine((Integer) tag);
                } else {
                    stations = dbHelper.getAllStations();
                    if (stations != null) {
                        Arrays.sort(stations);
                    }
                }
                this.stationAdapter.setStations(stations);
                // setStations only swaps the array, so the RecyclerView must be told that the data
                // changed.
                this.stationAdapter.notifyDataSetChanged();
                if (this.isInitialSelection) {
                    this.isInitialSelection = false;
                    Log.d("NextTrainFragment", "Setting StationEntity Position");
                }
            }
            // Persists on every selection, including the one fired when setupLineSpinner restores
            // the stored position.
            PreferenceStore.putInt(activity, "line_spinner_config", ((Spinner) this.rootView.findViewById(R.id.spinner_line)).getSelectedItemPosition());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        View view = this.getView();
        if (view != null) {
            Spinner lineSpinner = (Spinner) view.findViewById(R.id.spinner_line);
            if (lineSpinner != null) {
                // Uses the same key as the preference, so onCreateView reads either source the
                // same way.
                outState.putInt("line_spinner_config", lineSpinner.getSelectedItemPosition());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows one clickable name per station. setStations replaces the whole array, and the caller
     * must notify the adapter afterwards.
     */
    public class StationAdapter extends RecyclerView.Adapter<NextTrainFragment.StationAdapter.StationViewHolder> {

        private Station[] stations = null;

        @Override
        public void onBindViewHolder(StationViewHolder viewHolder, final int position) {
            // A null array or a position outside it binds nothing for that row.
            if (position > -1 && this.stations != null && position < this.stations.length) {
                final Station station = this.stations[position];
                viewHolder.nameView.setText(this.stations[position].getName());
                // A new listener is set on each bind and captures this row's station, so a
                // recycled row opens the station it currently shows.
                viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentActivity activity = NextTrainFragment.this.getActivity();
                        MetroDbHelper dbHelper = MetroDbHelper.getInstance(activity);
                        String[] stationCodes = dbHelper.getStationCodes(station.name);
                        String path = dbHelper.getStationUrlPath(station.name);
                        // The address is the site root followed by the station's URL path from the
                        // database, unlike the fixed page used by the Go button.
                        String urlStr = "http://www.zenviren.com" + path;

                        NextTrainFragment.this.tracker.send(new HitBuilders.EventBuilder().setCategory(this.getClass().getSimpleName())
                                .setAction("NextTrainButtonClick")
                                .build());

                        if (activity.findViewById(R.id.feature_detail_container) != null) {
                            // Marks that the detail pane was opened from a station row rather than
                            // from the Go button.
                            NextTrainFragment.this.fromStationClick = true;
                            RailDetailFragment fragment = RailDetailFragment.newInstance(urlStr, stationCodes, station.name);
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack("NextTrainFragment");
                            transaction.replace(R.id.feature_detail_container, fragment);
                            transaction.commit();
                        } else {
                            Intent intent = new Intent(activity, NextTrainResultsActivity.class);
                            intent.putExtra("link", urlStr);
                            intent.putExtra("ids", stationCodes);
                            intent.putExtra("name", station.name);
                            NextTrainFragment.this.startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_text_button, parent, false);
            StationViewHolder vh = new StationViewHolder(view);
            return vh;
        }

        public void setStations(Station[] stations) {
            this.stations = stations;
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setStations has supplied an array.
            return this.stations != null ? this.stations.length : 0;
        }

        public class StationViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView = null;

            public StationViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.text);
            }
        }

    }
}
