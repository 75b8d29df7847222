/*
 * Robolectric tests that open the home activity's dialogs and check what their buttons do. Each
 * test first stores agreement as true, launches the home through DCMetroHomeActivityTest's helper
 * and triggers a dialog. It then fetches that dialog by its fragment tag through shown.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The DialogFactory dialogs that the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

	/**
	 * Runs before every test. commit, unlike apply, writes the value synchronously, so the
	 * activity can read it when it is created.
	 */
	@Before
	public void agreed() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	static Dialog shown(DCMetroHomeActivity activity, String tag) {
		// The dialog fragment is added in a pending transaction, and idling the main looper runs
		// it. Without this, findFragmentByTag can return null, and calling getDialog on that null
		// throws.
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	@Test
	public void whatsNewFromTheMenuClosesOnClose() {
		DCMetroHomeActivity activity = DCMetroHomeActivityTest.launch().get();
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		// The item exists only after onCreateOptionsMenu has inflated the home's menu into this
		// standalone MenuBuilder.
		MenuItem item = menu.findItem(R.id.menu_whats_new);
		assertEquals(activity.getString(R.string.whats_new), item.getTitle().toString());
		// A true result means the activity handled the item itself rather than passing it on.
		assertTrue(activity.onOptionsItemSelected(item));
		Dialog dialog = shown(activity, "whatsNew");
		assertTrue(dialog.isShowing());
		assertEquals("What's New?", shadowOf(dialog).getTitle().toString());

		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		DCMetroHomeActivity activity = DCMetroHomeActivityTest.launch().get();
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) shown(activity, "quit");
		// The negative button must only dismiss the dialog. The looper is idled so the dismissal
		// runs before the checks, and the activity must still be running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A second back press must show the quit dialog again under the same tag. This time its
		// positive button finishes the activity.
		activity.onBackPressed();
		((AlertDialog) shown(activity, "quit")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
