/*
 * Contact list whose adapter is told whether calling is possible: this is only when a
 * TelephonyManager exists and the SIM is ready. If not, a toast tells the user.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.analytics.TrackedSupportFragment;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter2.ContactListAdapter;

public class TelephonyListFragment extends TrackedSupportFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context cx = getActivity();
		boolean enableTelephony = false;
		TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service or any SIM state other than READY (absent, locked and so on) leaves
		// calling disabled.
		if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			enableTelephony = true;
		}
		ContactListAdapter adapter = new ContactListAdapter(enableTelephony);
		setListAdapter(adapter);
		if (!enableTelephony) {
			Toast.makeText(cx, "Telephone not enabled.", Toast.LENGTH_SHORT).show();
		}
		ListView lv = getListView();
		// Background comes from the shared fragment_background color.
		lv.setDrawingCacheEnabled(true);
		lv.setBackgroundColor(getResources().getColor(R.color.fragment_background));
	}
}
