/*
 * Drives the contacts screen in Robolectric. On the phone layout a home button opens
 * ContactsActivity, and taps on row icons yield the intents they start. On the sw600dp layout the
 * same list opens in the home activity's detail pane instead. tapFirst finds a row by its
 * ResultItem code, scrolls it into view, lets the main looper lay it out, clicks its icon and
 * reads the started intent from the activity's shadow.
 */
package com.garvalin.android.dcmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeListFragment;
import com.garvalin.android.dcmetro.activity.fragment.TelephonyListFragment;
import com.garvalin.android.dcmetro.activity.model.ResultItem;
import com.garvalin.android.lib.ui.view.DontPressWithParentImageView;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void agreed() {
		Context context = RuntimeEnvironment.getApplication();
		// Accepting the agreement up front makes launch go straight to the home screen instead of
		// the agreement dialog.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agreement", true).commit();
	}

	/** Scrolls the contacts list to the first row of the given code and taps its action icon. */
	static Intent tapFirst(ContactsActivity activity, int code) {
		ListView list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		int position = 0;
		// The search runs over adapter positions rather than child views, because rows scrolled
		// off screen have no view yet.
		while (((ResultItem) list.getAdapter().getItem(position)).code != code) {
			position++;
		}
		list.setSelection(position);
		// setSelection takes effect only after layout, which happens when the queued main-looper
		// work runs.
		ShadowLooper.idleMainLooper();
		// ListView children are indexed from the first visible row, so the adapter position is
		// shifted by getFirstVisiblePosition.
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		for (int i = 0; i < row.getChildCount(); i++) {
			// Only the icon child is clicked, not the row, because the action is attached to the
			// icon.
			if (row.getChildAt(i) instanceof DontPressWithParentImageView) {
				row.getChildAt(i).performClick();
			}
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void contactsButtonOpensTheListWhoseRowsDialBrowseAndMap() {
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		ViewGroup buttons = DCMetroHomeActivityTest.home(home).getView().findViewById(R.id.buttons_layout);
		// Home buttons are found by their tag. Tag 8 starts ContactsActivity.
		buttons.findViewWithTag("8").performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ContactsActivity.class.getName(), started.getComponent().getClassName());

		// Robolectric records the intent without starting it, so a new controller is built from it
		// here.
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, started).setup().get();
		// The rows with codes 2, 3 and 0 give a dial, a web and a map intent in turn.
		Intent dial = tapFirst(contacts, 2);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:1-202-962-2121", dial.getDataString());
		Intent web = tapFirst(contacts, 3);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.zenviren.com/service/accessibility/", web.getDataString());
		Intent map = tapFirst(contacts, 0);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString().startsWith("http://maps.google.com/maps?"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletHomeOpensContactsInTheDetailPane() {
		DCMetroHomeActivity home = DCMetroHomeActivityTest.launch().get();
		DCMetroHomeListFragment menu = (DCMetroHomeListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		ListView list = menu.getListView();
		// With sw600dp the home shows a nine-entry list instead of buttons.
		assertEquals(9, list.getAdapter().getCount());

		View contactsRow = list.getChildAt(8);
		// Clicking position 8 puts TelephonyListFragment in the detail pane and checks that row.
		// No activity is started, as the final assertion shows.
		list.performItemClick(contactsRow, 8, list.getAdapter().getItemId(8));
		ShadowLooper.idleMainLooper();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.feature_detail_container) instanceof TelephonyListFragment);
		assertTrue(list.isItemChecked(8));
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
