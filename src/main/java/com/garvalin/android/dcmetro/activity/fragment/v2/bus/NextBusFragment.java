/*
 * Hosts the bus selection screen and swaps a child fragment into the next_bus_content pane
 * according to the chosen agency. It observes the activity-scoped BusSelectionViewModel: an agency
 * change picks the fragment through its line number, while route and direction changes update two
 * labels. onCreate also runs a one-time background check that seeds default agencies into
 * BusDatabase, tracked by the "hasFixedLines" preference. The options menu opens the preferences
 * screen.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.garvalin.android.dcmetro.activity.MetroPreferencesActivity2;
import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.RouteRecord;
import com.garvalin.dcmetro.data.db.entity.BusDirection;
import app.bus.viewmodel.BusSelectionViewModel;

public class NextBusFragment extends Fragment
{



    private static final String TAG = NextBusFragment.class.getSimpleName();
    private BusSelectionViewModel routeViewModel;

    protected TextView routeText, directionText;

    /**
     * Line number 0 maps to ZenvirenStopFragment; 1 to 4 and 8 to 10 map to BusListFragment; 5
     * maps to ArtBusFragment. Any other value, including 6 and 7, returns without touching the
     * pane.
     */
    private void showFragmentForRoute(AgencyRecord route) {
        Fragment f = null;
        String fragTag = null;
        if (route != null) {
            switch (route.getLineNo()) {
                case 0: // ZENVIREN BUS
                    f = new ZenvirenStopFragment();
                    fragTag = ZenvirenStopFragment.TAG;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 9:
                case 10:
                    f = new BusListFragment();
                    fragTag = BusListFragment.TAG;
                    break;
                case 5:
                    f = new ArtBusFragment();
                    fragTag = ArtBusFragment.TAG;
                    break;
                default:
                    return;
            }
            // For example, an agency with line number 3 replaces the pane with a BusListFragment
            // tagged BusListFragment.TAG.
            replaceFragment(f, fragTag);
        }
    }


    private void observeViewModel() {
        routeViewModel.getAgency().observe(this, new Observer<AgencyRecord>() {
            @Override
            public void onChanged(AgencyRecord route) {
                // A null agency leaves the current child fragment in place.
                if (route != null)
                    showFragmentForRoute(route);
            }
        });

        routeViewModel.getRoute().observe(this, new Observer<RouteRecord>() {
            @Override
            public void onChanged(RouteRecord route) {
                Log.d(TAG, "Route Changed: " + route);
                if (route != null) {
                    // For example, a route named "42" shows as "Route: 42".
                    routeText.setText(String.format("Route: %s", route.getName()));
                    routeText.setVisibility(View.VISIBLE);
                } else {
                    routeText.setVisibility(View.GONE);
                }
            }
        });

        routeViewModel.getDirection().observe(this, new Observer<BusDirection>() {
            @Override
            public void onChanged(BusDirection direction) {
                Log.d(TAG, "Direction Changed: " + direction);
                if (direction != null) {
                    directionText.setText(String.format("Direction: %s", direction.getName()));
                    directionText.setVisibility(View.VISIBLE);
                } else {
                    directionText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The model is scoped to the activity, so any fragment that obtains it from the same
            // activity shares this selection state; observers are only attached once an activity
            // is present.
            routeViewModel = ViewModelProviders.of(activity).get(BusSelectionViewModel.class);
            observeViewModel();
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean hasFixedLines = prefs.getBoolean("hasFixedLines", false);
        Log.d(TAG, "HasFixedLines? " + hasFixedLines);
        // Once the flag is stored, later creations skip the database check entirely.
        if (!hasFixedLines) {
            final BusDatabase db = BusDatabase.getInstance(getContext());
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    // The count and the seeding run in doInBackground, off the main thread.
                    int linesCount = db.transitAgencyDao().count();
                    Log.d(TAG, "LinesCount: " + linesCount);
                    // Fewer than 11 agency rows triggers populateDefaults. For example, 8 rows are
                    // seeded up to 11 and the flag is set. If the count is still 10 or less after
                    // seeding, the flag stays false and the check runs again on the next creation.
                    if (linesCount < 11) {
                        db.transitAgencyDao().populateDefaults();
                        Log.d(TAG, "Fixed Lines");
                        int newLinesCount = db.transitAgencyDao().count();
                        Log.d(TAG, "New LinesCount: " + newLinesCount);
                        if (newLinesCount > 10) {
                            prefs.edit().putBoolean("hasFixedLines", true).apply();
                        }
                    } else {
                        // A table that already has 11 or more rows only needs the flag stored.
                        prefs.edit().putBoolean("hasFixedLines", true).apply();
                    }
                    Log.d(TAG, "FIXED LINES COMPLETE!");
                    return null;
                }
            };
            task.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_next_bus_v2, null);

        // Both labels stay hidden until the observers receive a non-null route or direction.
        routeText = view.findViewById(R.id.route);
        routeText.setVisibility(View.GONE);

        directionText = view.findViewById(R.id.direction);
        directionText.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_config) {
            // Opens the preferences screen with the extra "key" set to 3.
            startActivity(new Intent(getActivity(), MetroPreferencesActivity2.class).putExtra("key", 3));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void replaceFragment(Fragment f, String fragTag) {
        // The keyboard is hidden before the swap, since a child such as the stop-number entry may
        // have left it open.
        hideKeyboard();
        final FragmentManager manager = getFragmentManager();
        if (manager != null) {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, so
            // screens that children pushed onto the back stack do not stay above the new agency's
            // fragment.
            if (manager.getBackStackEntryCount() > 0)
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.next_bus_content, f, fragTag);
            transaction.commit();
        }
    }

    /**
     * Helper method that hides the soft keyboard.
     */
    void hideKeyboard() {
        // Without an attached view there is no window token, so nothing is done.
        View view = getView();
        if (view != null) {
            Context context = getContext();
            if (context != null) {
                InputMethodManager mgr = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null)
                    mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

}
