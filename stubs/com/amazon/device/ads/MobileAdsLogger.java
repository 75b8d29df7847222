package com.amazon.device.ads;

import android.util.Log;

/**
 * Stand-in for the ad network SDK's logger, which is not rebuilt: it writes to Android's log
 * under its tag.
 */
class MobileAdsLogger {
    private final String tag;

    MobileAdsLogger(String tag) {
        this.tag = tag;
    }

    void debug(String format, Object... args) {
        Log.d(this.tag, String.format(format, args));
    }

    void warn(String message) {
        Log.w(this.tag, message);
    }

    void error(String message) {
        Log.e(this.tag, message);
    }
}
