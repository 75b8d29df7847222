/*
 * Mirrors the rail repository's favorite stop groups into a MediatorLiveData for the UI, and
 * passes delete, rename and replace requests straight to the same repository instance. The
 * mediator starts at null, so an observer can see null before the first repository result arrives.
 */
package app.viewmodel.station;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.data.repo.RailRepository;

import app.transit.dto.FavoriteStopGroup;

import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;

import java.util.List;

public class FavoritesViewModel extends AndroidViewModel
{
    private static final String TAG = FavoritesViewModel.class.getSimpleName();
    final RailRepository repository;
    private MediatorLiveData<List<FavoriteStopGroup>> favorites = new MediatorLiveData<>();

    public FavoritesViewModel(Application application)
    {
        super(application);
        favorites.setValue(null);

        repository = RailRepository.getInstance(RailDatabase.getInstance(this.getApplication()));
        // The repository source only feeds the mediator while the mediator itself has an active
        // observer, and each list is relayed unchanged.
        favorites.addSource(repository.getFavorites(), new Observer<List<FavoriteStopGroup>>() {
            @Override
            public void onChanged(List<FavoriteStopGroup> favoriteStops)
            {
                favorites.setValue(favoriteStops);
            }
        });
    }

    public void deleteFavorite(int stationCode)
    {
        repository.deleteFavorite(stationCode);
    }

    public LiveData<List<FavoriteStopGroup>> getFavorites()
    {
        return favorites;
    }

    public void renameFavorite(int stationCode, String destination)
    {
        repository.updateFavorite(stationCode, destination);
    }

    public void replaceFavorites(TrainStation[] stations)
    {
        Log.d(TAG, "->replaceFavorites");
        repository.replaceFavorites(stations);
    }
}
