package app.data.repo;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvalin.dcmetro.data.db.InfoDatabase;
import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;
import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;
import com.garvalin.dcmetro.rss.RSSItem;

import app.transit.task.RssFetchTask;
import app.refresh.disruptions.DisruptionSyncTask;
import app.news.scrape.NewsScrapeTask;
import app.disruption.DisruptionsViewModel.DisruptionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Access to service alerts, notices and RSS items. Fetches and syncs run as background tasks.
 */
public class InfoRepository {

    private static InfoRepository instance;

    private final InfoDatabase database;

    private final MutableLiveData<List<RSSItem>> rssItems = new MutableLiveData<>();

    private InfoRepository(final InfoDatabase database) {
        this.database = database;
    }

    /**
     * Later calls ignore the argument. The application context is passed so the database holds no
     * Activity.
     */
    public static InfoRepository getInstance(final Application application) {
        if (instance == null) {
            synchronized (InfoRepository.class) {
                if (instance == null) {
                    InfoDatabase infoDb = InfoDatabase.getInstance(application.getApplicationContext());
                    instance = new InfoRepository(infoDb);
                }
            }
        }
        return instance;
    }

    /**
     * Always the same holder, so observers see results of later fetches.
     */
    public LiveData<List<RSSItem>> getRssItems() {
        return rssItems;
    }

    public LiveData<List<Schedule>> getServiceAlerts() {
        return database.newsDao().observeAllNews();
    }

    public LiveData<List<DisruptionEntity>> getTransitNotices() {
        return database.railIncidentDao().getAllIncidents();
    }

    /**
     * Executes the RSS Feed Parser to asynchronously retrieve an RSS Stream.
     *
     * NOTE: This only retrieves the data and does *not* persist it to the database.
     *
     * @param rssUrl - The URL that contains RSS items
     * @param callback - Callback notified once the RSS items have been updated.
     */
    public void fetchRss(final String rssUrl, final DisruptionCallback callback) {
        // A weak reference lets the caller be collected while the task runs. In that case no
        // callback is made.
        final WeakReference<DisruptionCallback> callbackRef = new WeakReference<>(callback);

        RssFetchTask task = new RssFetchTask() {
            @Override
            protected void onPostExecute(ArrayList<RSSItem> list) {
                // The list is stored before the callback runs, so the callback can read the new
                // items.
                rssItems.setValue(list);

                // Notify the caller that the rssItems have been updated
                DisruptionCallback callbackObj = callbackRef.get();
                if (callbackObj != null) {
                    callbackObj.onComplete();
                }

            }
        };

        task.execute(rssUrl);

    }

    public void syncInfo() {
        // Runs in the background and reports no completion to the caller.
        final  NewsScrapeTask task = new NewsScrapeTask(database);
        task.execute();
    }

    /**
     * Runs the disruption sync task on the InfoDatabase.
     *
     * @param callback an interface that will be used to notify when an async process has completed
     */
    @SuppressLint("StaticFieldLeak")
    public void clearInfo(final DisruptionCallback callback) {
        final WeakReference<DisruptionCallback> callbackRef = new WeakReference<>(callback);

        // The callback fires only after the sync task's background work finishes.
        DisruptionSyncTask task = new DisruptionSyncTask(database) {
            @Override
            protected void onPostExecute(Void ignore) {

                // Notify the caller that the task has completed
                DisruptionCallback callbackObj = callbackRef.get();
                if (callbackObj != null) {
                    callbackObj.onComplete();
                }

            }
        };

        task.execute();

    }

}
