package com.garvalin.android.dcmetro.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigServiceTest {

	@Test
	public void configFlagsComeFromTheConfigFile() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(UpdateConfigService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		assertTrue(PreferenceStore.getBoolean(context, "use_ws", false));
		assertTrue(PreferenceStore.getBoolean(context, "bus_use_ws", false));
		assertFalse(PreferenceStore.getBoolean(context, "rail_use_rss", true));
	}
}
