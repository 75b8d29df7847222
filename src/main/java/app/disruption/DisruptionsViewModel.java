/*
 * Exposes bus and rail disruption lists from the InfoRepository singleton, each with its own
 * loading flag. A refresh sets its flag to true and hands the repository a callback whose
 * onComplete sets it back to false. onCleared swaps both callbacks for a shared no-op.
 */
package app.disruption;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.data.repo.IconResIds;
import app.data.repo.InfoRepository;
import com.garvalin.dcmetro.data.db.entity.disruption.DisruptionEntity;
import com.garvalin.dcmetro.rss.RSSItem;

import java.util.List;

public class DisruptionsViewModel extends AndroidViewModel {
    private static final String TAG = "a";
    /**
     * Holds no state and is shared by every instance, so it can be reused after clearing.
     */
    private static DisruptionCallback emptyCallback = new DisruptionCallback() {
        public void onComplete() {
        }
    };

    private MutableLiveData<Boolean> railLoading;
    private DisruptionCallback railCallback;
    private MutableLiveData<Boolean> busLoading;
    private DisruptionCallback busCallback;
    private InfoRepository repository;
    private String busFeedUrl;

    public static interface DisruptionCallback {
        void onComplete();
    }

    /**
     * The callback reads busLoading when it fires, not when it is built, so creating it before the
     * LiveData is harmless; onComplete uses setValue, which LiveData allows only on the main
     * thread.
     */
    private void createBusCallback() {
        this.busCallback = new DisruptionCallback() {
            public void onComplete() {
                busLoading.setValue(false);
            }
        };
        busLoading = new MutableLiveData<>();
        this.busLoading.setValue(false);
    }

    private void createRailCallback() {
        this.railCallback = new DisruptionCallback() {
            @Override
            public void onComplete() {
                railLoading.setValue(false);
            }
        };
        this.railLoading = new MutableLiveData<>();
        this.railLoading.setValue(false);
    }

    @Override
    protected void onCleared() {
        // Only the fields change: a callback already handed to the repository keeps its own
        // reference, and later refreshes pass the no-op.
        DisruptionCallback noOp = emptyCallback;
        busCallback = noOp;
        railCallback = noOp;
        super.onCleared();
    }

    public DisruptionsViewModel(Application application) {
        super(application);
        this.repository = InfoRepository.getInstance(application);
        // The URL that fetchRss receives comes from a string resource, read once here.
        this.busFeedUrl = application.getApplicationContext().getResources().getString(IconResIds.iconResId);
        createRailCallback();
        createBusCallback();
    }

    public LiveData<List<RSSItem>> getBusDisruptions() {
        Log.d(TAG, "getBusDisruptions()");
        return this.repository.getRssItems();
    }

    public LiveData<Boolean> getBusLoading() {
        return this.busLoading;
    }

    public LiveData<List<DisruptionEntity>> getRailDisruptions() {
        Log.d(TAG, "getRailDisruptions()");
        return repository.getTransitNotices();
    }

    public LiveData<Boolean> getRailLoading() {
        return this.railLoading;
    }

    /**
     * The flag goes true before the fetch starts, so observers see loading until the callback
     * resets it.
     */
    public void refreshBusDisruptions() {
        Log.d(TAG, "refreshBusDisruptions()");
        this.busLoading.setValue(true);
        this.repository.fetchRss(this.busFeedUrl, this.busCallback);
    }

    public void refreshRailDisruptions() {
        Log.d(TAG, "refreshRailDisruptions()");
        this.railLoading.setValue(true);
        this.repository.clearInfo(this.railCallback);
    }
}
