package app.core.bootstrap;

import android.webkit.WebView;

/**
 * Stand-in for the ad-verification tracker SDK's tracker for an ad in a WebView, which is not
 * rebuilt: it tracks nothing.
 */
class WebViewAdTracker implements WebAdTracker {
    WebViewAdTracker(WebView view) {
    }
}
