/*
 * Supplier that TrackerLoader calls to build a WebViewAdTracker for a WebView held through a weak
 * reference.
 */
package app.core.bootstrap;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

import app.util.result.Result;

final class WebAdTrackerCreator implements TrackerLoader.TrackerSupplier<WebAdTracker> {
    private WeakReference viewRef;

    WebAdTrackerCreator(AdTrackerFactory factory, WeakReference viewRef)
    {
        this.viewRef = viewRef;
    }

    @Override
    public final Result<WebAdTracker> create() {
        // get() returns null once the view has been collected, and that null is passed on
        // unchanged to the log and the tracker.
        WebView view = (WebView)this.viewRef.get();
        String message = "Attempting to create WebAdTracker for " + Log2.describe(view);
        Log2.log(3, "Factory", this, message);
        Log2.print("[INFO] ", message);
        return Result.success(new WebViewAdTracker(view));
    }
}
