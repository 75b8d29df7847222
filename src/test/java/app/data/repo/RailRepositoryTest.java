/*
 * Exercises the rail repository against its database under Robolectric: the seeded stations of
 * each line, rail favourites from adding to removing, and replacing one station's stored train
 * predictions. Writes are awaited with background(() -> null), a no-op sent through the same
 * serial AsyncTask executor. Reads go through value, which keeps a LiveData observed and pumps the
 * main looper. Before each test the database is opened and its seeding awaited; after each, both
 * singletons are dropped.
 */
package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.garvalin.dcmetro.data.db.RailDatabase;
import com.garvalin.dcmetro.data.db.entity.station.LineEntity;
import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;
import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;
import com.garvalin.dcmetro.providers.zenviren.xml.entity.Prediction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.transit.dto.FavoriteStopGroup;

@RunWith(RobolectricTestRunner.class)
public class RailRepositoryTest {

    private RailDatabase database;
    private RailRepository repository;

    /** Runs a job on AsyncTask's serial executor, after every task queued before it, and waits. */
    static <T> T background(final Callable<T> job) throws Exception {
        // execute() uses AsyncTask's serial executor by default, and get() blocks the test thread
        // until doInBackground returns its result.
        return new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... ignore) {
                try {
                    return job.call();
                } catch (Exception e) {
                    // call() may throw checked exceptions, which doInBackground cannot, so they
                    // are wrapped; get() then rethrows them inside an ExecutionException.
                    throw new RuntimeException(e);
                }
            }
        }.execute().get();
    }

    /** Waits for the first value Room delivers to an observer. */
    static <T> T value(LiveData<T> data) throws InterruptedException {
        // An empty observer is enough, since it only keeps the LiveData active so that Room runs
        // its query.
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
            }
        };
        data.observeForever(observer);
        // Polls up to 500 times, about five seconds. Unlike the bus test's helper, this waits for
        // a non-null value, so it returns null only when none arrived in time.
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        data.removeObserver(observer);
        return data.getValue();
    }

    @Before
    public void openSeeded() throws Exception {
        database = RailDatabase.getInstance(RuntimeEnvironment.getApplication());
        repository = RailRepository.getInstance(database);
        // The first query opens the file; its create callback queues the seeder behind it.
        background(new Callable<List<StationEntity>>() {
            @Override
            public List<StationEntity> call() {
                return repository.getStationsSync();
            }
        });
        // Blocks until the created flag is TRUE, so every test starts with the seeded stations in
        // place.
        assertEquals(Boolean.TRUE, value(database.getDatabaseCreated()));
    }

    @After
    public void forgetInstances() throws Exception {
        // Closed before its instance is dropped, so the next test's new database doesn't meet an
        // open file.
        database.close();
        for (Class<?> type : new Class<?>[] {RailDatabase.class, RailRepository.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private List<String> names(String lineCode) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (StationEntity station : value(repository.getStationsByLine(lineCode))) {
            // The sort key holds the station name, as the seeding test below shows.
            names.add(station.getSortKey());
        }
        return names;
    }

    @Test
    public void newDatabaseIsSeededWithTheStationsOfEachLine() throws Exception {
        List<String> lines = new ArrayList<>();
        // Line codes come back in alphabetical order, and each line's stations below are sorted by
        // name.
        for (LineEntity line : value(repository.getStations(true))) {
            lines.add(line.getLineCode());
        }
        assertEquals(Arrays.asList("BL", "GR", "OR", "RD", "SV", "YL"), lines);

        assertEquals(Arrays.asList("Dupont Circle", "Fort Totten", "Gallery Pl-Chinatown", "Glenmont",
                "Metro Center", "Shady Grove", "Union Station"), names("RD"));
        assertEquals(Arrays.asList("Franconia-Springfield", "King St-Old Town", "L'Enfant Plaza",
                "Largo Town Center", "Metro Center", "Pentagon", "Rosslyn", "Stadium-Armory"), names("BL"));
        assertEquals(Arrays.asList("L'Enfant Plaza", "Metro Center", "New Carrollton", "Rosslyn",
                "Stadium-Armory", "Vienna/Fairfax-GMU"), names("OR"));
        assertEquals(Arrays.asList("L'Enfant Plaza", "Largo Town Center", "Metro Center", "Rosslyn",
                "Stadium-Armory", "Wiehle-Reston East"), names("SV"));
        assertEquals(Arrays.asList("Branch Ave", "Fort Totten", "Gallery Pl-Chinatown", "Greenbelt",
                "L'Enfant Plaza", "Mt Vernon Sq", "Navy Yard-Ballpark"), names("GR"));
        assertEquals(Arrays.asList("Fort Totten", "Gallery Pl-Chinatown", "Huntington", "King St-Old Town",
                "L'Enfant Plaza", "Mt Vernon Sq", "Pentagon"), names("YL"));

        // A transfer station keeps the codes of both its platforms; the row id is its link. The
        // station name is kept as the sort key, the link as the name (columns name and link).
        StationEntity metroCenter = value(repository.getStationById(1));
        // Metro Center is station 1 and carries both of its platform codes.
        assertEquals(Arrays.asList("A01", "C01"), Arrays.asList(metroCenter.getNames()));
        assertEquals(38.898303, metroCenter.getLat(), 1e-6);
        assertEquals("0", value(repository.getStationByCode(1)).getStationName());
    }

    @Test
    public void railFavoritesAreAddedReorderedRenamedAndRemoved() throws Exception {
        // Favourites are added by station id: 1 is Metro Center, 4 Fort Totten and 9 Rosslyn.
        repository.addFavorite(1);
        repository.addFavorite(4);
        repository.addFavorite(9);
        // Waits for the three queued inserts before the list is read.
        background(() -> null);
        List<FavoriteStopGroup> favorites = value(repository.getFavorites());
        assertEquals(Arrays.asList("Metro Center", "Fort Totten", "Rosslyn"), favoriteNames(favorites));
        // The third favourite added holds position 3.
        assertEquals(3, favorites.get(2).favorite.position);

        // The favourites screen saves each row's list index as its position.
        TrainStation metroCenter = favorites.get(0).favorite;
        TrainStation fortTotten = favorites.get(1).favorite;
        TrainStation rosslyn = favorites.get(2).favorite;
        rosslyn.setPosition(0);
        metroCenter.setPosition(1);
        fortTotten.setPosition(2);
        // The positions set on the rows that were read are written back as one array.
        repository.replaceFavorites(new TrainStation[] {rosslyn, metroCenter, fortTotten});
        // updateFavorite takes the favourite row id, while getFavorite below finds the same
        // favourite by station id 4.
        repository.updateFavorite(fortTotten.getId(), "Home");
        background(() -> null);
        favorites = value(repository.getFavorites());
        assertEquals(Arrays.asList("Rosslyn", "Metro Center", "Fort Totten"), favoriteNames(favorites));
        assertEquals("Home", value(repository.getFavorite(4)).getCustomName());

        // Removed by favourite row id from the favourites list, by station id from a station screen.
        repository.deleteFavorite(metroCenter.getId());
        repository.removeFavorite(9);
        background(() -> null);
        assertEquals(Arrays.asList("Fort Totten"), favoriteNames(value(repository.getFavorites())));
    }

    /**
     * Each favourite is named by the sort key of its group's first station.
     */
    private static List<String> favoriteNames(List<FavoriteStopGroup> favorites) {
        List<String> names = new ArrayList<>();
        for (FavoriteStopGroup group : favorites) {
            names.add(group.stations.get(0).getSortKey());
        }
        return names;
    }

    private static Prediction train(String line, String destination, String min) {
        // Every test train is at Metro Center, platform A01, with car "8" and group "1". Its
        // destination doubles as destinationName, and destinationCode is null.
        return new Prediction("8", destination, null, destination, "1", line, "A01", "Metro Center", min);
    }

    private List<String> stored(int stationId) throws InterruptedException {
        // Looks the station up by id first, because its predictions are read through the station
        // entity.
        StationEntity station = value(repository.getStationById(stationId));
        List<String> trains = new ArrayList<>();
        for (RailPredictionEntity prediction : value(repository.getStationLines(station))) {
            // Each stored train becomes "line destination min", e.g. "RD Shady Grove ARR".
            trains.add(prediction.getLine() + " " + prediction.getDestination() + " " + prediction.getMin());
        }
        return trains;
    }

    @Test
    public void railPredictionsForAStationAreReplacedAsOneTransaction() throws Exception {
        // All three writes run in one job on the executor, in call order.
        background(() -> {
            repository.storePredictions(1, Arrays.asList(train("RD", "Glenmont", "3"), train("BL", "Largo", "5")));
            repository.storePredictions(4, Arrays.asList(train("GR", "Greenbelt", "2")));
            repository.storePredictions(1, Arrays.asList(train("RD", "Shady Grove", "ARR")));
            return null;
        });
        // The second write for station 1 replaced both earlier trains, not only the Red Line one,
        // and station 4's train stayed.
        assertEquals(Arrays.asList("RD Shady Grove ARR"), stored(1));
        assertEquals(Arrays.asList("GR Greenbelt 2"), stored(4));

        // A replacement that fails part way keeps the station's earlier trains.
        Exception failure = background(() -> {
            try {
                // Arrays.asList accepts the null element, so the list reaches storePredictions and
                // the null fails there.
                repository.storePredictions(1, Arrays.asList(train("OR", "Vienna", "4"), null));
                return null;
            } catch (NullPointerException e) {
                // Returning the exception instead of throwing keeps get() from wrapping it and
                // lets the test check that a failure happened.
                return e;
            }
        });
        assertNotNull(failure);
        // The Orange Line train was not kept either; station 1 still has only its earlier train.
        assertEquals(Arrays.asList("RD Shady Grove ARR"), stored(1));
    }
}
