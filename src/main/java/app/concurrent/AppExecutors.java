/*
 * Holds one process-wide set of executors: a single background thread for disk work, a
 * three-thread pool for network work, and an executor that posts to the Android main looper. The
 * singleton is built lazily on the first getInstance call.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static AppExecutors instance;
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    private AppExecutors() {
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    /**
     * Creation runs under the class lock, so concurrent first calls still build only one instance.
     */
    public static AppExecutors getInstance() {
        synchronized (AppExecutors.class) {
            if (instance == null) {
                instance = new AppExecutors();
            }
        }
        return instance;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getNetworkIO() {
        return networkIO;
    }

    /**
     * Stops the two background executors from taking new tasks; the main-thread executor needs no
     * shutdown. The singleton is not cleared, so later getInstance calls return the shut-down
     * executors.
     */
    public void shutdown() {
        if (diskIO != null) {
            ((ExecutorService)diskIO).shutdown();
        }
        if (networkIO != null) {
            ((ExecutorService)networkIO).shutdown();
        }
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
