/*
 * Gives a screen access to stored FavoriteRecord rows. getFavorites returns LiveData that the
 * screen observes, and deleteFavorite and updateFavorites pass changes to the same repository,
 * which is obtained once in the constructor.
 */
package app.bus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.data.repo.BusRepository;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;

import java.util.List;

public class FavoritesViewModel extends AndroidViewModel {


    private final BusRepository repository;


    public FavoritesViewModel(Application application) {
        super(application);

        // Builds the repository from the application context rather than the Activity, so it does
        // not depend on a single screen instance.
        repository = BusRepository.getInstance(
                BusDatabase.getInstance(application.getApplicationContext())
        );
    }


    public void deleteFavorite(FavoriteRecord disruption) {
        repository.deleteEntry(disruption);
    }

    public LiveData<List<FavoriteRecord>> getFavorites() {
        return repository.getAllRoutes();
    }

    public void updateFavorites(List<FavoriteRecord> disruptions) {
        repository.insertStops(disruptions);
    }




}
