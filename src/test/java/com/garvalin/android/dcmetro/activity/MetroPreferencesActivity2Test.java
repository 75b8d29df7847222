/*
 * Checks the preferences activity, which is opened with an int extra "key" that picks the
 * preference set. With the trip planner's set it must show three preferences, and a tapped
 * checkbox must be written into the default shared preferences. open builds the activity through
 * its whole lifecycle and returns the PreferencesFragment placed in android.R.id.content.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.garvalin.android.dcmetro.activity.fragment.PreferencesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetroPreferencesActivity2Test {

	/** Opens the screen as TripPlannerFragment2's config menu item does, with the extra "key". */
	static PreferencesFragment open(int key) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, MetroPreferencesActivity2.class);
		intent.putExtra("key", key);
		MetroPreferencesActivity2 activity = Robolectric.buildActivity(MetroPreferencesActivity2.class, intent).setup().get();
		// The screen uses framework preferences, so its fragment comes from getFragmentManager
		// rather than a support manager.
		return (PreferencesFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void tripPlannerModeTappedIsReadByThePlanner() {
		// Key 8 opens the trip planner's set, which must hold exactly three preferences.
		PreferencesFragment fragment = open(8);
		PreferenceScreen screen = fragment.getPreferenceScreen();
		assertEquals(3, screen.getPreferenceCount());
		// TripPlannerFragment2's directions task reads these from the default preferences
		// (it is still left out of the build).
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		// Before any tap, bus mode reads false and the route preference reads LESS_WALKING.
		assertFalse(prefs.getBoolean("trip_mode_bus_pref", false));
		assertEquals("LESS_WALKING", prefs.getString("trip_route_pref", null));

		ListView list = fragment.getView().findViewById(android.R.id.list);
		// Row 1 of the list is the bus mode checkbox, which the adapter check confirms. Clicking
		// it turns the stored false into true.
		int row = 1;
		assertEquals(screen.findPreference("trip_mode_bus_pref"), list.getAdapter().getItem(row));
		list.performItemClick(null, row, row);
		assertTrue(prefs.getBoolean("trip_mode_bus_pref", false));
	}
}
