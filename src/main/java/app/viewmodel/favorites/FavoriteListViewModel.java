/*
 * Exposes the InfoRepository's service-alert LiveData to the UI as a list of Schedule items under
 * the name getFavorites, and lets the UI ask the repository to sync again. The repository instance
 * is fetched once, in the constructor.
 */
package app.viewmodel.favorites;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.data.repo.InfoRepository;

import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

import java.util.List;

public class FavoriteListViewModel extends AndroidViewModel
{
    private InfoRepository repository;
    public FavoriteListViewModel(Application application)
    {
        super(application);
        this.repository = InfoRepository.getInstance(application);
    }

    public LiveData<List<Schedule>> getFavorites()
    {
        return repository.getServiceAlerts();
    }

    public void refresh()
    {
        repository.syncInfo();
    }
}
