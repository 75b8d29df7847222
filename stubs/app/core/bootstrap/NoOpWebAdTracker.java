package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's no-op web ad tracker, which is not rebuilt.
 */
class NoOpWebAdTracker implements WebAdTracker {
}
