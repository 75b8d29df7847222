/*
 * Builds video and web ad trackers, but only once the bootstrap singleton reports it has started;
 * otherwise the constructor logs the failure and throws CrashReporter. Each create method passes a
 * creator object to TrackerLoader.load and, if anything is thrown, reports it and returns a no-op
 * tracker instead of propagating the exception.
 */
package app.core.bootstrap;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

final class AdTrackerFactory extends TrackerFactoryBase {
    AdTrackerFactory() throws CrashReporter {
        if(!((RemoteBootstrap) AppBootstrap.getInstance()).isStarted()) {
            String message = "Failed to initialize MoatFactory" + ", SDK was not started";
            Log2.log(3, "Factory", this, message);
            Log2.print("[ERROR] ", message);
            throw new CrashReporter("Failed to initialize MoatFactory");
        }
    }

    @Override
    public final VideoTracker createVideoTracker(String adId) {
        try {
            return TrackerLoader.load(new NativeVideoTrackerCreator(this, adId), VideoTracker.class);
        } catch (Exception e) {
            CrashReporter.report(e);
            return new NoOpVideoTracker();
        }
    }

    @Override
    public final WebAdTracker createWebAdTracker(WebView view) {
        try {
            // The creator receives only a weak reference, so it does not keep the WebView
            // reachable by itself.
            WeakReference viewRef = new WeakReference<>(view);
            return TrackerLoader.load(new WebAdTrackerCreator(this, viewRef), WebAdTracker.class);
        } catch (Exception e) {
            CrashReporter.report(e);
            return new NoOpWebAdTracker();
        }
    }
}
