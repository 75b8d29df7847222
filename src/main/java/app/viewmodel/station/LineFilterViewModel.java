/*
 * Drives a line-filter screen with two switchMap chains over the rail repository. A boolean flag
 * chooses which list of lines repository.getStations returns, and a selected line chooses which
 * stations are loaded. Each chain queries the repository again whenever its input LiveData is set,
 * and emits only while its output is observed. Both inputs get starting values in the constructor,
 * so a first observer sees the line list for true and the full station list.
 */
package app.viewmodel.station;

import android.app.Application;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.data.repo.RailRepository;

import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import java.util.List;

public class LineFilterViewModel extends AndroidViewModel
{
    private static final String TAG = LineFilterViewModel.class.getSimpleName();
    /**
     * Line id that means "no line filter": a selected line with this id makes stationsForLine load
     * every station instead of querying by line code.
     */
    private static final int DEFAULT_FILTER = 1;

    private final RailRepository repository;
    private final MutableLiveData<Boolean> filterEnabled = new MutableLiveData<>();
    private final LiveData<List<LineEntity>> lineOptions;
    private final MutableLiveData<LineEntity> selectedLine = new MutableLiveData<>();
    private final LiveData<List<StationEntity>> stationsForLine;

    public LineFilterViewModel(Application application) {
        super(application);
        Log.d(TAG, "+Constructor()");
        repository = RailRepository.getInstance(RailDatabase.getInstance(this.getApplication()));
        // Because the flag starts as true, the first observation of lineOptions passes true to
        // repository.getStations before filterLines is ever called.
        filterEnabled.setValue(true);
        this.lineOptions = Transformations.switchMap(this.filterEnabled, new Function<Boolean, LiveData<List<LineEntity>>>()
        {
            @Override
            public LiveData<List<LineEntity>> apply(Boolean input)
            {
                return repository.getStations(input);
            }
        });

        // Placeholder entry whose id 1 equals DEFAULT_FILTER, so the initial selection maps to
        // getAllStations; its other fields are null and are never read on that path.
        final LineEntity ALL_STATIONS = new LineEntity(1, "All Lines", null, null, null, null, null);
        selectedLine.setValue(ALL_STATIONS);
        this.stationsForLine = Transformations.switchMap(selectedLine, new Function<LineEntity, LiveData<List<StationEntity>>>()
        {
            @Override
            public LiveData<List<StationEntity>> apply(LineEntity input)
            {
                // The check is on id alone: any entity with id 1 takes this branch, and
                // getLineCode is read only for other ids.
                if (input.id == DEFAULT_FILTER)
                {
                    return repository.getAllStations();
                }
                return repository.getStationsByLine(input.getLineCode());
            }
        });
    }

    /**
     * setValue dispatches even when the flag is unchanged, so each call runs
     * repository.getStations again. It needs the main thread. The same lineOptions object is
     * returned every time, so a caller can observe it once.
     */
    public LiveData<List<LineEntity>> filterLines(boolean trueIsZenviren)
    {
        filterEnabled.setValue(trueIsZenviren);
        return lineOptions;
    }

    public LiveData<List<StationEntity>> getStationsForLine()
    {
        return stationsForLine;
    }

    public void selectLine(LineEntity selectedLine)
    {
        this.selectedLine.setValue(selectedLine);
    }
}
