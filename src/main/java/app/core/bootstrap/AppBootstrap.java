package app.core.bootstrap;

import android.app.Application;

/**
 * Lazily created singleton. Falls back to a FallbackBootstrap if the
 * RemoteBootstrap cannot be created.
 */
public abstract class AppBootstrap {

    /**
     * Synchronized so concurrent first calls create one instance. A failed RemoteBootstrap is
     * reported once, and the fallback is kept permanently.
     */
    public static synchronized AppBootstrap getInstance() {
        if (instance == null) {
            try {
                instance = new RemoteBootstrap();
            } catch (Exception e) {
                CrashReporter.report(e);
                instance = new FallbackBootstrap();
            }
        }
        return instance;
    }

    public abstract void initialize(AppConfig cfg, Application app);

    private static AppBootstrap instance;
}
