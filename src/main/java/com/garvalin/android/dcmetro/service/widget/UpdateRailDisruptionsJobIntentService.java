/*
 * Refreshes the rail disruptions home-screen widget as background work. enqueueRefresh queues an
 * intent, and onHandleWork loads incidents only when that intent carries a true "widget" extra. A
 * stored preference picks the source: an RSS feed, whose items are converted to RailIncident
 * objects, or ZenvirenApi. onPostExecute groups incident types by line color into a map.
 * updateWidgets then redraws every widget instance from that map through updateAllLines and
 * updateLineStatus. The loaded incidents and the requested widget IDs sit in instance fields
 * shared by these steps.
 */
package com.garvalin.android.dcmetro.service.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.DCMetroHomeActivity;
import com.garvalin.android.dcmetro.activity.widget.provider.MetroRailDisruptionsWidgetProviderS;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.RailIncident;
import com.garvalin.dcmetro.rss.RSSItem;
import com.garvalin.dcmetro.rss.RssFeedLoader;

import app.error.DisruptionFetchException;
import app.zenviren.api.ZenvirenApi;
import app.storage.LineColors;
import app.prefs.PreferenceStore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UpdateRailDisruptionsJobIntentService extends
		JobIntentService {

	private static final String logTag = UpdateRailDisruptionsJobIntentService.class.getName();

	/**
	 * Result of the latest load; left null when loading fails, which makes onPostExecute put the
	 * error text on every line.
	 */
	RailIncident[] incidents = null;

	int[] widgetIds = new int[0];

	/**
	 * Queues the intent under job ID 1000; onHandleWork ignores it unless it has a true "widget"
	 * extra.
	 */
	public static void enqueueRefresh(Context context, Intent intent) {
		enqueueWork(context, UpdateRailDisruptionsJobIntentService.class, 1000, intent);
	}

    /**
     * Shows one line's state. When the list is null or empty, the icon is hidden and the
     * no-disruption text shown; otherwise the icon is shown and its image is picked from the
     * incident types in the list.
     */
    private void updateLineStatus(RemoteViews views, ArrayList<String> incidents, int iconId, int noIncidentId) {
        Log.d(logTag, "incidents null? " + (incidents == null));

        // No disruptions on this line: hide the icon and show the no-disruption text.
        if (incidents == null || incidents.size() == 0) {
            views.setViewVisibility(iconId, View.INVISIBLE);
            views.setViewVisibility(noIncidentId, View.VISIBLE);
		}
		else {
			views.setViewVisibility(iconId, View.VISIBLE);
			views.setViewVisibility(noIncidentId, View.INVISIBLE);
            boolean hasAlert = false;
            boolean hasDelay = false;
            for (String str : incidents) {
                if (str.equalsIgnoreCase("Alert")) {
                    hasAlert = true;
                    continue;
                }

                if (str.equalsIgnoreCase("Delay")) {
                    hasDelay = true;
                }
            }

            // Alert outranks Delay, and any other type, including the error text, falls to the
            // info icon; for example ["Delay", "ALERT"] gives the warning icon.
            views.setImageViewResource(iconId, (hasAlert
                                               ? R.drawable.ic_warning_black_24dp
                                               : (hasDelay
                                                  ? R.drawable.ic_hourglass_half_black_24dp
                                                  : R.drawable.ic_info_outline_black_24dp
                                                  )));
		}
	}


    @Override
    protected void onHandleWork(Intent intent) {
        Log.d(logTag, "onHandleWork");
        // A null intent, or one without a true "widget" extra, does no work.
        if (intent != null ? intent.getBooleanExtra("widget", false) : false) {
			widgetIds = intent.getIntArrayExtra("ids");
			LoadDisruptionsTask task = new LoadDisruptionsTask();
			// Runs both task steps directly on this service's worker thread instead of through
			// AsyncTask.execute, so the widgets are redrawn before onHandleWork returns.
			task.onPostExecute(task.doInBackground());
		}
	}

    /**
     * Normalizes a line name to the capitalized color key used by the incident map. The input is
     * trimmed and compared, ignoring case, to the full name or two-letter code, so " rd " gives
     * "Red"; null or unmatched text gives an empty string.
     */
    protected String toLineColor(String strStatusCode) {
        String lineStatusCode = (strStatusCode != null
                                 ? strStatusCode.trim()
                                 : "");

        if ("Blue".equalsIgnoreCase(lineStatusCode) || "BL".equalsIgnoreCase(lineStatusCode)) {
            return "Blue";
        }
        if ("Green".equalsIgnoreCase(lineStatusCode) || "GR".equalsIgnoreCase(lineStatusCode)) {
            return "Green";
        }
        if ("Orange".equalsIgnoreCase(lineStatusCode) || "OR".equalsIgnoreCase(lineStatusCode)) {
            return "Orange";
        }
        if ("Red".equalsIgnoreCase(lineStatusCode) || "RD".equalsIgnoreCase(lineStatusCode)) {
            return "Red";
        }
        if ("Silver".equalsIgnoreCase(lineStatusCode) || "SV".equalsIgnoreCase(lineStatusCode)) {
            return "Silver";
        }
        if ("Yellow".equalsIgnoreCase(lineStatusCode) || "YL".equalsIgnoreCase(lineStatusCode)) {
            return "Yellow";
        }
        return "";
    }

	/**
	 * Applies updateLineStatus to the six lines in a fixed order; a color absent from the map gets
	 * null from get and so shows as having no incidents.
	 */
	protected void updateAllLines(RemoteViews views, Map<String, ArrayList<String>> statusIncidentMap)
	{
		updateLineStatus(views, statusIncidentMap.get("Blue"), R.id.blueStateIcon, R.id.blueDisruptionText);
		updateLineStatus(views, statusIncidentMap.get("Green"), R.id.greenStateIcon, R.id.greenDisruptionText);
		updateLineStatus(views, statusIncidentMap.get("Orange"), R.id.orangeStateIcon, R.id.orangeDisruptionText);
		updateLineStatus(views, statusIncidentMap.get("Red"), R.id.redStateIcon, R.id.redDisruptionText);
		updateLineStatus(views, statusIncidentMap.get("Silver"), R.id.silverStateIcon, R.id.silverDisruptionText);
		updateLineStatus(views, statusIncidentMap.get("Yellow"), R.id.yellowStateIcon, R.id.yellowDisruptionText);
	}

	/**
	 * Redraws every widget instance registered for MetroRailDisruptionsWidgetProviderS, with IDs
	 * looked up from AppWidgetManager; an ID whose provider info is null is skipped.
	 */
	protected void updateWidgets(int[] widgetIds, Map<String, ArrayList<String>> statusIncidentMap) {
		Log.d(logTag, "Called updateWidgets");

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		int appWidgetIds[] = appWidgetManager
				.getAppWidgetIds(new ComponentName(this,
						MetroRailDisruptionsWidgetProviderS.class));

		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];

			AppWidgetProviderInfo appWidgetInfo = appWidgetManager
					.getAppWidgetInfo(appWidgetId);

			if (appWidgetInfo != null) {
				// Each instance gets fresh RemoteViews built from its own initial layout, so every
				// property set below must be set again on each pass.
				RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
						appWidgetInfo.initialLayout);
				Intent refreshIntent = new Intent();
				refreshIntent
						.setAction("com.garvalin.android.dcmetro.widget.disruptions.REFRESH");
				refreshIntent.setClass(this, MetroRailDisruptionsWidgetProviderS.class);
				refreshIntent.putExtra("widget", true);
				refreshIntent.putExtra("class",
						MetroRailDisruptionsWidgetProviderS.class.toString());
				// The refresh broadcast carries all instance IDs, so tapping refresh on one widget
				// redraws all of them.
				refreshIntent.putExtra("ids", appWidgetIds);

				// Using the widget ID as request code keeps each instance's PendingIntent separate
				// from the other widgets' intents.
				PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
						this, appWidgetId, refreshIntent, 0);
				PendingIntent configPendingIntent = PendingIntent.getActivity(
						this,
						appWidgetId,
						new Intent(this, DCMetroHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
						0);

				remoteViews.setOnClickPendingIntent(R.id.app_home, configPendingIntent);
				remoteViews.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);

				// Time of this refresh in the default locale's short date and time style.
				remoteViews.setTextViewText(R.id.last_updated,
						DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));


				updateAllLines(remoteViews, statusIncidentMap);

				Log.d(logTag, "Updated UI");
				appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			}
		}
        stopSelf();
	}

	class LoadDisruptionsTask extends AsyncTask<Void, Void, RailIncident[]> {

		@Override
		protected RailIncident[] doInBackground(Void... params) {

			// The stored preference picks the source, and RSS is used when the preference was
			// never set.
			boolean useRss = PreferenceStore.getBoolean(getApplicationContext(),
					"rail_use_rss", true);

			Log.d(logTag, "Use RSS: " + useRss);
			if (useRss) {
				ArrayList<RSSItem> items = null;

				String rssUrl = getApplicationContext().
						getString(R.string.disruptions_train_rss_url);

				RssFeedLoader loader = new RssFeedLoader(rssUrl);
				try {
					// Any exception from loading or parsing is logged and leaves items null.
					items = loader.parseFeed().getItems();
				} catch (Exception e)
				{
					Log.e(logTag, e.getMessage(), e);
				}

				// A feed failure leaves items null, which leaves incidents null so that the widget
				// shows the error text.
				incidents = (items != null ? convertRssItems(items) : null);
			}

			else {
				try {
					// On DisruptionFetchException the field keeps its earlier value, which is null
					// on a first load.
					incidents = ZenvirenApi.getRailIncidents();
				} catch (DisruptionFetchException e) {
					Log.e(logTag, e.getMessage());
				}
			}


			return incidents;
		}


		@Override
		protected void onPostExecute(RailIncident[] result) {

            // Maps each line key to its distinct incident types, kept in first-seen order.
            Map<String, ArrayList<String>> statusIncidentMap = new HashMap<>();

			for (String code : LineColors.lines) {
                statusIncidentMap.put(code, new ArrayList<String>());
            }

			if (incidents != null) {
				for (RailIncident incident : incidents) {

                    // Incidents with no line list, such as RSS items with an empty title, affect
                    // no line.
                    if (incident.lines == null) continue;
                    for (String line : incident.lines)
                    {
                        // An "All Lines" entry, matched ignoring case, adds its type to every line
                        // in LineColors.lines.
                        if ("All Lines".equalsIgnoreCase(line))
                        {
                            for (String color : LineColors.lines) {
                                // Passes each entry of LineColors.lines through toLineColor; if
                                // an entry does not map to a key, the lookup gives null and the
                                // contains call throws.
                                color = toLineColor(color);
                                ArrayList<String> incidents = statusIncidentMap.get(color);
                                if (!incidents.contains(incident.incidentType)) {
                                    incidents.add(incident.incidentType);
                                }
                                statusIncidentMap.put(color, incidents);
                            }
                        }
                        else
                        {
                            // An unrecognized name maps to the empty key, whose lookup is null, so
                            // the type is dropped. The put then stores null under the empty key,
                            // which updateAllLines never reads.
                            String color = toLineColor(line);
                            ArrayList<String> incidents = statusIncidentMap.get(color);
                            if ((incidents != null) && (!incidents.contains(incident.incidentType)))
                            {
                                incidents.add(incident.incidentType);
                            }
                            statusIncidentMap.put(color, incidents);
                        }
                    }

				}
			} else {
				// Shown only when loading failed; an empty RSS result still takes the normal
				// path.
				for (String line: LineColors.lines) {
                    // Each line gets a one-item list, so updateLineStatus shows its icon with the
                    // info image.
                    ArrayList<String> incidents = new ArrayList<>();
                    incidents.add("Error loading disruptions");
                    statusIncidentMap.put(line, incidents);
                }
			}

			UpdateRailDisruptionsJobIntentService.this.updateWidgets(widgetIds, statusIncidentMap);
		}


		/**
		 * Builds one RailIncident per RSS item, filling only publish date, description, source and
		 * line names and passing empty strings for the rest; a null list gives an empty array.
		 */
		public RailIncident[] convertRssItems(ArrayList<RSSItem> items) {
			ArrayList<RailIncident> incidents = new ArrayList<RailIncident>();

			if (items != null) {
				for (RSSItem item : items) {

					String title = item.getTitle();
					String[] lines = null;

					if (title != null && !title.isEmpty()) {
						// The title is read as a comma-separated line list; "Red, Blue" gives
						// "Red" and " Blue", and toLineColor later trims the space.
						lines = title.split(",");
					}

					RailIncident incident = new RailIncident(
							item.getPubDate(), "", item.getDescription(), "",
							"", "", item.getSource(), lines, "", "");
					incidents.add(incident);
				}
			}

			return incidents.toArray(new RailIncident[incidents.size()]);
		}
	}

}
