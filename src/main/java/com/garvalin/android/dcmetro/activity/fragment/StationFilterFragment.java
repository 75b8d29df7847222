/*
 * Lists every station in a searchable list and opens next-train results for the station that is
 * tapped. loadStations fills StationFilterAdapter off the main thread, and text typed in the
 * search box is trimmed and passed to the adapter's filter. A tap resolves the station's codes and
 * URL path through MetroDbHelper. It then either replaces the two-pane detail container with a
 * RailDetailFragment or starts NextTrainResultsActivity.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextTrainResultsActivity;
import com.garvalin.android.dcmetro.activity.adapter2.StationFilterAdapter;
import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.garvalin.android.dcmetro.db.entity.Station;
import app.metro.database.MetroDbHelper;
import app.analytics.TrackedFragment;

import java.util.Arrays;

public class StationFilterFragment extends TrackedFragment implements AdapterView.OnItemClickListener {

    ListView listView = null;
    StationFilterAdapter adapter = null;
    EditText searchBox = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_filterable_list, null);
        this.listView = (ListView) contentView.findViewById(R.id.list);
        this.listView.setOnItemClickListener(this);
        this.adapter = new StationFilterAdapter(this.getActivity());
        this.listView.setAdapter(this.adapter);
        this.searchBox = (EditText) contentView.findViewById(R.id.edit);
        // Filters on every edit, so the list narrows as the user types.
        this.searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An Enter press arrives as a trailing newline. Resetting the text to its trimmed
                // form fires this callback again, which then filters on the cleaned text, and the
                // keyboard is hidden.
                if (s.toString().endsWith("\n")) {
                    StationFilterFragment.this.searchBox.setText(s.toString().trim());
                    StationFilterFragment.this.hideKeyboard();
                } else {
                    // Trimming keeps leading and trailing spaces from affecting the match.
                    StationFilterFragment.this.adapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The load starts after the text listener is attached; when results arrive, loadStations
        // applies any text typed meanwhile.
        this.loadStations();
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The keyboard is hidden before navigating, so it does not cover the next screen.
        this.hideKeyboard();

        // The item is read from the adapter view, so the position refers to the filtered list.
        Station station = (Station) arg0.getItemAtPosition(arg2);
        MetroDbHelper dbHelper = MetroDbHelper.getInstance(this.getActivity());
        String[] stationCodes = dbHelper.getStationCodes(station.name);
        String path = dbHelper.getStationUrlPath(station.name);
        // The address is the site root followed by the station's stored URL path.
        String urlStr = "http://www.zenviren.com" + path;

        // Two-pane layout: results replace the detail pane on the back stack; otherwise a results
        // activity is started with link, ids and name extras.
        if (this.getActivity().findViewById(R.id.feature_detail_container) != null) {
            RailDetailFragment fragment = RailDetailFragment.newInstance(urlStr, stationCodes, station.name);
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("NextTrainFragment");
            transaction.replace(R.id.feature_detail_container, fragment);
            transaction.commit();
        } else {
            Intent intent = new Intent(this.getActivity(), NextTrainResultsActivity.class);
            intent.putExtra("link", urlStr);
            intent.putExtra("ids", stationCodes);
            intent.putExtra("name", station.name);
            this.startActivity(intent);
        }
    }

    void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) StationFilterFragment.this.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so searchBox must already be inflated when this is
        // called.
        mgr.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }

    /**
     * Loads all stations in the background and fills the list, reapplying the current filter.
     */
    void loadStations() {
        AsyncTask<Void, Void, Station[]> task = new AsyncTask<Void, Void, Station[]>() {

            @Override
            protected Station[] doInBackground(Void... params) {
                // The database query and sort run on the background thread, keeping the main
                // thread free.
                MetroDbHelper dbHelper = MetroDbHelper.getInstance(StationFilterFragment.this.getActivity());
                Station[] stations = dbHelper.getAllStations();
                if (stations != null) {
                    // Sorted by Station's natural ordering before the list is shown.
                    Arrays.sort(stations);
                }
                return stations;
            }

            @Override
            protected void onPostExecute(Station[] result) {
                StationFilterFragment.this.adapter.setStations(result);
                StationFilterFragment.this.listView.invalidate();
                // Text typed before the stations arrived was filtered against an empty list, so
                // the filter is run again on the loaded data.
                if (StationFilterFragment.this.searchBox.getText() != null && StationFilterFragment.this.searchBox.getText().toString().length() > 0) {
                    StationFilterFragment.this.adapter.getFilter().filter(StationFilterFragment.this.searchBox.getText().toString());
                }
            }

        };
        task.execute();
    }

}
