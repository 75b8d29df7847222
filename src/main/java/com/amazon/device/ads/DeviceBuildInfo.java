package com.amazon.device.ads;

import android.os.Build;

/**
 * This provides details about the system build.
 */
class DeviceBuildInfo {

    private int sdkVersion;

    /**
     * SDK Version.
     *
     * @return The SDK version
     */
    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Default constructor.
     */
    DeviceBuildInfo() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        final String release = Build.VERSION.RELEASE;
        // Read once at construction; getSdkVersion always returns this captured value.
        sdkVersion = Build.VERSION.SDK_INT;
    }
}
