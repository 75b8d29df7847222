/*
 * Checks that favourite rail stations and bus stops saved through the two database helpers survive
 * a backup and a restore into empty databases. onBackup writes into a Robolectric
 * BackupDataOutput, whose recorded entities are copied into a BackupDataInput and handed to
 * onRestore. Between the two, both helper singletons are dropped and their database files deleted,
 * so the restore lands in what looks like a fresh install and the reads after it go through newly
 * opened helpers.
 */
package com.garvalin.android.dcmetro.backup;

import static org.junit.Assert.assertEquals;

import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.garvalin.android.dcmetro.db.entity.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.metro.database.MetroDbHelper;
import app.nextbus.data.model.Favorite;
import app.nextbus.db.NextBusDbHelper;

@RunWith(RobolectricTestRunner.class)
public class GoogleBackupAgentTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** The helpers are process singletons, which may still hold an earlier test's files. */
	@Before
	@After
	public void forgetInstances() throws Exception {
		// Closing before the static instance field is cleared leaves no open database behind a
		// helper that can no longer be reached; getInstance then opens a new one.
		MetroDbHelper.getInstance(context).close();
		NextBusDbHelper.getInstance(context).close();
		for (Class<?> type : new Class<?>[] {MetroDbHelper.class, NextBusDbHelper.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/**
	 * Opens, creating it when absent, a cache directory file to serve as one of the agent's backup
	 * state descriptors.
	 */
	private ParcelFileDescriptor state(String name) throws Exception {
		return ParcelFileDescriptor.open(new File(context.getCacheDir(), name),
				ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
	}

	@Test
	public void favouritesBackedUpComeBackOnANewInstall() throws Exception {
		// Favourites in both stores: one rail station by id, one bus stop, and one bus stop with
		// route ids and a location.
		MetroDbHelper.getInstance(context).addFavoriteStation(9, false);
		NextBusDbHelper.getInstance(context).addFavorite("42", "East", "K St & 17th St", "wmata_42_k", 0, false);
		NextBusDbHelper.getInstance(context).addFavoriteWithRouteIdsAndLocation("S2", "North", "16th St & U St",
				"S2", "0", "1001195", 1, "38.9", "-77.03", false);

		GoogleBackupAgent agent = Robolectric.buildBackupAgent(GoogleBackupAgent.class).create().get();
		BackupDataOutput output = BackupDataOutputFactory.newInstance();
		// Separate old and new state files give the agent one descriptor to read and another to
		// write.
		agent.onBackup(state("old"), output, state("new"));

		// Dropping the singletons before deleting the files keeps no helper holding the deleted
		// databases open.
		forgetInstances();
		context.deleteDatabase("dcmetrodatabase");
		context.deleteDatabase("favorites.db");
		BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
		// Every entity the agent wrote is replayed, in order, as the restore input.
		for (BackupDataEntity entity : ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities()) {
			input.addEntity(entity);
		}
		// 1 is passed as the app version code the data came from.
		agent.onRestore(input.build(), 1, state("restored"));

		Station[] stations = MetroDbHelper.getInstance(context).getFavoriteStations();
		// The single station added by id comes back with the expected name.
		assertEquals(1, stations.length);
		assertEquals("Rosslyn", stations[0].getName());
		ArrayList<Favorite> favorites = NextBusDbHelper.getInstance(context).getFavorites();
		// Both bus favourites return in the order they were added, with the fields that tell them
		// apart intact.
		assertEquals(2, favorites.size());
		assertEquals("wmata_42_k", favorites.get(0).nextbusId);
		assertEquals("K St & 17th St", favorites.get(0).stopName);
		assertEquals("1001195", favorites.get(1).stopId);
		assertEquals("16th St & U St", favorites.get(1).stopName);
		assertEquals("-77.03", favorites.get(1).lon);
	}
}
