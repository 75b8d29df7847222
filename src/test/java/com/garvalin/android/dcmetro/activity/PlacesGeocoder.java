/*
 * Answers Geocoder calls under Robolectric. getFromLocationName scans a fixed table of places and
 * returns those whose name contains the trimmed query, ignoring case, and whose coordinates lie
 * inside the given box, up to maxResults. getFromLocation always returns an empty list.
 */
package com.garvalin.android.dcmetro.activity;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the geocoding service behind Android's Geocoder (not part of the app; tests only):
 * Robolectric's own shadow answers no lookup limited to a box, so this one answers a place
 * lookup from the places it knows inside the box, and a reverse lookup with nothing, as
 * Robolectric's does.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

	/**
	 * Each row holds the name, two address rows, latitude and longitude, in that order; the casts
	 * below rely on that order and on the coordinates being Double.
	 */
	private static final Object[][] PLACES = {
			{"Dupont Circle", "Dupont Circle NW", "Washington, DC 20036", 38.909499, -77.04362},
	};

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return Collections.emptyList();
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
			double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
		List<Address> found = new ArrayList<>();
		for (Object[] place : PLACES) {
			double lat = (Double) place[3];
			double lon = (Double) place[4];
			// Both sides are lower-cased with Locale.US, so matching does not depend on the
			// default locale. An empty or blank query matches every place, and the box bounds are
			// inclusive. For example, "dupont" matches "Dupont Circle" when the box spans
			// 38.909499, -77.04362. Once found holds maxResults entries nothing more is added, so
			// a maxResults of zero gives an empty list.
			if (((String) place[0]).toLowerCase(Locale.US).contains(name.trim().toLowerCase(Locale.US))
					&& lat >= lowerLeftLatitude && lat <= upperRightLatitude
					&& lon >= lowerLeftLongitude && lon <= upperRightLongitude && found.size() < maxResults) {
				Address address = new Address(Locale.US);
				address.setFeatureName((String) place[0]);
				address.setAddressLine(0, (String) place[0]);
				address.setAddressLine(1, (String) place[1]);
				address.setAddressLine(2, (String) place[2]);
				address.setLatitude(lat);
				address.setLongitude(lon);
				found.add(address);
			}
		}
		return found;
	}
}
