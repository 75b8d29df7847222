/*
 * Checks that UpdateConfigService copies flags from the configuration it downloads into
 * PreferenceStore and that the home screen starts it. AsyncTasks are made to run inline, so a
 * single main looper idle after starting the service is enough for the download and the writes to
 * finish. The second test starts the service again straight after a download and expects it to
 * stop itself without touching the stored flags.
 */
package com.garvalin.android.dcmetro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.garvalin.android.dcmetro.activity.DCMetroHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigServiceTest {

	@Test
	public void configFlagsComeFromTheConfigFile() {
		// Runs each AsyncTask on the calling thread instead of a background executor, so no
		// waiting loop is needed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(UpdateConfigService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		// Each default is the opposite of the expected value, so a check passes only if the
		// service wrote the flag.
		assertTrue(PreferenceStore.getBoolean(context, "use_ws", false));
		assertTrue(PreferenceStore.getBoolean(context, "bus_use_ws", false));
		assertFalse(PreferenceStore.getBoolean(context, "rail_use_rss", true));
	}

	@Test
	public void theAppStartStartsItAndItDownloadsAtMostEveryTenMinutes() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("agreement", true).commit();
		Robolectric.buildActivity(DCMetroHomeActivity.class).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The config service is the first service the home screen starts.
		assertEquals(UpdateConfigService.class.getName(), started.getComponent().getClassName());
		ServiceController<UpdateConfigService> service = Robolectric.buildService(UpdateConfigService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		assertFalse(PreferenceStore.getBoolean(service.get(), "rail_use_rss", true));

		// The flag is flipped by hand so that a second download would show by writing it back to
		// false.
		PreferenceStore.putBoolean(service.get(), "rail_use_rss", true);
		service = Robolectric.buildService(UpdateConfigService.class, started).create().startCommand(0, 2);
		ShadowLooper.idleMainLooper();
		// The repeat start stops itself and the flag keeps the value set by hand, so no new
		// download happened.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertTrue(PreferenceStore.getBoolean(service.get(), "rail_use_rss", false));
	}
}
