/*
 * Shows one preference screen, chosen by an integer type stored in the fragment arguments.
 * newInstance stores the type, and onCreate maps it to an XML preference resource and adds that
 * resource.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

@SuppressLint("NewApi")
public class PreferencesFragment extends PreferenceFragment {

    /**
     * Creates an instance of this fragment to be used with the support fragment manager.
     *
     * @param type
     * @return the instance
     */
    public static final PreferencesFragment newInstance(int type) {
        PreferencesFragment fragment = new PreferencesFragment();
        Bundle args = new Bundle();
        // The type must survive recreation, so it travels in the arguments bundle rather than in a
        // field.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which holds whenever the fragment was built through
        // newInstance.
        int type = this.getArguments().getInt("type");
        int resId = -1;
        // Types 0 to 8 each select one screen; any other value returns before
        // addPreferencesFromResource, so the fragment shows no preferences.
        switch (type) {
            case 0:
                resId = R.xml.prefs_nearest_station;
                break;
            case 1:
                resId = R.xml.prefs_next_train;
                break;
            case 2:
                resId = R.xml.prefs_next_train_results;
                break;
            case 3:
                resId = R.xml.prefs_next_bus;
                break;
            case 4:
                resId = R.xml.prefs_next_bus_results;
                break;
            case 5:
                resId = R.xml.prefs_next_train_results_eta;
                break;
            case 6:
                resId = R.xml.prefs_next_bus_results_eta;
                break;
            case 7:
                resId = R.xml.prefs_developer;
                break;
            case 8:
                resId = R.xml.prefs_trip_planner;
                break;
            default:
                return;
        }
        this.addPreferencesFromResource(resId);
    }
}
