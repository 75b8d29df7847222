package app.core.bootstrap;

import android.util.Log;

/**
 * Stand-in for the ad-verification tracker SDK's error type and crash reporter, which are not
 * rebuilt: reports go to Android's log and are sent nowhere.
 */
class CrashReporter extends Exception {
    CrashReporter(String message) {
        super(message);
    }

    static void report(Exception e) {
        Log.w("CrashReporter", e);
    }
}
