/*
 * Starts DCMetroHomeActivity the way the launcher does and checks the first-run agreement dialog,
 * the nine-button home and the hidden developer mode. The other activity tests reuse the static
 * helpers launch, agreement and home. home finds the fragment in R.id.container, and it is null
 * while the agreement is still pending. Acceptance is stored in the default shared preferences
 * under agreement, and every later launch reads it.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;


import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeButtonsFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DCMetroHomeActivityTest {

	/** Starts the app as the launcher does. */
	static ActivityController<DCMetroHomeActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(DCMetroHomeActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible, so the
		// dialog and fragments exist on return.
		return Robolectric.buildActivity(DCMetroHomeActivity.class, intent).setup();
	}

	static Dialog agreement(DCMetroHomeActivity activity) {
		DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("agreement");
		// Null when the activity holds no agreement fragment, as on a launch after acceptance.
		return fragment == null ? null : fragment.getDialog();
	}

	static DCMetroHomeButtonsFragment home(DCMetroHomeActivity activity) {
		return (DCMetroHomeButtonsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@Test
	public void agreementGatesHomeAndIsRemembered() {
		DCMetroHomeActivity activity = launch().get();
		Dialog dialog = agreement(activity);
		assertTrue(dialog.isShowing());
		assertNull(home(activity));

		dialog.findViewById(R.id.accept).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		ViewGroup buttons = home(activity).getView().findViewById(R.id.buttons_layout);
		// There are nine buttons. The second is matched to the rail predictions string resource
		// rather than to a literal.
		assertEquals(9, buttons.getChildCount());
		assertEquals(activity.getString(R.string.title_rail_predictions), ((Button) buttons.getChildAt(1)).getText().toString());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("agreement", false));

		// A second launch in the same test reads the stored flag and shows home at once.
		DCMetroHomeActivity again = launch().get();
		assertNull(agreement(again));
		assertNotNull(home(again).getView());
	}

	@Test
	public void rejectingFinishes() {
		DCMetroHomeActivity activity = launch().get();
		agreement(activity).findViewById(R.id.reject).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		// Rejecting finishes the activity and leaves the flag false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("agreement", false));
	}

	@Test
	public void developerModeTurnsOnAfter21Taps() {
		Context context = RuntimeEnvironment.getApplication();
		// Skips the dialog so that the home fragment and its developer view exist.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
		DCMetroHomeActivity activity = launch().get();
		ShadowLooper.idleMainLooper();
		// The menu belongs to the appcompat toolbar found by its action_bar id.
		android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.getWindow().getDecorView()
				.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
		assertFalse(menu.findItem(R.id.menu_developer).isVisible());
		android.view.View developer = home(activity).getView().findViewById(R.id.developer);
		// Twenty taps leave the flag off and the twenty-first turns it on, so the threshold is
		// exactly 21.
		for (int i = 0; i < 20; i++) {
			developer.performClick();
		}
		assertFalse(PreferenceStore.getBoolean(context, "developerMode", false));
		developer.performClick();
		assertTrue(PreferenceStore.getBoolean(context, "developerMode", false));

		ShadowLooper.idleMainLooper();
		// The menu item shows only after the looper has run.
		assertTrue(menu.findItem(R.id.menu_developer).isVisible());
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_developer));
		// Selecting it starts an activity whose key extra is 7. The -1 is just the default for a
		// missing extra.
		assertEquals(7, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getIntExtra("key", -1));
	}
}
