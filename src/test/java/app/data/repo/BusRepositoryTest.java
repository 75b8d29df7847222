/*
 * Exercises the bus repository against its database under Robolectric: the seeded agencies, then
 * saving, reading back, reordering, renaming and removing a favourite stop. Writes are queued on
 * AsyncTask's serial executor and reads come as LiveData. Each test therefore writes, waits in
 * drain, then reads through valueOf, which pumps the main looper until a value arrives. Both
 * singletons are rebuilt for each test.
 */
package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.garvalin.dcmetro.data.db.BusDatabase;
import com.garvalin.dcmetro.data.db.entity.AgencyRecord;
import com.garvalin.dcmetro.data.db.entity.FavoriteRecord;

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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BusRepositoryTest {

	private BusDatabase database;
	private BusRepository repository;

	@Before
	public void open() {
		database = BusDatabase.getInstance(RuntimeEnvironment.getApplication());
		repository = BusRepository.getInstance(database);
	}

	/** The database and repository are process singletons; each test starts from a new file. */
	@After
	public void close() throws Exception {
		// Drains first so that no queued write runs after the database is closed.
		drain();
		database.close();
		// Nulls each class's static instance field so the next getInstance builds a new object
		// instead of returning the closed one.
		clear(BusDatabase.class);
		clear(BusRepository.class);
	}

	private static void clear(Class<?> type) throws Exception {
		Field field = type.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Waits for the repository's AsyncTask writes, which run one at a time in order. */
	private static void drain() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in submission order, so this no-op runs only
		// after every write queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// Fails the test if the queue is still busy after ten seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** First value the LiveData delivers on the main thread. */
	private static <T> T valueOf(LiveData<T> live) throws InterruptedException {
		final List<T> values = new ArrayList<>();
		Observer<T> observer = new Observer<T>() {
			@Override
			public void onChanged(T value) {
				values.add(value);
			}
		};
		live.observeForever(observer);
		// Sleeps and idles the main looper up to 1000 times, about ten seconds, because the values
		// are delivered on the main thread.
		for (int i = 0; i < 1000 && values.isEmpty(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		live.removeObserver(observer);
		assertTrue("no value delivered", !values.isEmpty());
		// Returns the first delivered value even when it is null, which lets the removal test read
		// an absent stop as null.
		return values.get(0);
	}

	private void save(String stopName, String stopCode) throws InterruptedException {
		// Agency 0. The stop name and code are joined as "name #code" in the seventh argument,
		// which getPhone later returns.
		repository.insertEntry(0, "S2", stopName, stopCode, "S2 Silver Spring", "To Silver Spring",
				stopName + " #" + stopCode, stopCode, 38.9, -77.03);
		drain();
	}

	@Test
	public void newDatabaseHoldsItsSeededAgencies() throws InterruptedException {
		// The first query opens the new file, whose creation seeds the agencies.
		repository.getAgencies().observeForever(new Observer<List<AgencyRecord>>() {
			@Override
			public void onChanged(List<AgencyRecord> agencies) {
			}
		});
		// Waits for the created flag so the seeded rows exist before they are read.
		assertTrue(valueOf(database.isDatabaseCreated()));

		List<String> titles = new ArrayList<>();
		for (AgencyRecord agency : valueOf(repository.getAgencies())) {
			titles.add(agency.getTitle());
		}
		assertEquals(Arrays.asList("Metro Bus", "Circulator", "Arlington Transit", "Fairfax Connector",
				"Fairfax CUE", "Alexandria DASH", "TheBus (PG County)", "University of Maryland"), titles);
		// Agency 5 is Arlington Transit, third in the list, so agency ids don't follow list
		// position.
		assertEquals("Arlington Transit", valueOf(repository.getAgencyName(5)));
	}

	@Test
	public void busStopFavoriteIsSavedAndReadBack() throws InterruptedException {
		save("16th St & U St", "1001195");

		List<FavoriteRecord> saved = valueOf(repository.getAllRoutes());
		assertEquals(1, saved.size());
		FavoriteRecord record = saved.get(0);
		// A first saved favourite reads back with line type 1, order 0 and no custom name.
		assertEquals(1, record.getLineType());
		assertEquals(0, record.getOrder());
		assertNull(record.getName());
		assertEquals("S2 Silver Spring", record.getNameEn());
		assertEquals("16th St & U St #1001195", record.getPhone());
		assertEquals(38.9, record.getLatitude(), 0);
		assertEquals(-77.03, record.getLongitude(), 0);

		// The results screen finds the saved stop by agency and stop code.
		assertEquals(record.getStationId(), valueOf(repository.getRoute(0, "1001195")).getStationId());
	}

	@Test
	public void favoritesAreReordered() throws InterruptedException {
		save("16th St & U St", "1001195");
		save("16th St & K St", "1001092");
		List<FavoriteRecord> records = valueOf(repository.getAllRoutes());

		// The list screen writes each record's new place back as its position.
		records.get(0).setLineType(1);
		// Swapping the two values makes getAllRoutes return K St first, so the list sorts on this
		// value in ascending order.
		records.get(1).setLineType(0);
		// insertStops writes the changed records back, and drain waits for that before the list is
		// read again.
		repository.insertStops(records);
		drain();

		List<FavoriteRecord> reordered = valueOf(repository.getAllRoutes());
		assertEquals("16th St & K St #1001092", reordered.get(0).getPhone());
		assertEquals("16th St & U St #1001195", reordered.get(1).getPhone());
	}

	@Test
	public void favoriteIsRenamed() throws InterruptedException {
		save("16th St & U St", "1001195");
		FavoriteRecord record = valueOf(repository.getAllRoutes()).get(0);

		record.setName("Work");
		repository.updateEntry(record);
		drain();

		assertEquals("Work", valueOf(repository.getAllRoutes()).get(0).getName());
	}

	@Test
	public void favoriteIsRemoved() throws InterruptedException {
		save("16th St & U St", "1001195");
		FavoriteRecord record = valueOf(repository.getAllRoutes()).get(0);

		// Deletes by the record that was read. Afterwards both the full list and the lookup by
		// agency and code find nothing.
		repository.deleteEntry(record);
		drain();

		assertTrue(valueOf(repository.getAllRoutes()).isEmpty());
		assertNull(valueOf(repository.getRoute(0, "1001195")));
	}
}
