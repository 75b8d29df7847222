package app.ui.compat;

import android.annotation.SuppressLint;

import androidx.fragment.app.c_2;

/**
 * Implementation of {@link ActivityStarter} for Honeycomb devices.
 */
@SuppressLint("NewApi")
public class ActivityStarterHoneycomb extends ActivityStarter {

    /**
     * Adds no behaviour. It inherits start, which ignores options.
     */
    public ActivityStarterHoneycomb(c_2 activity) {
        super(activity);
    }
}
