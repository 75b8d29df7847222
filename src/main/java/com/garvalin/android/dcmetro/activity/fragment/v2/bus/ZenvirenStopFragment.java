/*
 * Lets the user open arrivals for a stop number they type, pick a route instead, or open a help
 * dialog. Go accepts input of seven or more characters and opens results with line number 0. In
 * dual pane, detected on each click by the presence of feature_detail_container, it pushes a
 * BusResultsFragment into the content pane; otherwise it starts NextBusResultsActivity. Choose
 * route pushes a BusListFragment onto the back stack. Both buttons hide the keyboard first.
 */
package com.garvalin.android.dcmetro.activity.fragment.v2.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextBusResultsActivity;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.android.dcmetro.activity.fragment.BaseFragment;

public class ZenvirenStopFragment extends BaseFragment {

    public static final String TAG = ZenvirenStopFragment.class.getSimpleName();

    EditText stopNumberEdit = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_next_bus_zenviren, null);
        // The header is shown only when the activity has the detail container, meaning dual pane.
        if (getActivity().findViewById(R.id.feature_detail_container) != null) {
            final View header = view.findViewById(R.id.header);
            header.setVisibility(View.VISIBLE);
        }

        // setup views
        stopNumberEdit = (EditText) view.findViewById(R.id.edit_stop_number);

        view.findViewById(R.id.button_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.createFragment(getActivity(), 1000).show(
                        getFragmentManager(), "ZENVIREN_BUS_HELP");
            }
        });
        view.findViewById(R.id.button_go_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                final String stopId = stopNumberEdit.getText().toString();
                // Only the length is checked: "1234567" passes, while "123456" shows the toast and
                // navigates nowhere.
                if (stopId.length() < 7)
                    Toast.makeText(getActivity(), "Invalid stop id",
                            Toast.LENGTH_SHORT).show();
                else {
                    Activity activity = getActivity();
                    // Dual pane is checked again at click time rather than stored in a field.
                    boolean dualPane = activity.findViewById(R.id.feature_detail_container) != null;
                    // REPLACE FRAGMENT
                    if (dualPane) {
                        BusResultsFragment fragment = BusResultsFragment.newInstance(
                                0, stopId);
                        FragmentManager manager = getFragmentManager();
                        // The state is saved and the transaction added to the back stack, so back
                        // returns to this entry screen.
                        manager.saveFragmentInstanceState(ZenvirenStopFragment.this);
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.addToBackStack(TAG);
                        transaction.replace(R.id.next_bus_content, fragment);
                        transaction.commit();
                    } else {

                        Intent intent = new Intent(activity, NextBusResultsActivity.class);
                        // Only agency, stop and type are sent; the route, direction and name
                        // extras are left unset.
                        intent.putExtra("agency", "Metro Bus");
                        intent.putExtra("stop", stopId);
                        intent.putExtra("type", 0);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        view.findViewById(R.id.button_choose_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                BusListFragment fragment = new BusListFragment();

                FragmentManager manager = getFragmentManager();
                // Same back-stack handling as the dual-pane results, so back from the route list
                // returns here.
                manager.saveFragmentInstanceState(ZenvirenStopFragment.this);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.addToBackStack(TAG);
                transaction.replace(R.id.next_bus_content, fragment);
                transaction.commit();

            }
        });

        // by default focus goes to the first view
        view.findViewById(R.id.first).requestFocus();
        return view;
    }

    /**
     * Helper method that hides the keyboard when one of the buttons is pressed
     */
    void hideKeyboard() {
        Activity activity = getActivity();
        // The window token comes from the stop-number field, the only text input this fragment
        // sets up.
        InputMethodManager mgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(stopNumberEdit
                .getWindowToken(), 0);
    }
}
