/*
 * Picks a way to start activities by platform version. create returns the Jelly Bean subclass on
 * API 16 and up, and the Honeycomb subclass on API 11 to 15. Below that it returns this base
 * class. Only the Jelly Bean subclass passes the options bundle on; the Honeycomb subclass and
 * this base class ignore it.
 */
package app.ui.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Allows usage of Activity#start*Activity() transition APIs by backward compatible means.
 */
@SuppressWarnings("UnusedParameters")
public class ActivityStarter {
    public ActivityStarter(FragmentActivity activity) {
        // Do nothing.
    }

    public static ActivityStarter create(FragmentActivity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        // For example, SDK 16 or higher gets ActivityStarterJellyBean, and SDK 11 to 15 gets
        // ActivityStarterHoneycomb.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            return new ActivityStarterJellyBean(activity);
        } else if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            return new ActivityStarterHoneycomb(activity);
        } else {
            return new ActivityStarter(activity);
        }
    }

    /**
     * The options bundle is dropped here, because the one-argument startActivity is called.
     */
    public void start(Context context, Intent intent, Bundle options) {
        context.startActivity(intent);
    }
}
