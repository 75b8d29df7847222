package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's no-op video tracker, which is not rebuilt.
 */
class NoOpVideoTracker implements VideoTracker {
}
