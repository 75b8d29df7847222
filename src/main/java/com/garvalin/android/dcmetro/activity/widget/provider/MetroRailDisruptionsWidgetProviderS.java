package com.garvalin.android.dcmetro.activity.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garvalin.android.dcmetro.service.widget.UpdateRailDisruptionsJobIntentService;

/**
 * Widget Provider for rail disruptions. Refreshes are handed off to a background job service.
 */

public class MetroRailDisruptionsWidgetProviderS extends AppWidgetProvider {

    /**
     * Logging tag
     */
    private static final String TAG = MetroRailDisruptionsWidgetProviderS.class.getName();

    /**
     * Constructor
     */
    public MetroRailDisruptionsWidgetProviderS() {
        super();
    }

     /**
     * Standard on receive method.
     * @param theContext Context
     * @param theIntent Intent
     */
    @Override
    public void onReceive(Context theContext, Intent theIntent) {
        super.onReceive(theContext, theIntent);
        Log.d(TAG, "****onReceive Called");
        String action = theIntent.getAction();
        Log.d(TAG, "action: " + action);
        // Both the system update broadcast and the app's own refresh action are handled here, and
        // either one causes every placed instance of this provider to be refreshed.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || ("com.garvalin.android.dcmetro.widget.disruptions.REFRESH".equals(action))) {
            AppWidgetManager gm = AppWidgetManager
                    .getInstance(theContext);
            // Only ids bound to this provider class are looked up, so other disruption widget
            // sizes are not refreshed here.
            int[] ids = gm.getAppWidgetIds(new ComponentName(theContext, MetroRailDisruptionsWidgetProviderS.class));
            this.onUpdate(theContext, gm, ids);
        }
    }

    /**
     * Method to handle requests to update the widget.
     * @param theContext Context
     * @param theAppWidgetManager AppWidgetManager
     * @param theAppWidgetIds int Array of widget IDs
     */
    @Override
    public void onUpdate(Context theContext, AppWidgetManager theAppWidgetManager, int[] theAppWidgetIds) {

        Log.d(TAG, "onUpdate Called");

        // The refresh work is queued on a background job, which keeps network and database work
        // out of this broadcast callback.
        Intent in = new Intent(theContext, UpdateRailDisruptionsJobIntentService.class);
        Log.d(TAG, "ids length: " + theAppWidgetIds.length);
        in.putExtra("widget", true);
        // The service receives the provider class name as text, which can be used to tell which
        // widget variant asked for the refresh.
        in.putExtra("class", MetroRailDisruptionsWidgetProviderS.class.toString());
        // The ids array is sent unchanged, and may be empty if no widgets are placed.
        in.putExtra("ids", theAppWidgetIds);
        Log.d(TAG, "Starting Service");
        UpdateRailDisruptionsJobIntentService.enqueueRefresh(theContext, in);
        super.onUpdate(theContext, theAppWidgetManager, theAppWidgetIds);

    } // End of onUpdate Method.

} // End of MetroRailDisruptionsWidgetProviderS Class
