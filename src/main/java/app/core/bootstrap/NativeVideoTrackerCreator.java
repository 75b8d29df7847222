/*
 * Supplier that TrackerLoader calls to build a NativeVideoTracker for the stored ad id, logging
 * the attempt.
 */
package app.core.bootstrap;

import app.util.result.Result;

final class NativeVideoTrackerCreator implements TrackerLoader.TrackerSupplier<VideoTracker>{
    private String adId;

    NativeVideoTrackerCreator(AdTrackerFactory factory, String adId)
    {
        this.adId = adId;
    }

    @Override
    public final Result<VideoTracker> create() {
        Log2.log(3, "Factory", this, "Attempting to create NativeVideoTracker");
        Log2.print("[INFO] ", "Attempting to create NativeVideoTracker");
        // The Result is always a success; any failure can only be an exception from the tracker
        // constructor.
        return Result.success(new NativeVideoTracker(this.adId));
    }
}
