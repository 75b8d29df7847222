package app.core.bootstrap;

import android.app.Application;

/**
 * Stand-in for the ad-verification tracker SDK's working instance, which is not rebuilt: it
 * records that it was started and contacts nothing.
 */
final class RemoteBootstrap extends AppBootstrap {
    private boolean started;

    @Override
    public void initialize(AppConfig cfg, Application app) {
        started = true;
    }

    boolean isStarted() {
        return started;
    }
}
