package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's video tracker, which is not rebuilt.
 */
interface VideoTracker {
}
