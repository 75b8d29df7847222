/*
 * Trip-planner form whose two station spinners, swap button, time field, AM/PM toggle and day
 * spinner build a query URL. onCreateView loads all stations from the database, sorts them, and
 * fills both spinners. It restores their last positions from preferences and presets time and
 * AM/PM from the clock. onClick validates the input, appends query parameters to tripUrl, stores
 * the form values in preferences, and opens the results. The results go into the detail container
 * in a dual-pane layout, or into a new activity otherwise. FavoriteDialogFragment lets the user
 * pick a favorite station for a spinner, and onPause saves both spinner positions.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.TripPlannerResultsActivity;
import com.garvalin.android.dcmetro.activity.adapter2.StationAdapter;
import com.garvalin.android.dcmetro.activity.adapter2.StationDragAdapter;
import com.garvalin.android.dcmetro.db.entity.Station;

import app.metro.database.MetroDbHelper;
import app.prefs.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TripPlannerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; onClick, onPause and the listeners find their widgets through it, so
     * they need the view to exist.
     */
    View rootView = null;
    /**
     * Base of the request URL; the resource is read only while this is null, so an earlier value
     * is kept.
     */
    String tripUrl = null;

    /**
     * Kept as fields so the swap listener can reach both spinners.
     */
    Spinner fromSpinner = null;
    Spinner toSpinner = null;

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();

        Spinner spinnerFrom = (Spinner) rootView.findViewById(R.id.spinner_from);
        Spinner spinnerTo = (Spinner) rootView.findViewById(R.id.spinner_to);

        RadioButton departRadio = (RadioButton) rootView.findViewById(R.id.depart_by_radio);
        RadioButton arriveRadio = (RadioButton) rootView.findViewById(R.id.arrive_by_radio);

        EditText editTime = (EditText) rootView.findViewById(R.id.time);
        Button editAmPm = (Button) rootView.findViewById(R.id.am_pm);
        Spinner daySpinner = (Spinner) rootView.findViewById(R.id.day_spinner);

        String time = editTime.getText().toString();

        // Both spinners use StationAdapter over a Station array, so the selected item casts to
        // Station.
        Station from = (Station) spinnerFrom.getSelectedItem();
        Station to = (Station) spinnerTo.getSelectedItem();

        String fromText = from.name;
        String toText = to.name;

        if (fromText.equals(toText)) {
            Toast err = Toast.makeText(ctx,
                    "Source and destination stations cannot be the same.",
                    Toast.LENGTH_SHORT);
            err.show();
            return;
        } else if (fromText.startsWith("Farragut") && toText.startsWith("Farragut")) {
            Toast err = Toast.makeText(ctx,
                    "These stations are too close, you should walk there.",
                    Toast.LENGTH_SHORT);
            err.show();
            return;
        }

        // Fewer than three characters cannot hold an hour and two minute digits.
        if (time.length() < 3) {
            Toast err = Toast.makeText(ctx,
                    "Please enter a valid time.",
                    Toast.LENGTH_SHORT);
            err.show();
            return;
        }

        int hour = 0;
        int minute = 0;

        // Time is entered as "hmm" or "hhmm"
        if (time.length() == 3) {
            // For example "930" gives hour 9 and minute 30, and "1205" gives hour 12 and minute 5.
            // With more than four characters only the first four are read.
            hour = Integer.parseInt(time.substring(0, 1));
            minute = Integer.parseInt(time.substring(1, 3));
        } else {
            hour = Integer.parseInt(time.substring(0, 2));
            minute = Integer.parseInt(time.substring(2, 4));

        }

        // Enforces a 12-hour clock, so "1300" or "960" fails here.
        if (hour < 1 || hour > 12 || minute > 59) {
            Toast err = Toast.makeText(ctx, "Please enter a valid time.", Toast.LENGTH_SHORT);
            err.show();
            return;
        }

        StringBuffer url = new StringBuffer(200);
        url.append(this.tripUrl);

        // True when "depart by" is checked; that sends "D" and stores 0, while anything else sends
        // "A" and stores 1.
        boolean arr = departRadio.isChecked();
        int arrdep = 0;

        url.append("?arriveDepart=");
        if (arr) {
            url.append("D");
            arrdep = 0;
        } else {
            url.append("A");
            arrdep = 1;
        }

        url.append("&tripTime=");
        url.append(hour);
        // Minutes are zero-padded after the unpadded hour: 9 and 5 give "905", 12 and 30 give
        // "1230".
        url.append(minute < 10 ? "0" + minute : minute);

        url.append("&timeAmPm=");
        // Only the exact text "AM" maps to "A"; any other button text maps to "P".
        boolean am = "AM".equals(editAmPm.getText().toString());
        url.append(am ? "A" : "P");

        url.append("&dateOffset=");
        // Relies on the day spinner's items being the literal strings "Today" and "Tomorrow",
        // giving offset 0 or 1.
        url.append("Today".equals(daySpinner.getSelectedItem()) ? 0 : 1);

        url.append("&minimize=W");
        url.append("&mode=R");
        url.append("&event=process.plantrip");

        MetroDbHelper mdbh = MetroDbHelper.getInstance(ctx);

        Station fromStation = (Station) spinnerFrom.getSelectedItem();
        int fromId = fromStation.stationId;
        // Coordinates and the station title come from the database by stationId, not from the
        // spinner text.
        float[] fromCoords = mdbh.getStationCoordinates(fromId);
        String fromTitle = mdbh.getStationTitle(fromId);
        url.append("&gLocA=");
        // Spaces are percent-encoded (in the title too) and apostrophes dropped from the name; no
        // other characters are escaped. %24 is the encoded '$' used to separate name, the two
        // coordinates and title.
        url.append(fromText.replaceAll(" ", "%20").replaceAll("'", ""));
        url.append("%24");
        // The two array elements are appended in their default float string form.
        url.append(fromCoords[0]);
        url.append("%24");
        url.append(fromCoords[1]);
        url.append("%24");
        url.append(fromTitle.replaceAll(" ", "%20"));

        Station toStation = (Station) spinnerTo.getSelectedItem();
        int toId = toStation.stationId;
        float[] toCoords = mdbh.getStationCoordinates(toId);
        String toTitle = mdbh.getStationTitle(toId);
        // The destination uses the same name, coordinates and title layout as gLocA above.
        url.append("&gLocB=");
        url.append(toText.replaceAll(" ", "%20").replaceAll("'", ""));
        url.append("%24");
        url.append(toCoords[0]);
        url.append("%24");
        url.append(toCoords[1]);
        url.append("%24");
        url.append(toTitle.replaceAll(" ", "%20"));

        url.append("&submit=Next");

        // Stores the submitted values under trip_* keys; the spinner positions restored in
        // onCreateView come from the separate keys written in onPause.
        PreferenceStore.putInt(ctx, "trip_depart_arr", arrdep);
        PreferenceStore.putInt(ctx, "trip_src", spinnerFrom.getSelectedItemPosition());
        PreferenceStore.putInt(ctx, "trip_dst", spinnerTo.getSelectedItemPosition());
        PreferenceStore.putInt(ctx, "trip_today_tomorrow", daySpinner.getSelectedItemPosition());

        PreferenceStore.putString(ctx, "trip_time", time);
        PreferenceStore.putString(ctx, "trip_ampm", editAmPm.getText().toString());

        boolean useDualPane;
        // The layout is treated as dual-pane whenever the activity's layout contains the detail
        // container.
        View fragmentContainer = getActivity().findViewById(R.id.feature_detail_container);
        if (fragmentContainer != null) {
            useDualPane = true;
        } else {
            useDualPane = false;
        }

        if (useDualPane) {
            // The fragment gets the same URL, station ids and names that the intent extras below
            // carry in single-pane mode.
            TripPlannerResultsFragment fragment = TripPlannerResultsFragment.newInstance(url.toString(), fromId, toId, fromText, toText);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Putting the replacement on the back stack lets Back return to the form.
            transaction.addToBackStack("TripPlannerResultsFragment");
            transaction.replace(R.id.feature_detail_container, fragment);
            transaction.commit();
        } else {
            Intent showResultsIntent = new Intent(getActivity(), TripPlannerResultsActivity.class);
            showResultsIntent.putExtra("LINK", url.toString());
            showResultsIntent.putExtra("SRC_ID", fromId);
            showResultsIntent.putExtra("DST_ID", toId);
            showResultsIntent.putExtra("SRC", fromText);
            showResultsIntent.putExtra("DST", toText);

            startActivity(showResultsIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_planner, null);


        if (tripUrl == null)
            tripUrl = getResources().getString(R.string.trip_planner_url);

        rootView.findViewById(R.id.feature_detail_container);

        FragmentActivity activity = getActivity();

        SimpleDateFormat sdf = new SimpleDateFormat("hmm", Locale.US);

        MetroDbHelper metroDbHelper = MetroDbHelper.getInstance(activity);
        // Sorted by Station's natural order; the same array backs both adapters, so one position
        // means the same station in either spinner.
        Station[] stations = metroDbHelper.getAllStations();
        Arrays.sort(stations);

        fromSpinner = (Spinner) rootView.findViewById(R.id.spinner_from);
        toSpinner = (Spinner) rootView.findViewById(R.id.spinner_to);

        ImageButton swapSrcDstButton = (ImageButton) rootView.findViewById(R.id.swap);
        swapSrcDstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exchanging positions swaps the stations only because both adapters share the one
                // sorted array.
                int srcSelection = fromSpinner.getSelectedItemPosition();
                int dstSelection = toSpinner.getSelectedItemPosition();

                fromSpinner.setSelection(dstSelection);
                toSpinner.setSelection(srcSelection);
            }
        });

        ArrayAdapter<Station> spinnerFromStationAdapter = new StationAdapter(activity, R.layout.spinner_item_icon_text, R.id.text, stations);
        ArrayAdapter<Station> spinnerToStationAdapter   = new StationAdapter(activity, R.layout.spinner_item_icon_text, R.id.text, stations);

        spinnerFromStationAdapter.setDropDownViewResource(R.layout.spinner_item_text);
        spinnerToStationAdapter.setDropDownViewResource(R.layout.spinner_item_text);

        fromSpinner.setAdapter(spinnerFromStationAdapter);
        toSpinner.setAdapter(spinnerToStationAdapter);

        // Defaults of 0 and 1 make the first run start with two different stations.
        int savedFrom = PreferenceStore.getInt(activity, "trip_planner_last_from", 0);
        int savedTo = PreferenceStore.getInt(activity, "trip_planner_last_to", 1);

        fromSpinner.setSelection(savedFrom);
        toSpinner.setSelection(savedTo);

        Spinner daySpinner = (Spinner) rootView.findViewById(R.id.day_spinner);
        // These strings must match the "Today" comparison in onClick.
        ArrayAdapter<String> dayAdapter  = new ArrayAdapter<String>(activity, R.layout.spinner_item_icon_text, R.id.text, new String[] {"Today", "Tomorrow"});
        daySpinner.setAdapter(dayAdapter);

        dayAdapter.setDropDownViewResource(R.layout.spinner_item_text);
        ArrayAdapter<String> timeTransferAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_icon_text, R.id.text, new String[] {"Time", "Transfers"});

        timeTransferAdapter.setDropDownViewResource(R.layout.spinner_item_text);

        Calendar calendar = Calendar.getInstance(Locale.US);

        Button amPm = (Button) rootView.findViewById(R.id.am_pm);
        // The toggle starts on the current half of the day.
        amPm.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        amPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                String txt = button.getText().toString();
                if ("AM".equals(txt))
                    button.setText("PM");
                else
                    button.setText("AM");
            }
        });


        EditText editTime = (EditText) rootView.findViewById(R.id.time);

        // "hmm" gives the format that onClick parses, e.g. 9:05 becomes "905" and 12:30 becomes
        // "1230".
        String savedTime = sdf.format(calendar.getTime());

        editTime.setText(savedTime);

        Button searchButton = (Button) rootView.findViewById(R.id.get_trip);
        searchButton.setOnClickListener(this);

        ImageButton fav1 = (ImageButton) rootView.findViewById(R.id.fav_from);
        fav1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the target spinner's view id, and the tag includes that id so
                // the two dialogs are tagged differently.
                FavoriteDialogFragment dialog = FavoriteDialogFragment.newInstance(R.id.spinner_from);
                dialog.show(getFragmentManager(), "FavoriteDialogFragment" + R.id.spinner_from);
            }
        });

        ImageButton fav2 = (ImageButton) rootView.findViewById(R.id.fav_to);
        fav2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteDialogFragment dialog = FavoriteDialogFragment.newInstance(R.id.spinner_to);
                dialog.show(getFragmentManager(), "FavoriteDialogFragment" + R.id.spinner_to);
            }
        });


        return rootView;
    }

    public static class FavoriteDialogFragment extends DialogFragment {
        /**
         * View id of the spinner to update, looked up in the host activity when an item is picked.
         */
        int targetId = -1;
        ListView listView = null;
        StationDragAdapter favoritesAdapter = null;
        TextView emptyMessageView = null;

        /**
         * The id goes into the arguments Bundle so it survives fragment recreation.
         */
        public static FavoriteDialogFragment newInstance(int targetId) {
            FavoriteDialogFragment f = new FavoriteDialogFragment();

            Bundle args = new Bundle();
            args.putInt("target", targetId);
            f.setArguments(args);

            return f;
        }

        private void loadFavorites() {
            // Favorites are read off the main thread. onPostExecute binds them to the list, and
            // both steps do nothing once the fragment has no activity.
            AsyncTask<Void, Void, List<Station>> loader = new AsyncTask<Void, Void, List<Station>>() {

                @Override
                protected List<Station> doInBackground(Void... params) {
                    FragmentActivity activity = getActivity();
                    List<Station> resultList = new ArrayList<Station>();

                    if (activity != null) {
                        MetroDbHelper dbHelper = MetroDbHelper.getInstance(activity);
                        Station[] favoriteStations = dbHelper.getFavoriteStations();

                        if (favoriteStations != null) {
                            Log.d("FavoritesFragment", "Num Favorites: " + favoriteStations.length);
                            for (Station station : favoriteStations) {
                                resultList.add(station);
                            }
                        }
                    }

                    return resultList;
                }

                @Override
                protected void onPostExecute(List<Station> result) {
                    FragmentActivity activity = getActivity();

                    if (activity != null) {
                        favoritesAdapter = new StationDragAdapter(activity, R.layout.spinner_item_icon_text, R.id.text, result);
                        favoritesAdapter.notifyDataSetChanged();
                        Log.d("FavoritesFragment", "Created Adapter");

                        listView.setAdapter(favoritesAdapter);

                        // The message starts invisible in onCreateDialog and is shown only for an
                        // empty result.
                        if (result == null || result.size() == 0) {
                            emptyMessageView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            };

            loader.execute();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);

            Bundle args = getArguments();
            targetId = args.getInt("target");

            Dialog dialog = new Dialog(getActivity());
            // Window features must be requested before setContentView, or the left icon cannot be
            // set.
            dialog.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);

            dialog.setContentView(R.layout.fragment_dialog_choose_favorite);
            dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.favorite_tab_icon_s);

            dialog.setTitle("Choose from Favorites");
            dialog.setCancelable(true);

            listView = (ListView) dialog.findViewById(R.id.list);
            emptyMessageView = (TextView) dialog.findViewById(R.id.message);

            emptyMessageView.setText("You have no favorites.");
            emptyMessageView.setVisibility(View.INVISIBLE);
            Drawable[] drawables = emptyMessageView.getCompoundDrawables();

            int primaryColor = getResources().getColor(R.color.colorPrimary);
            // Tints the left compound drawable with the primary color when there is one.
            if (drawables.length > 0 && drawables[0] != null) drawables[0].setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

            loadFavorites();

            listView.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The spinner is found through the activity, since the dialog holds only its
                    // id.
                    Spinner spinnerTarget = (Spinner) getActivity().findViewById(targetId);

                    if (spinnerTarget != null) {
                        Station station = (Station) parent.getItemAtPosition(position);

                        SpinnerAdapter adapter = spinnerTarget.getAdapter();
                        int count = adapter.getCount();
                        int itemSelection = -1;

                        // Linear search by stationId that stops at the first match. With no match
                        // the spinner stays as it was, and the dialog is dismissed either way.
                        for (int itemIdx = 0; itemIdx < count && itemSelection == -1; itemIdx += 1) {
                            Station curStation = (Station) adapter.getItem(itemIdx);

                            if (curStation.stationId == station.stationId) {
                                itemSelection = itemIdx;
                            }
                        }

                        if (itemSelection != -1) {
                            spinnerTarget.setSelection(itemSelection);
                        }
                    }

                    dismiss();
                }
            });

            return dialog;
        }
    }

    @Override
    public void onPause() {
        Spinner spinnerFrom = (Spinner) rootView.findViewById(R.id.spinner_from);
        Spinner spinnerTo = (Spinner) rootView.findViewById(R.id.spinner_to);

        // These positions are what onCreateView restores next time.
        PreferenceStore.putInt(getActivity(), "trip_planner_last_from", spinnerFrom.getSelectedItemPosition());
        PreferenceStore.putInt(getActivity(), "trip_planner_last_to", spinnerTo.getSelectedItemPosition());

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {

        EditText time = (rootView != null) ? (EditText) rootView.findViewById(R.id.time) : null;

        super.onSaveInstanceState(out);
    }

}
