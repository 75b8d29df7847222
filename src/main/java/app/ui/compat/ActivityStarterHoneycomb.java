package app.ui.compat;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

/**
 * Implementation of {@link ActivityStarter} for Honeycomb devices.
 */
@SuppressLint("NewApi")
public class ActivityStarterHoneycomb extends ActivityStarter {

    /**
     * Adds no behaviour. It inherits start, which ignores options.
     */
    public ActivityStarterHoneycomb(FragmentActivity activity) {
        super(activity);
    }
}
