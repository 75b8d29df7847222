/*
 * Turns one Location into a short display address off the main thread, asking Geocoder for up to
 * five candidate addresses. A first pass takes the first candidate with a street name and formats
 * street, city, state and zip. If none has a street, a second pass takes the first candidate with
 * a city and formats only city, state and zip. Both results start with an "Approx Address" header
 * line, and an empty string is returned when nothing matches, the lookup fails or the task is
 * cancelled.
 */
package app.location.geocode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.List;

/**
 * AsyncTask for reverse-geocoding.
 */
public class GeocodeTask extends AsyncTask<Location, Void, String> {

    /**
     * Holds the application context, not the caller's, so a running task keeps no reference to an
     * Activity passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private Context appContext;

    public GeocodeTask(Context context) {
        this.appContext = context.getApplicationContext();
    }


    @Override
    protected String doInBackground(Location... locations) {
        // Stays empty unless a candidate matches, so every early exit and failure path returns "".
        String message = "";

        Location location = null;
        if (locations != null && locations.length != 0) {
            location = locations[0];
        }
        else {
            return message;
        }

        Geocoder geocoder = new Geocoder(appContext);
        float accuracy = location.getAccuracy();
        List<Address> addresses = null;

        try {
            // An IOException is only printed, which leaves addresses null so both passes are
            // skipped and "" is returned.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),
                    5);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {

            boolean found = false;
            // Each pass stops at the first match or on cancellation, so at most one candidate is
            // formatted.
            for (int i = 0; i < addresses.size() && !found && !isCancelled(); i++) {

                Address address = addresses.get(i);

                String thoroughfare = address.getThoroughfare();
                String featureName = address.getFeatureName();
                String city = address.getLocality();
                String state = address.getAdminArea();
                String zip = address.getPostalCode();

                if (thoroughfare != null && thoroughfare.length() > 0) {

                    final StringBuilder stringBuilder = new StringBuilder(100);

                    if (featureName != null && featureName.length() > 0 ) {
                        stringBuilder.append(featureName);
                    }
                    // A whitespace-only street name passes the length test above but is skipped
                    // here.
                    if (!StringUtils.isBlank(thoroughfare)) {
                        if (stringBuilder.length() > 0 ) {
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(thoroughfare);
                    }
                    if (!StringUtils.isBlank(city)) {
                        if (stringBuilder.length() > 0 ) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(city);
                    }
                    if (!StringUtils.isBlank(state)) {
                        if (stringBuilder.length() > 0 ) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(state);
                    }
                    if (!StringUtils.isBlank(zip)) {
                        if (stringBuilder.length() > 0 ) {
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(zip);
                    }

                    // Any accuracy above -1, including 0, gets a meter figure. For example, 12.5
                    // gives the header line "Approx Address (within 12.5 meters)" followed by a
                    // newline.
                    if (accuracy > -1) {
                        stringBuilder.insert(0, "Approx Address (within " + accuracy + " meters)" + "\n");
                    }
                    else {
                        stringBuilder.insert(0, "Approx Address" + "\n");
                    }

                    message = stringBuilder.toString();
                    found = true;

                }
            }

            // Runs only when no candidate had a street name and the task is still live.
            if (!found && !isCancelled()) {

                for (int i = 0; i < addresses.size() && !found && !isCancelled(); i++) {

                    Address address = addresses.get(i);

                    String city = address.getLocality();
                    String state = address.getAdminArea();
                    String zip = address.getPostalCode();

                    if (city != null && city.length() > 0) {

                        final StringBuilder stringBuilder = new StringBuilder(100);

                        // The leading newline means the builder is never empty, so the ", " and "
                        // " separators are always added. For example, city "Springfield", state
                        // "IL" and zip "62701" give "\nSpringfield, IL 62701" before the header is
                        // inserted.
                        stringBuilder.append("\n").append(city);

                        if (state != null && state.length() > 0 ) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(", ");
                            }
                            stringBuilder.append(state);
                        }
                        if (zip != null && zip.length() > 0 ) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(" ");
                            }
                            stringBuilder.append(zip);
                        }

                        if (accuracy > -1) {
                            stringBuilder.insert(0, "Approx Address (within " + location.getAccuracy() + " meters)" + "\n");
                        }
                        else {
                            stringBuilder.insert(0, "Approx Address" + "\n");
                        }

                        message = stringBuilder.toString();
                        found = true;

                    }
                }

            }

        }

        // Holds either the header plus the formatted address or "" when no candidate was used.
        return message;

    }

}
