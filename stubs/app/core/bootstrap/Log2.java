package app.core.bootstrap;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad-verification tracker SDK's logger, which is not rebuilt: it writes to
 * Android's log.
 */
class Log2 {
    static void log(int priority, String tag, Object source, String message) {
        Log.println(priority, tag, message);
    }

    static void print(String prefix, String message) {
        Log.i("Log2", prefix + message);
    }

    static String describe(View view) {
        return String.valueOf(view);
    }
}
