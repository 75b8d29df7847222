/*
 * Interactive metro map. A WebView loads a bundled HTML map and exposes a JavaScript bridge named
 * HTMLOUT. When the page finishes loading, it reports its scroll width, which becomes both map
 * dimensions. Tap coordinates passed to fireClick are divided by those dimensions and looked up in
 * MetroDbHelper, while openStation looks a station up by id. Both bridge methods run off the UI
 * thread, so they post a StationDialogRunnable to handler, which shows MapDialogFragment. That
 * dialog offers street view or next trains, and next trains uses the same two-pane choice as
 * elsewhere: replace the detail container or start NextTrainResultsActivity.
 */
package com.garvalin.android.dcmetro.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.TrackedFragment;
import app.metro.database.MetroDbHelper;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.NextTrainResultsActivity;
import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class MetroMapFragment extends TrackedFragment {

	/**
	 * Created with the fragment instance, so it is bound to the thread that constructs the
	 * fragment and posts bridge results back there.
	 */
	Handler handler    = new Handler();
	/**
	 * Both stay 0 until getContentWidth runs, and fireClick skips the division while either is 0.
	 */
	float   mMapWidth  = 0f;
	float   mMapHeight = 0f;


	boolean             twoPane     = false;
	SmoothProgressBar progressBar = null;

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_metro_map, null);


		if (getActivity().findViewById(R.id.feature_detail_container) != null) {
			twoPane = true;
		}

		progressBar = ((SmoothProgressBar) rootView.findViewById(R.id.progress_bar_smooth));
		progressBar.setVisibility(View.VISIBLE);

		WebView wv = (WebView) rootView.findViewById(R.id.metro_map_content);

		// Alpha 1 out of 255 makes the WebView background almost fully transparent.
		wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setUseWideViewPort(true);
		// The name HTMLOUT must match the window.HTMLOUT calls in the page script and the call
		// built in onPageFinished.
		wv.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
		wv.setDrawingCacheBackgroundColor(Color.BLACK);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}

				// Sends the document's scroll width back through the bridge; tap positions cannot
				// be scaled until this call arrives.
				view.loadUrl("javascript:window.HTMLOUT.getContentWidth" +
						"(document.getElementsByTagName('html')[0].scrollWidth);");
			}
		});

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			wv.loadUrl("file:///android_asset/images/map/metromap_old.html");
		} else {
			wv.loadUrl("file:///android_asset/images/map/metromap.html");
		}

		return rootView;
	}

	/**
	 * Arguments are stored in a Bundle, not only in fields, so the dialog can be rebuilt from them
	 * after recreation.
	 */
	public static class MapDialogFragment extends DialogFragment {

		String stationName;
		float[] latLon;
		String stationLink;
		String code1;
		String code2;
		int stationId;
		boolean twoPane = false;

		public static MapDialogFragment newInstance(float[] latlon,
		                                            String name,
		                                            String link,
		                                            String code1,
		                                            String code2,
		                                            int stationId,
		                                            boolean twoPane
		) {
			MapDialogFragment frag = new MapDialogFragment();
			Bundle args = new Bundle();
			args.putString("stationName", name);
			args.putFloatArray("latlon", latlon);
			args.putString("stationLink", link);
			args.putString("code1", code1);
			args.putString("code2", code2);
			args.putInt("id", stationId);
			args.putBoolean("twoPane", twoPane);

			frag.setArguments(args);

			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle bundle = this.getArguments();
			stationName = bundle.getString("stationName");
			latLon = bundle.getFloatArray("latlon");
			stationLink = bundle.getString("stationLink");
			code1 = bundle.getString("code1");
			code2 = bundle.getString("code2");
			stationId = bundle.getInt("id");
			// Defaults to false when the key is missing, which selects the activity-launch path.
			twoPane = bundle.getBoolean("twoPane", false);


			Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialog.setContentView(R.layout.fragment_dialog_metro_map);

			dialog.setCancelable(true);
			TextView tv = (TextView) dialog.findViewById(R.id.text);
			tv.setText(stationName);
			dialog.setTitle("StationEntity Options");

			int color = getResources().getColor(R.color.colorPrimary);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_info);
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			dialog.setFeatureDrawable(Window.FEATURE_LEFT_ICON, drawable);

			Button sv_button = (Button) dialog.findViewById(R.id.streetView);
			// The street view button is enabled only for a two-value coordinate array. The click
			// handler itself looks the street view address up by stationId and does not use
			// latLon.
			if (latLon != null && latLon.length == 2) {
				sv_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final FragmentActivity activity = getActivity();
						//Setup Google street view
						String googleStreetViewUrl = MetroDbHelper.getInstance(activity)
								.getStreetViewUrl(stationId);

						String uri = "google.streetview:" + googleStreetViewUrl;
						Log.d("MapDialogFragment", "uri: " + uri);
						// A google.streetview: URI; startActivity throws ActivityNotFoundException
						// when no installed app can open it.
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						// Try to invoke the intent.
						try {
							startActivity(mapIntent);
						} catch (ActivityNotFoundException ex) {
							// No activity can handle the street view intent.
							DialogFactory.createFragment(activity, 1302)
									.show(getFragmentManager(), "MapDialogFragment_Street_View");

						}
						// The dialog closes on both outcomes, even when the fallback dialog was
						// shown.
						MapDialogFragment.this.dismiss();
					}
				});
			} else {
				// No coordinates for this station.
				sv_button.setEnabled(false);
			};
			Button nt_button = (Button) dialog.findViewById(R.id.nextTrains);
			nt_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (twoPane) {
						Log.d("MapDialogFragment", "*******Passing name: " + stationName);

						// code2 can be null when the station has only one code, so the ids array
						// may hold a null second entry.
						RailDetailFragment fragment = RailDetailFragment.newInstance(
								stationLink,
								new String[]{code1, code2},
								stationName);

						FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
						fm.addToBackStack("MetroMap");
						fm.replace(R.id.feature_detail_container, fragment);
						fm.commit();
					} else {
						Log.d("MapDialogFragment", "*******Passing name: " + stationName);
						Intent intent = new Intent(getActivity(), NextTrainResultsActivity.class);
						intent.putExtra("link", stationLink);
						intent.putExtra("ids", new String[]{code1, code2});
						intent.putExtra("name", stationName);
						startActivity(intent);
					}
					MapDialogFragment.this.dismiss();
				}
			});


			return dialog;

		}
	}

	public class JavaScriptInterface {
		@JavascriptInterface
		public void fireClick(String x, String y) {

			// If the map size is still unknown, both fractions stay 0 and the lookup runs at (0,
			// 0).
			float pctX = 0f;
			float pctY = 0f;
			Log.d("MetroMapFragment", "x: " + x + " y: " + y);

			MetroDbHelper dbh = MetroDbHelper.getInstance(getActivity());
			if (mMapHeight != 0f && mMapWidth != 0f) {
				// Float.parseFloat throws NumberFormatException on text that is not a number. For
				// example, a width of 1000 with x "250" and y "500" gives pctX 0.25 and pctY 0.5.
				float tempX = Float.parseFloat(x);
				float tempY = Float.parseFloat(y);
				pctX = tempX / mMapWidth;
				pctY = tempY / mMapHeight;
			}
			Log.d("MetroMapFragment", "mMapWidth: " + mMapWidth);
			Log.d("MetroMapFragment", "mMapHeight: " + mMapHeight);
			Log.d("MetroMapFragment", "pctX: " + pctX);
			Log.d("MetroMapFragment", "pctY: " + pctY);

			String[]
					stationStrings = dbh.findStationByLocation(pctX, pctY);
			for (String s : stationStrings != null ? stationStrings : new String[0]) {
				Log.d("MetroMapFragment", s + "");
			}
			// Results are used only with at least four entries: [0] holds the id after an '=' and
			// also serves as the link, [1] is the name, and [2] and [3] are the codes. For
			// example, "...=42" gives id 42.
			if (stationStrings != null && stationStrings.length >= 4) {
				int stationId = Integer.parseInt(
						stationStrings[0].substring(stationStrings[0].indexOf("=") + 1));

				float[] stationCoords = dbh.getStationCoordinates(stationId);
				StationDialogRunnable uiRunnable = new StationDialogRunnable(stationCoords,
						stationStrings[1],
						stationStrings[0],
						stationStrings[2],
						stationStrings[3],
						stationId,
						twoPane);
				handler.post(uiRunnable);
			}


		}


		@JavascriptInterface
		public void getContentWidth(String value) {
			mMapWidth = Float.parseFloat(value);
			// The height is set equal to the width, so both tap fractions are relative to the
			// scroll width.
			mMapHeight = mMapWidth;
		}

		@JavascriptInterface
		public void openStation(int stationId) {
			Log.d("MetroMapFragment", "*********************************************");
			Log.d("MetroMapFragment", "ID: " + stationId);
			Log.d("MetroMapFragment", "*********************************************");


			// Negative ids are ignored, and no dialog appears when the station has no codes.
			if (stationId > -1) {
				MetroDbHelper dbh = MetroDbHelper.getInstance(getActivity());
				float[] stationCoords = dbh.getStationCoordinates(stationId);


				String stationName = dbh.getStationName(stationId);
				// The link is a fixed address with the numeric id appended.
				String stationLink = "http://www.zenviren.com/rider_tools/pids/showpid.cfm?station_id=" +
						stationId;
				String[] stationCodes = dbh.getStationCodesById(Integer.toString(stationId));
				if (stationCodes != null && stationCodes.length > 0) {
					StationDialogRunnable uiRunnable = new StationDialogRunnable(
							stationCoords,
							stationName,
							stationLink,
							stationCodes[0],
							stationCodes.length > 1 ? stationCodes[1] : null,
							stationId,
							twoPane);
					handler.post(uiRunnable);
				}

			}
		}
	}

	/**
	 * Carries lookup results from a bridge call to the UI thread, where run creates and shows the
	 * dialog.
	 */
	class StationDialogRunnable implements Runnable {

		float[] latLon;
		String stationName;
		String stationLink;
		String code1;
		String code2;
		int stationId;
		boolean twoPane;

		public StationDialogRunnable(float[] latlon, String name,
		                             String link,
		                             String code1,
		                             String code2,
		                             int stationId,
		                             boolean twoPane
		) {
			this.code1 = code1;
			this.code2 = code2;
			this.latLon = latlon;
			this.stationLink = link;
			this.stationName = name;
			this.stationId = stationId;
			this.twoPane = twoPane;
		}

		@Override
		public void run() {
			DialogFragment frag = MapDialogFragment.newInstance(latLon, stationName, stationLink,
					code1, code2, stationId, twoPane);
			// The fragment manager is null once this fragment is detached, and then the dialog is
			// skipped.
			FragmentManager fragmentManager = getFragmentManager();
			if (frag != null && fragmentManager != null) {
				frag.show(fragmentManager, "MapDialogFragment");
			}

		}
	}
}
