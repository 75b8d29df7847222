package app.core.bootstrap;

import app.util.result.Result;

/**
 * Stand-in for the ad-verification tracker SDK's tracker loader, which is not rebuilt: it returns
 * what the supplier creates.
 */
class TrackerLoader {
    static <T> T load(TrackerSupplier<T> supplier, Class<T> type) {
        return supplier.create().get();
    }

    interface TrackerSupplier<T> {
        Result<T> create();
    }
}
