/*
 * On Jelly Bean and later, starts activities with the options bundle passed through, so start-up
 * options such as transitions take effect.
 */
package app.ui.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Implementation of {@link ActivityStarter} for JellyBean devices.
 */
@SuppressLint("NewApi")
public class ActivityStarterJellyBean extends ActivityStarterHoneycomb {

    public ActivityStarterJellyBean(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void start(Context context, Intent intent, Bundle options) {
        // The two-argument startActivity overload only exists from API 16, which is why create
        // picks this class from that level up.
        context.startActivity(intent, options);
    }
}
