/*
 * Lets the user choose a metro line from a spinner and lists that line's stations below it.
 * onCreateView builds the spinner with its LineAdapter and the station RecyclerView.
 * onActivityCreated, which runs later, gets LineFilterViewModel, feeds its filtered lines into the
 * spinner, and on each selection tells the view model which line was chosen and binds that line's
 * stations to the list. The selected position is saved in default shared preferences and is
 * restored only when the next_train_line_selection preference is on. The options menu opens the
 * preferences screen.
 */
package com.garvalin.android.dcmetro.activity.fragment.favorite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalin.android.dcmetro.activity.MetroPreferencesActivity2;
import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter.TextButtonAdapter;
import com.garvalin.android.dcmetro.activity.fragment.BaseFragment;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import app.viewmodel.station.LineFilterViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Next Trains fragment
 *
 *
 */
public class NextTrainFragment extends BaseFragment  {
    private final static String TAG = NextTrainFragment.class.getSimpleName();
    private LineFilterViewModel viewModel;
    private Spinner lineSpinner = null;
    private LineAdapter lineAdapter = null;
    private TextButtonAdapter stationAdapter = null;

    /**
     * Spinner index to restore once lines arrive. It stays 0 unless onCreate loads a saved value.
     */
    int lastLineSelection = 0;
    /**
     * Default shared preferences, loaded in onCreate and written each time a line is selected.
     */
    SharedPreferences preferences = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(LineFilterViewModel.class);

        // The negation of the inherited twoPane flag is passed to filterLines, so which lines
        // appear depends on the pane mode.
        viewModel.filterLines(!twoPane).observe(this, new Observer<List<LineEntity>>() {
            @Override
            public void onChanged(List<LineEntity> lines) {
                lineAdapter.setLines(lines);
                // The saved index is applied only if it fits the new list. For example, a saved
                // index of 4 with three lines is skipped and the spinner keeps its current
                // selection.
                if (lines != null && lines.size() > lastLineSelection && lastLineSelection >= 0) {
                    lineSpinner.setSelection(lastLineSelection);
                }
            }
        });

        lineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from LineAdapter.getItem, which returns the LineEntity at that
                // index.
                LineEntity l = (LineEntity) parent.getAdapter().getItem(position);
                viewModel.selectLine(l);

                // The station list for the selected line is observed with the fragment as owner,
                // and each emission replaces the station adapter's items.
                viewModel.getStationsForLine().observe(NextTrainFragment.this, new Observer<List<StationEntity>>() {
                    @Override
                    public void onChanged(List<StationEntity> stations) {
                        Log.d(TAG,"Stations Changed: " + ( stations != null ? stations.size() : 0 ) );
                        stationAdapter.setItems(stations);
                    }
                });

                // The position is saved on every selection, even when restoring is switched off.
                // onCreate only reads it back when next_train_line_selection is true.
                if (preferences != null) { preferences.edit().putInt("next_train_last_line_selection", position).apply(); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "->onNothingSelected");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (preferences != null && preferences.getBoolean("next_train_line_selection", false)) {
            // Restoring is opt-in. With the flag false or missing, lastLineSelection keeps its
            // default of 0.
            lastLineSelection = preferences.getInt("next_train_last_line_selection", 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_config) {
            // Opens the preferences activity with the extra "key" set to 1; any other menu item
            // goes to the parent.
            startActivity(new Intent(getActivity(), MetroPreferencesActivity2.class).putExtra("key", 1));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner adapter over a list of LineEntity. Each row shows the line's display name and, for a
     * known line code, a colored icon.
     */
    class LineAdapter extends BaseAdapter {
        private int layoutResId;
        List<LineEntity> lines;

        public LineAdapter() {
            super();
            layoutResId = R.layout.spinner_item_icon_text;
            lines = new ArrayList<>(0);
        }
        /**
         * A non-null list becomes the adapter's backing list as is. A null clears the list
         * currently held, so the spinner shows no entries.
         */
        public void setLines(List<LineEntity> items) {
            if (items != null) {
                lines = items;
            } else {
                lines.clear();
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() { return lines.size(); }
        @Override
        public Object getItem(int position) { return lines.get(position); }
        /**
         * The row id is the entity's numeric id field, cast to long.
         */
        @Override
        public long getItemId(int position) { return (long)lines.get(position).id; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every view state below has to be set again for the
            // current entity.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, null);
            }

            TextView text = convertView.findViewById(R.id.text);
            LineEntity entity = (LineEntity) getItem(position);
            text.setText(entity.getDisplayName());

            ImageView icon = convertView.findViewById(R.id.icon);
            String lineCode = entity.getLineCode();
            // Visibility is reset first, because a recycled row may have been hidden for an
            // earlier unknown code.
            icon.setVisibility(View.VISIBLE);
            // -1 means no icon was chosen. The six known codes each pick a drawable; any other
            // code, or a null code, hides the icon and leaves the image unset.
            int drawable = -1;
            if ("BL".equals(lineCode)) {
                drawable = R.drawable.blue;
            } else if ("GR".equals(lineCode)) {
                drawable = R.drawable.green;
            } else if ("RD".equals(lineCode)) {
                drawable = R.drawable.red;
            } else if ("OR".equals(lineCode)) {
                drawable = R.drawable.orange;
            } else if ("SV".equals(lineCode)) {
                drawable = R.drawable.silver;
            } else if ("YL".equals(lineCode)) {
                drawable = R.drawable.yellow;
            } else {
                icon.setVisibility(View.GONE);
            }
            if (drawable != -1) {
                icon.setImageResource(drawable);
            }

            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_next_train, null);
        lineSpinner = view.findViewById(R.id.spinner_line);
        lineAdapter = new LineAdapter();
        lineSpinner.setAdapter(lineAdapter);

        RecyclerView recyclerView=view.findViewById(R.id.stations);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The fragment is passed to TextButtonAdapter when it is created.
        stationAdapter = new TextButtonAdapter(this);
        recyclerView.setAdapter(stationAdapter);

        return view;
    }
}
