package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's video tracker for one ad, which is not rebuilt:
 * it tracks nothing.
 */
class NativeVideoTracker implements VideoTracker {
    NativeVideoTracker(String adId) {
    }
}
