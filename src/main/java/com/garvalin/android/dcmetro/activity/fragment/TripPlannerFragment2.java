/*
 * Runs a trip planner screen that takes a source and a destination, fetches routes from a
 * directions endpoint, and shows the first route on a map and in a bottom sheet. The user fills
 * each slot through an address dialog, by picking the current location, or by dragging a pin. The
 * pickingSource flag tells onAddressSelected which slot a chosen address fills. Once both
 * addresses are set, the floating button appears and fetchRoutes runs the request off the main
 * thread. showRouteDetails then draws the route, lists the first leg's steps and hides the input
 * panel, while step taps highlight one step. The addresses, the button flag and the trip time are
 * saved in the instance bundle and replayed through the same callbacks when the view is recreated.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.MetroPreferencesActivity2;
import com.garvalin.android.dcmetro.activity.adapter2.DirectionStepAdapter;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.android.dcmetro.fragment.dialog.TripTimePickerDialogFragment;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.GoogleMapsDirectionsApi;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.Bounds;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsLeg;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsRoute;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsRouteCollection;
import com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model.DirectionsStep;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Trip planner screen: picks a source and destination, fetches routes and
 * shows the first route's details in a bottom sheet.
 */
public class TripPlannerFragment2 extends BaseMapFragment implements
        DialogFactory.AddressListener,
        DirectionStepAdapter.OnStepClickListener,
        TripTimePickerDialogFragment.TimeSetListener {

    private static final String TAG = "TripPlannerFragment2";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated, so each key must
     * be spelled the same in both places.
     */
    private static final String BUNDLE_DEST_ADDRESS = "mDestAddress";
    private static final String BUNDLE_SOURCE_ADDRESS = "mSourceAddress";
    private static final String BUNDLE_FAB_VISIBLE = "mFabVisible";
    private static final String BUNDLE_TRIP_TIME_SCOPE = "mTripTimeScope";
    private static final String BUNDLE_CALENDAR = "mCalendar";

    private Button destinationButton;
    private Button sourceButton;
    private ImageButton clearDestButton;
    private ImageButton clearSourceButton;
    private ImageButton destLocButton;
    private ImageButton sourceLocButton;
    private LinearLayout inputPanel;
    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment. Work posted
     * to it runs after the current message, for example once layout has given inputPanel a real
     * height.
     */
    private Handler handler = new Handler();
    private FloatingActionButton fab;

    private FrameLayout mapContainer;
    /**
     * Guards showFab and hideFab so the 400 px slide runs only when the state actually changes.
     * The flag is saved across recreation.
     */
    private boolean fabVisible = false;
    /**
     * The value 16 is replaced in onCreate by the activity_vertical_margin dimension in pixels. It
     * is added below the input panel's height when the map's top padding is computed.
     */
    int verticalMargin = 16;

    private TextView durationText;
    private TextView distanceText;
    private TextView copyrightText;
    private TextView warningText;
    private Button tripTimeButton;
    private ImageButton swapButton;

    /**
     * Both addresses are null until chosen. fetchRoutes and showRouteDetails read both of them,
     * and the floating button that starts a fetch is shown only after onAddressSelected sees both
     * as non-null.
     */
    private Address destAddress;
    private Address sourceAddress;
    private Address viennaAddress = new Address(Locale.US);
    private Address capitolAddress = new Address(Locale.US);
    /**
     * These hold the current pins. drawMarker decides which field to overwrite by comparing its
     * argument with sourceMarker by reference.
     */
    private Marker sourceMarker;
    private Marker destMarker;
    private LinearLayout sheet;
    private RecyclerView resultsList;
    private TextView anchorText;
    /**
     * The sheet starts hidden and hideable. showRouteDetails makes it non-hideable and expands it,
     * and the clear-results button hides it again.
     */
    private BottomSheetBehavior sheetBehavior;

    /**
     * Assigned only in onPostExecute, and only while the view is shown. Every use reads just
     * element 0.
     */
    List<DirectionsRoute> routes;
    /**
     * Each address button sets this flag just before opening the dialog, and onAddressSelected
     * reads it to choose the slot. onViewCreated sets it before each replayed address.
     */
    private boolean pickingSource = false;

    private ImageButton clearResultsButton;
    // Keeps the map's top padding clear of the input panel while it is shown.
    Runnable updatePaddingRunnable = new Runnable() {
        @Override
        public void run() {
            // A gone panel gives zero padding. Otherwise the top padding is the panel height plus
            // the margin, for example 120 px + 16 px = 136 px. The Runnable is always posted so
            // the height is read after layout.
            if (inputPanel.getVisibility() != View.VISIBLE) {
                map.setPadding(0, 0, 0, 0);
            } else {
                map.setPadding(0, inputPanel.getHeight() + verticalMargin, 0, 0);
            }
        }
    };

    /**
     * Each new line removes the previous one held here, so at most one route line and one step
     * line stay on the map. The clear-results button removes both.
     */
    Polyline stepPolyline = null;
    Polyline routePolyline = null;
    /**
     * A scope of 1 means arrive-by and any other value means depart-by. A null calendar means
     * "Now", and in that case no time is sent with the request.
     */
    private int tripTimeScope = 0;
    private Calendar tripTimeCalendar=null;

    /**
     * Fills two fixed US-locale Address objects with address lines, region fields and coordinates.
     */
    public TripPlannerFragment2() {
        // Demo addresses.
        viennaAddress.setAddressLine(0, "Vienna, VA 22180");
        viennaAddress.setAddressLine(1, "USA");
        viennaAddress.setFeatureName("Vienna");
        viennaAddress.setAdminArea("Virginia");
        viennaAddress.setSubAdminArea("Fairfax County");
        viennaAddress.setLocality("Vienna");
        viennaAddress.setThoroughfare(null);
        viennaAddress.setCountryCode("US");
        viennaAddress.setCountryName("United States");
        viennaAddress.setLatitude(38.9012225);
        viennaAddress.setLongitude(-77.2652604);

        capitolAddress.setAddressLine(0, "United States Capitol");
        capitolAddress.setAddressLine(1, "East Capitol St NE");
        capitolAddress.setAddressLine(2, "Washington, DC 20004");
        capitolAddress.setAddressLine(3, "USA");
        capitolAddress.setFeatureName("United States Capitol");
        capitolAddress.setAdminArea("District of Columbia");
        capitolAddress.setSubAdminArea(null);
        capitolAddress.setLocality("Washington");
        capitolAddress.setThoroughfare("East Capitol St NE");
        capitolAddress.setPostalCode("20004");
        capitolAddress.setCountryCode("US");
        capitolAddress.setCountryName("United States");
        capitolAddress.setLatitude(38.8899389);
        capitolAddress.setLongitude(-77.0090505);
    }

    /**
     * Adds a non-draggable pin through drawMarker.
     */
    private void drawFixedMarker(Marker marker, String title, LatLng position) {
        drawMarker(marker, title, position, false);
    }

    /**
     * Adds a new marker without removing the old one, so callers clear the map first. The new
     * marker goes into sourceMarker when the argument is the same reference as sourceMarker, and
     * otherwise into destMarker. If both fields are null, null == null sends the marker to
     * sourceMarker.
     */
    private void drawMarker(Marker marker, String title, LatLng position, boolean draggable) {
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.title(title);
        options.draggable(draggable);
        Marker added = map.addMarker(options);
        if (marker == sourceMarker) {
            sourceMarker = added;
        } else {
            destMarker = added;
        }
    }


    /**
     * Decodes the route's encoded overview polyline into points with PolyUtil. With two or more
     * points it draws the line and fits the camera to the route bounds. After that it places
     * non-draggable pins at the first and last decoded points.
     */
    private void drawRoute(DirectionsRoute route) {
        List<LatLng> line = com.google.maps.android.PolyUtil.decode(route.getOverviewPolyline().getEncodedPath());

        if (line != null && line.size() > 1) {
            PolylineOptions options = new PolylineOptions();
            options.addAll(line);
            // The color is opaque blue in ARGB form, drawn 10 px wide. Any earlier route line is
            // removed before the new one is added.
            options.color(0xFF0000FF);
            options.width(10f);
            options.visible(true);
            if (routePolyline != null) {
                routePolyline.remove();
            }
            routePolyline = map.addPolyline(options);
            Bounds bounds = route.getBounds();

            // The LatLngBounds constructor takes the southwest corner and then the northeast
            // corner. The first point built here holds the route's southwest coordinates and the
            // second holds its northeast coordinates.
            LatLng ne = new LatLng(bounds.getSouthwest().getLat(), bounds.getSouthwest().getLng());
            LatLng sw = new LatLng(bounds.getNortheast().getLat(), bounds.getNortheast().getLng());
            LatLngBounds latLngBounds = new LatLngBounds(ne, sw);

            // Animates the camera so the whole route fits, with 5 px of padding around it.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 5));
        }
        // Titles each pin with its address's first line. Pins from dragged markers have no lines,
        // so their title is null.
        drawFixedMarker(sourceMarker, sourceAddress.getAddressLine(0), line.get(0));
        drawFixedMarker(destMarker, destAddress.getAddressLine(0), line.get(line.size() - 1));
    }

    /**
     * Shrinks the floating button and shows the spinner, then sends the directions request on an
     * AsyncTask. onPostExecute runs on the main thread: it either stores and shows the routes or
     * shows a snackbar, and in every branch it regrows the button.
     */
    private void fetchRoutes() {
        showProgress(fab, R.id.progress);
        new AsyncTask<Void, Void, List<DirectionsRoute>>() {
            String errorMessage = null;

            // Joins the non-null address lines with a comma and no space, for example "12 Main St"
            // and "Vienna, VA" become "12 Main St,Vienna, VA". A null address gives an empty
            // string.
            private String formatAddress(Address address) {
                StringBuilder builder = new StringBuilder("");
                if (address != null) {
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (address.getAddressLine(i) != null) {
                            if (builder.length() > 0) builder.append(",");
                            builder.append(address.getAddressLine(i));
                        }
                    }
                }
                return builder.toString();
            }

            @Override
            protected List<DirectionsRoute> doInBackground(Void... v) {

                // The defaults are bus off, metro on and the route preference "LESS_WALKING". All
                // three are passed to the endpoint unchanged.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                boolean busPref = prefs.getBoolean("trip_mode_bus_pref", false);
                boolean metroPref = prefs.getBoolean("trip_mode_metro_pref", true);

                String routeString= prefs.getString("trip_route_pref", "LESS_WALKING");

                Log.d(TAG, "******************");
                Log.d(TAG, "Calling AppEngine");
                Log.d(TAG, "******************");

                // Builds the generated API client with the Android HTTP transport, the Android
                // JSON factory and no request initializer. The root URL is the builder's default,
                // which is logged.
                GoogleMapsDirectionsApi.Builder builder = new GoogleMapsDirectionsApi.Builder(
                        com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                        new com.google.api.client.extensions.android.json.AndroidJsonFactory(),
                        null
                );

                Log.d(TAG, "Root URL: " + builder.getRootUrl());
                builder.setApplicationName("DC Metro Transit Endpoints");
                GoogleMapsDirectionsApi endpoint = builder.build();

                // Every request parameter starts as an empty string, so any missing text,
                // coordinate or time is sent as "".
                String _origin = "";
                String _destination = "";
                String departBy="";
                String arrivalBy="";
                // Android's Address returns -1 here when it has no lines. A dragged-pin address
                // therefore sends coordinates only, with empty origin text.
                if (sourceAddress.getMaxAddressLineIndex() >= 0) {
                    _origin = formatAddress(sourceAddress);
                }
                String _originLat = "";
                // Double.toString turns 38.9012225 into "38.9012225".
                if (sourceAddress.hasLatitude()) {
                    _originLat = Double.toString(sourceAddress.getLatitude());
                }
                String _originLon = "";
                if (sourceAddress.hasLongitude()) {
                    _originLon = Double.toString(sourceAddress.getLongitude());
                }


                if (destAddress.getMaxAddressLineIndex() >= 0) {
                    _destination = formatAddress(destAddress);
                }
                String _destinationLat = "";
                if (destAddress.hasLongitude()) {
                    _destinationLat = Double.toString(destAddress.getLatitude());
                }
                String _destinationLon = "";
                if (destAddress.hasLongitude()) {
                    _destinationLon = Double.toString(destAddress.getLongitude());
                }

                Log.d(TAG, _origin);
                Log.d(TAG, _destination);

                try {
                    if(tripTimeCalendar!=null) {
                        // Renders the chosen instant as RFC 3339 text. Only one of arrivalBy or
                        // departBy gets filled.
                        com.google.api.client.util.DateTime dateTime = new com.google.api.client.util.DateTime(tripTimeCalendar.getTime());
                        // Scope 1 means "arrive by"; anything else is "depart by".
                        if(tripTimeScope==1) {
                            arrivalBy = dateTime.toStringRfc3339();
                        }
                        else {
                            departBy = dateTime.toStringRfc3339();
                        }
                    }

                    // execute() blocks on the background thread. A null collection falls through
                    // to return null, which onPostExecute treats as no results.
                    DirectionsRouteCollection collection = endpoint
                            .getDirectionsAdvanced(_originLat,_originLon, _destinationLat,_destinationLon,_origin, _destination, departBy,arrivalBy,routeString, busPref, metroPref).execute();

                    if (collection != null) {
                        return collection.getItems();
                    }
                } catch (SocketTimeoutException se) {
                    Log.e(TAG, se.getMessage(), se);
                    errorMessage = "Connection failed.";
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<DirectionsRoute> routes) {

                Log.d(TAG, "***************************");
                Log.d(TAG, "Routes [" + (routes != null ? routes.size() : "null") + "]");
                if (routes != null) {

                    // Routes arriving after the screen is gone or hidden are dropped, but the
                    // floating button is still restored below.
                    if (getView() != null && getView().isShown()) {
                        TripPlannerFragment2.this.routes = routes;
                        showRouteDetails();
                    }

                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        View mapView = activity.findViewById(R.id.map);
                        if (mapView != null) {
                            // The snackbar is anchored to the activity's map view. The Help
                            // action, which opens a DialogFactory dialog tagged NoResultsDialog,
                            // is attached only in the no-results case and not after a timeout.
                            String message = errorMessage != null ? errorMessage : "No results returned.";
                            Snackbar snackbar =
                                    Snackbar.make(mapView, message, Snackbar.LENGTH_LONG);
                            if (errorMessage == null) {
                                snackbar.setAction("Help", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogFactory.createFragment(getActivity(), 900)
                                                .show(getFragmentManager(), "NoResultsDialog");
                                    }
                                });

                            }
                            snackbar.show();
                        }
                    }
                }
                hideProgress(fab, R.id.progress);
            }
        }.execute();
    }

    /**
     * Animates the view's scaleX and scaleY back to 1 together, undoing showProgress, then hides
     * the spinner if the fragment still has a view.
     */
    private void hideProgress(View view, int progressId) {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1f);
        final AnimatorSet set = new AnimatorSet();
        set.play(oa1).with(oa2);
        set.start();
        View frag = getView();
        if (frag != null) {
            ProgressBar bar = (ProgressBar) frag.findViewById(progressId);
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the button 400 px to the right. Its visibility stays VISIBLE.
     */
    private void hideFab() {
        if (fabVisible) {
            ObjectAnimator.ofFloat(fab, "translationX", 0, 400).start();
            fabVisible = false;
        }
    }

    /**
     * Slides the panel up by its own height over 250 ms. When the animation ends, a posted task
     * sets the panel to GONE and then posts the padding update, so the padding Runnable sees GONE
     * and resets the padding to zero.
     */
    private void hideInputPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(inputPanel, "translationY", 0, -inputPanel.getHeight());
        animator.setDuration(250);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        inputPanel.setVisibility(View.GONE);
                        handler.post(updatePaddingRunnable);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Returns a new instance of this fragment with an empty argument bundle.
     */
    public static TripPlannerFragment2 newInstance() {
        TripPlannerFragment2 fragment = new TripPlannerFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the button to VISIBLE before sliding it in from 400 px to the right, so it is visible
     * during the animation.
     */
    private void showFab() {

        if (!fabVisible) {
            fab.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(fab, "translationX", 400, 0).start();
            fabVisible = true;
        }

    }

    /**
     * Makes the panel visible first, then posts the padding update and slides the panel down from
     * minus its height to 0 over 250 ms. The height is read at call time.
     */
    private void showInputPanel() {
        inputPanel.setVisibility(View.VISIBLE);
        handler.post(updatePaddingRunnable);
        ObjectAnimator.ofFloat(inputPanel, "translationY", -inputPanel.getHeight(), 0).setDuration(250).start();

    }

    /**
     * Scales the view to 0 in both axes together and shows the spinner in its place. hideProgress
     * reverses both steps.
     */
    private void showProgress(View view, int progressId) {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 0f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 0f);
        final AnimatorSet set = new AnimatorSet();
        set.play(oa1).with(oa2);
        set.start();
        View frag = getView();
        if (frag != null) {
            ProgressBar bar = (ProgressBar) frag.findViewById(progressId);
            bar.setVisibility(View.VISIBLE);
        }
    }

    private void showRouteDetails() {


        String originText = sourceAddress.getAddressLine(0);
        String endText = destAddress.getAddressLine(0);
        // A first line that is null, or the literal text "null", is shown as "Pin Location". A
        // dragged pin has no lines, so it always ends up here.
        if (originText == null || originText.equals("null")) originText = "Pin Location";
        if (endText == null || endText.equals("null")) endText = "Pin Location";

        StringBuilder sb = new StringBuilder();
        sb.append("From: ").append(originText).append("\nTo: ").append(endText);
        anchorText.setText(sb.toString());

        DirectionsLeg leg = null;
        Log.d(TAG, "Extended Sheet");
        // The peek height equals the measured header height, so the collapsed sheet shows only the
        // From/To text. The map's bottom padding uses the same height so map content stays above
        // the sheet.
        sheetBehavior.setPeekHeight(anchorText.getMeasuredHeight());
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setHideable(false);
        map.setPadding(0, 0, 0, anchorText.getMeasuredHeight());

        List<DirectionsLeg> legs = new ArrayList<>();
        if (routes != null && routes.size() > 0) {
            DirectionsRoute route = routes.get(0);
            TextView view = (TextView) getView().findViewById(R.id.fare);
            if (route.getFare() != null && route.getFare().getValue() != null) {
                // The fare text is the currency symbol followed by the value, for example "$" and
                // "2.25" give "$2.25". Without a fare or a fare value, the field is hidden and
                // emptied.
                view.setText(route.getFare().getCurrency().getSymbol() + route.getFare().getValue().toString());
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                view.setText("");
            }

            // Drawing is posted so it runs after the map.clear() further down in this method.
            // Otherwise the new route line and pins would be wiped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    drawRoute(routes.get(0));
                }
            });
            copyrightText.setText(route.getCopyrights());
            Log.d(TAG, "Copyright: " + route.getCopyrights());
            // Warnings are joined one per line. With no warnings, or only empty ones, the warning
            // view is hidden.
            List<String> warnings = route.getWarnings();
            String wText = "";
            if (warnings != null) {
                for (String text : warnings) {
                    if (wText.length() > 0) wText = wText + "\n";
                    wText = wText + text;
                }
            }
            if (wText.length() > 0) {
                warningText.setText(wText);
                warningText.setVisibility(View.VISIBLE);
            } else {
                warningText.setText("");
                warningText.setVisibility(View.GONE);
            }

            // Only the first leg of the first route is shown, and it is also what the step adapter
            // receives.
            legs = route.getLegs();

            if (legs.size() > 0) {
                leg = legs.get(0);
                // Clears every old pin and line. The posted drawRoute puts back the route line and
                // both pins.
                map.clear();
                durationText.setText("");
                durationText.setVisibility(View.GONE);
                // The ETA is shown only when the arrival time and its millis exist. The text is
                // the short date and time plus the leg's readable duration, for example "ETA:
                // <date> 5:30 PM (35 mins)".
                if (leg.getArrivalTime() != null) {
                    if (leg.getArrivalTime().getMillis() != null) {
                        Long dateLong = leg.getArrivalTime().getMillis().longValue();
                        Date date = new Date(dateLong);
                        String text = "ETA: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date) + " (" + leg.getDuration().getHumanReadable() + ")";
                        if (text.length() > 0) {
                            durationText.setText(text);
                            durationText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The distance view starts hidden and is shown only when the readable distance is
                // non-empty.
                distanceText.setText("");
                distanceText.setVisibility(View.GONE);
                if (leg.getDistance() != null) {
                    String distText = leg.getDistance().getHumanReadable();
                    if (distText.length() > 0) {
                        distanceText.setText(distText);
                        distanceText.setVisibility(View.VISIBLE);
                    }
                }

            }


            try {
                if (false) {
                    throw new IOException();
                }
                Log.d(TAG, "Leg: " + leg.toPrettyString());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // The adapter gets the first leg, which is null when there are no routes or no legs. This
        // fragment receives the adapter's step taps in onStepClick.
        DirectionStepAdapter adapter = new DirectionStepAdapter(leg);
        resultsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnStepClickListener(this);

        // The sheet opens fully and, with hiding turned off above, cannot be swiped away. Only the
        // clear-results button hides it.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        hideInputPanel();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onAddressSelected(Address address) {

        // The old pin of the chosen slot is removed before anything else. In the source branch a
        // null address removes only that pin.
        if (pickingSource) {
            if (sourceMarker != null) {
                sourceMarker.remove();
            }

            if (address != null) {
                // For "Current Location", the passed Address is given the last known coordinates
                // and no pin is added. If there is no last location, a snackbar is shown and the
                // slot keeps its previous address.
                if ("Current Location".equals(address.getAddressLine(0))) {
                    currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (currentLocation == null) {
                        View mapView = getView().findViewById(R.id.map);
                        Snackbar.make(mapView, "This feature requires location to be enabled.", Snackbar.LENGTH_SHORT).show();
                    } else {
                        sourceAddress = address;
                        address.setLatitude(currentLocation.getLatitude());
                        address.setLongitude(currentLocation.getLongitude());
                        sourceButton.setText("Current Location");
                        if (map != null) {
                            updateMapToCurrentLocation();
                            clearSourceButton.setVisibility(View.VISIBLE);
                            sourceLocButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    sourceAddress = address;
                    // Other addresses get a draggable pin titled with the first line, and the
                    // camera zooms to level 15. Dragging that pin later replaces the address in
                    // onMarkerDragEnd.
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    MarkerOptions options = new MarkerOptions();
                    options.draggable(true);
                    String addressLine = address.getAddressLine(0);
                    sourceButton.setText(addressLine);
                    options.title(addressLine);
                    options.position(latLng);
                    if (map != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                        sourceMarker = map.addMarker(options);

                    }
                    if (clearSourceButton != null) {
                        clearSourceButton.setVisibility(View.VISIBLE);
                        sourceLocButton.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            if (destMarker != null) {
                destMarker.remove();
            }

            if ("Current Location".equals(address.getAddressLine(0))) {
                currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (currentLocation == null) {
                    View mapView = getView().findViewById(R.id.map);
                    Snackbar.make(mapView, "This feature requires location to be enabled.", Snackbar.LENGTH_SHORT).show();
                } else {
                    destAddress = address;
                    address.setLatitude(currentLocation.getLatitude());
                    address.setLongitude(currentLocation.getLongitude());
                    destinationButton.setText("Current Location");
                    if (map != null) {
                        updateMapToCurrentLocation();
                        clearDestButton.setVisibility(View.VISIBLE);
                        destLocButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                destAddress = address;
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                MarkerOptions options = new MarkerOptions();
                options.draggable(true);
                String addressLine = address.getAddressLine(0);
                destinationButton.setText(addressLine);
                options.title(addressLine);
                options.position(latLng);
                if (map != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                    destMarker = map.addMarker(options);
                }
                if (clearDestButton != null) {
                    clearDestButton.setVisibility(View.VISIBLE);
                    destLocButton.setVisibility(View.VISIBLE);
                }
            }


        }

        // The floating button appears once both slots are filled, including during the replay in
        // onViewCreated.
        if (sourceAddress != null && destAddress != null) {
            showFab();

        }

    }


    @Override
    public void onTimeSet(int scope, Calendar time) {
        StringBuilder sb = new StringBuilder();
        switch (scope) {
            case 1: {
                sb.append("Arrive By: ");
                break;
            }
            case 0: {
                sb.append("Depart By: ");
                break;
            }
            default: {
                // Any other scope is stored as 0, but no label is appended. For example, scope 2
                // with a null time leaves the text "Now".
                scope=0;
            }
        }
        tripTimeScope=scope;
        tripTimeCalendar = time;
        if (time != null) {
            Date date = time.getTime();
            sb.append(android.text.format.DateFormat.getDateFormat(getContext()).format(date));
            sb.append(" ");
            sb.append(android.text.format.DateFormat.getTimeFormat(getContext()).format(date));
        } else {
            sb.append("Now");
        }
        if (tripTimeButton != null) {
            tripTimeButton.setText(sb.toString());
        }

    }

    @Override
    public void onStepClick(DirectionsStep step) {
        List<LatLng> line = com.google.maps.android.PolyUtil.decode(step.getPolyline().getEncodedPath());

        if (line != null && line.size() > 1) {
            PolylineOptions options = new PolylineOptions();
            options.addAll(line);
            options.color(Color.RED);
            options.width(20f);
            if (stepPolyline != null) {
                stepPolyline.remove();
            }
            stepPolyline = map.addPolyline(options);


            LatLng ne = new LatLng(step.getStartLocation().getLat(), step.getStartLocation().getLng());
            LatLng sw = new LatLng(step.getEndLocation().getLat(), step.getEndLocation().getLng());
            // The builder orders the two points itself, so the bounds are valid whichever way the
            // step runs. Only the start and end are included, not the points between them.
            LatLngBounds bounds = LatLngBounds.builder().include(ne).include(sw).build();

            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        }
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Re-attach this fragment as listener of an address dialog that survived recreation.
        DialogFragment frag = (DialogFragment) getFragmentManager().findFragmentByTag("tripPlannerAddressDialog");
        if (frag != null && frag instanceof DialogFactory.DestinationSearchDialog) {
            DialogFactory.DestinationSearchDialog dialogFrag = (DialogFactory.DestinationSearchDialog) frag;
            dialogFrag.listener = this;
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        try {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            Log.d(TAG, "********************************");
            Log.d(TAG, "onConnected");
            updateMapToCurrentLocation();
        } catch (SecurityException se) {
            Log.e(TAG, se.getMessage(), se);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        View mapView = getView().findViewById(R.id.map);
        Snackbar.make(mapView, "Error connecting to Google services.", Snackbar.LENGTH_SHORT).show();

    }

    @Override
    public void onConnectionSuspended(int i) {
        View mapView = getView().findViewById(R.id.map);
        Snackbar.make(mapView, "Disconnected from Google services.", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Resources res = getResources();
        verticalMargin = (int) res.getDimension(R.dimen.activity_vertical_margin);
        int duration = res.getInteger(android.R.integer.config_shortAnimTime);

        Fragment tripTimePickerDialogFragment = getFragmentManager().findFragmentByTag(TripTimePickerDialogFragment.class.getName());
        if (tripTimePickerDialogFragment != null) {
            ((TripTimePickerDialogFragment) tripTimePickerDialogFragment).setListener(this);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings, menu);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Posts a padding update once the map exists, so the first padding uses the laid-out panel
        // height.
        super.onMapReady(map);
        handler.post(updatePaddingRunnable);
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng position = marker.getPosition();

        String addressLine = position.latitude + ", " + position.longitude;
        Address address = new Address(java.util.Locale.getDefault());
        address.setLatitude(position.latitude);
        address.setLongitude(position.longitude);

        if (marker.equals(sourceMarker)) {
            sourceButton.setText(addressLine);
            sourceAddress = address;
            sourceMarker = marker;
        } else if (marker.equals(destMarker)) {
            destinationButton.setText(addressLine);
            destAddress = address;
            destMarker = marker;
        } else {
            Snackbar.make(mapContainer, "No marker match.", Snackbar.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The config item opens the preferences screen with the extra "key" set to 8. Every other
        // item goes to the superclass.
        if (item.getItemId() == R.id.menu_config) {
            Intent intent = new Intent(getContext(), MetroPreferencesActivity2.class);
            intent.putExtra("key", 8);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves both addresses, the button flag, the scope and the trip time in milliseconds. A
        // null calendar is saved as 0, and routes are not saved.
        super.onSaveInstanceState(outState);
        outState.putParcelable(BUNDLE_SOURCE_ADDRESS, sourceAddress);
        outState.putParcelable(BUNDLE_DEST_ADDRESS, destAddress);
        outState.putBoolean(BUNDLE_FAB_VISIBLE, fabVisible);
        outState.putInt(BUNDLE_TRIP_TIME_SCOPE, tripTimeScope);
        long tripTime = tripTimeCalendar!=null ? tripTimeCalendar.getTimeInMillis() : 0;
        outState.putLong(BUNDLE_CALENDAR,tripTime);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored addresses are replayed through onAddressSelected, source first and then
        // destination, with pickingSource set before each. This leaves pickingSource false
        // whenever a destination exists.
        if (savedInstanceState != null) {
            sourceAddress = savedInstanceState.getParcelable(BUNDLE_SOURCE_ADDRESS);
            destAddress = savedInstanceState.getParcelable(BUNDLE_DEST_ADDRESS);
            if (sourceAddress != null) {
                pickingSource = true;
                onAddressSelected(sourceAddress);
            }
            if (destAddress != null) {
                pickingSource = false;
                onAddressSelected(destAddress);
            }
            // Read after the replay, so the saved flag overrides any showFab called by
            // onAddressSelected. It defaults to true when the key is missing.
            fabVisible = savedInstanceState.getBoolean(BUNDLE_FAB_VISIBLE, true);
            // When the saved value was 0 the calendar stays null, so onTimeSet shows "Now".
            tripTimeCalendar = null;
            long tripTime = savedInstanceState.getLong(BUNDLE_CALENDAR);
            if (tripTime>0) {
                tripTimeCalendar = Calendar.getInstance();
                tripTimeCalendar.setTimeInMillis(tripTime);
            }
            tripTimeScope= savedInstanceState.getInt(BUNDLE_TRIP_TIME_SCOPE, 0);
            // Rebuilds the trip time label from the restored values, replacing the "Depart By:
            // Now" text that onCreateView set.
            onTimeSet(tripTimeScope,tripTimeCalendar);
            // Details are redrawn only if this instance still holds routes, because routes are not
            // part of the bundle.
            if (routes!=null) {
                showRouteDetails();
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trip_planner_2, container, false);
        inputPanel = (LinearLayout) rootView.findViewById(R.id.inputPanel);

        clearDestButton = (ImageButton) rootView.findViewById(R.id.clear);

        destinationButton = (Button) rootView.findViewById(R.id.destination);

        sourceButton = (Button) rootView.findViewById(R.id.source);

        mapContainer = (FrameLayout) rootView.findViewById(R.id.map);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        durationText = (TextView) rootView.findViewById(R.id.duration);
        distanceText = (TextView) rootView.findViewById(R.id.distance);
        copyrightText = (TextView) rootView.findViewById(R.id.copyright);
        warningText = (TextView) rootView.findViewById(R.id.warning);

        tripTimeButton = (Button) rootView.findViewById(R.id.tripTime);

        swapButton = (ImageButton) rootView.findViewById(R.id.swap);

        // Swaps source and destination: addresses, markers, button visibilities and labels.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Address destAddress2 = sourceAddress;
                sourceAddress = destAddress;
                destAddress = destAddress2;
                Marker marker2 = sourceMarker;
                sourceMarker = destMarker;
                destMarker = marker2;
                if (clearSourceButton != null && sourceLocButton != null) {
                    if (clearDestButton != null && destLocButton != null) {
                        int oldVal = clearSourceButton.getVisibility();
                        int oldLocVal = sourceLocButton.getVisibility();
                        clearSourceButton.setVisibility(clearDestButton.getVisibility());
                        sourceLocButton.setVisibility(destLocButton.getVisibility());
                        clearDestButton.setVisibility(oldVal);
                        destLocButton.setVisibility(oldLocVal);
                    }
                }
                if (sourceButton != null && destinationButton != null) {
                    String oldSource = sourceButton.getText().toString();
                    String oldDest = destinationButton.getText().toString();
                    // The placeholder labels are renamed as they move so each button still names
                    // its own slot. For example, source "From" and destination "12 Main St" become
                    // source "12 Main St" and destination "TO".
                    if("FROM".equalsIgnoreCase(oldSource)) {
                        oldSource = "TO";
                    }
                    if("TO".equalsIgnoreCase(oldDest)) {
                        oldDest = "FROM";
                    }
                    sourceButton.setText(oldDest);
                    destinationButton.setText(oldSource);
                }
            }
        });

        destLocButton = (ImageButton) rootView.findViewById(R.id.destLoc);

        sheet = (LinearLayout) rootView.findViewById(R.id.sheet);
        resultsList = (RecyclerView) rootView.findViewById(R.id.results);
        resultsList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(layoutManager);

        anchorText = (TextView) rootView.findViewById(R.id.anchorText);

        // The sheet stays hidden until results arrive.
        sheetBehavior = BottomSheetBehavior.from(sheet);
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        clearResultsButton = (ImageButton) rootView.findViewById(R.id.clearResults);
        clearResultsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Clearing results makes the sheet hideable and hides it, then brings back the
                // input panel and its padding.
                if (sheetBehavior != null) {
                    sheetBehavior.setHideable(true);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                showInputPanel();

                if (routePolyline != null) {
                    routePolyline.remove();
                }
                if (stepPolyline != null) {
                    stepPolyline.remove();
                }
                if (map != null) {
                    map.clear();
                }
                // map.clear() removes the route, so the pins are redrawn from the old markers'
                // title and position. The redrawn pins are not draggable and replace the marker
                // fields.
                if (sourceMarker != null) {
                    drawMarker(sourceMarker, sourceMarker.getTitle(), sourceMarker.getPosition(), false);
                }
                if (destMarker != null) {
                    drawMarker(destMarker, destMarker.getTitle(), destMarker.getPosition(), false);
                }


            }
        });
        // Each tap starts a new background request built from the current addresses, preferences
        // and trip time.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchRoutes();


            }
        });


        destLocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooms to level 15 on the destination's stored coordinates, but only once a
                // destination and the map both exist.
                if (destAddress != null && map != null) {
                    LatLng latLng = new LatLng(destAddress.getLatitude(), destAddress.getLongitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                }

            }
        });

        sourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog may offer "Current Location" only when the other slot does not
                // already show it. It is also told to omit the other slot's label. The tag matches
                // the lookup in onAttach.
                pickingSource = true;
                Bundle args = new Bundle();
                args.putBoolean("allowCurrentLocation", !"Current Location".equals(destinationButton.getText().toString()));
                args.putString("omit", destinationButton.getText().toString());
                DialogFragment dialogFrag = DialogFactory.createFragmentWithArgs(getContext(), 106, args);

                ((DialogFactory.StationSelectionDialog) dialogFrag).listener = TripPlannerFragment2.this;
                dialogFrag.show(getFragmentManager(), "tripPlannerAddressDialog");
            }
        });
        destinationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingSource = false;
                Bundle args = new Bundle();
                args.putBoolean("allowCurrentLocation", !"Current Location".equals(sourceButton.getText().toString()));
                args.putString("omit", sourceButton.getText().toString());
                DialogFragment dialogFrag = DialogFactory.createFragmentWithArgs(getContext(), 106, args);
                ((DialogFactory.StationSelectionDialog) dialogFrag).listener = TripPlannerFragment2.this;
                dialogFrag.show(getFragmentManager(), "tripPlannerAddressDialog");
            }
        });

        clearDestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the destination slot, restores the "To" placeholder, hides its side
                // buttons and the floating button, and removes its pin.
                destAddress = null;
                destinationButton.setText("To");
                clearDestButton.setVisibility(View.GONE);
                destLocButton.setVisibility(View.GONE);
                hideFab();
                if (destMarker != null) {
                    destMarker.remove();
                }
            }
        });

        clearSourceButton = (ImageButton) rootView.findViewById(R.id.clearSrc);

        sourceLocButton = (ImageButton) rootView.findViewById(R.id.sourceLoc);
        sourceLocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooms to level 15 on the source's stored coordinates.
                if (sourceAddress != null) {
                    LatLng latLng = new LatLng(sourceAddress.getLatitude(), sourceAddress.getLongitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                }

            }
        });

        clearSourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties the source slot, restores the "From" placeholder, hides its side buttons
                // and the floating button, and removes its pin.
                sourceAddress = null;
                sourceButton.setText("From");
                clearSourceButton.setVisibility(View.GONE);
                sourceLocButton.setVisibility(View.GONE);
                hideFab();
                if (sourceMarker != null) {
                    sourceMarker.remove();
                }
            }
        });

        tripTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the time picker seeded with the current hour and minute and the device's
                // 24-hour setting. Its class-name tag matches the lookup in onCreate.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                TripTimePickerDialogFragment fragment = TripTimePickerDialogFragment.newInstance(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(getActivity()));
                fragment.setListener(TripPlannerFragment2.this);
                fragment.show(getFragmentManager(), TripTimePickerDialogFragment.class.getName());
            }
        });
        // Every new view starts as depart-now. onViewCreated runs after this and restores any
        // saved time.
        tripTimeScope=0;
        tripTimeButton.setText("Depart By: Now");

        // Below API 23, the left compound drawable (index 0) is tinted with colorPrimary through
        // DrawableCompat in SRC_ATOP mode.
        if (Build.VERSION.SDK_INT<23) {
            // Set the drawable tints for pre-API 23.
            Drawable[] drawables = tripTimeButton.getCompoundDrawables();

            if (drawables != null) {
                if (drawables.length > 0) {
                    Drawable left = drawables[0];
                    if (left != null) {
                        Drawable wrappedDrawable = DrawableCompat.wrap(left);
                        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.colorPrimary));
                        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }

        return rootView;
    }
}
