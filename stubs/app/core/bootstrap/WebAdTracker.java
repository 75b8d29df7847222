package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's web ad tracker, which is not rebuilt.
 */
interface WebAdTracker {
}
