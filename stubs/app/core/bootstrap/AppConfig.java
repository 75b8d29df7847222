package app.core.bootstrap;

/**
 * Stand-in for the ad-verification tracker SDK's start options, which are not rebuilt: it holds
 * none.
 */
public class AppConfig {
}
