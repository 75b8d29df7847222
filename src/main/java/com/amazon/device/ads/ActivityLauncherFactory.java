/*
 * Creates a new, unconfigured ActivityLauncher on each call, so launchers share no state.
 */
package com.amazon.device.ads;

class ActivityLauncherFactory {
    ActivityLauncherFactory() {
    }

    public ActivityLauncher createActivityLauncher() {
        return new ActivityLauncher();
    }
}
