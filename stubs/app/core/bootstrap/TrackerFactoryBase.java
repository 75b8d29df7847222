package app.core.bootstrap;

import android.webkit.WebView;

/**
 * Stand-in for the ad-verification tracker SDK's tracker factory type, which is not rebuilt.
 */
abstract class TrackerFactoryBase {
    public abstract VideoTracker createVideoTracker(String adId);

    public abstract WebAdTracker createWebAdTracker(WebView view);
}
