package app.core.bootstrap;

import android.app.Application;

/**
 * Stand-in for the ad-verification tracker SDK's fallback instance, which is not rebuilt: starting
 * it does nothing.
 */
final class FallbackBootstrap extends AppBootstrap {
    @Override
    public void initialize(AppConfig cfg, Application app) {
    }
}
