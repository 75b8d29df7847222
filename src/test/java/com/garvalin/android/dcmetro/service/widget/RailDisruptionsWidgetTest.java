/*
 * Runs the rail disruptions widget through one update: the update broadcast makes the provider
 * schedule a job, the job's work is run by hand, and the views it pushes to widget 7 are checked
 * per line. The widget is bound with the layout named in the provider's manifest meta-data, so the
 * view tree under test is the one a launcher would show. Last, the widget's home and refresh
 * buttons are clicked, the refresh after all jobs are cancelled so its scheduling can be seen.
 */
package com.garvalin.android.dcmetro.service.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.ImageView;

import com.garvalin.android.dcmetro.activity.DCMetroHomeActivity;
import com.garvalin.android.dcmetro.activity.widget.provider.MetroRailDisruptionsWidgetProviderS;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RailDisruptionsWidgetTest {

	@Test
	public void widgetUpdateShowsTheServedIncidentsPerLine() throws Exception {
		// Makes AsyncTasks run inline on the calling thread, so one looper idle lets the update
		// finish.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		// rail_use_rss is stored as false before any update runs, and the icons checked below are
		// those produced under that setting.
		PreferenceStore.putBoolean(context, "rail_use_rss", false);
		// The widget as the launcher places it: the provider and layout the manifest names.
		ComponentName provider = new ComponentName(context, MetroRailDisruptionsWidgetProviderS.class);
		// The appwidget-provider XML resource id is read from the receiver's meta-data under the
		// standard key.
		int xml = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA).metaData.getInt("android.appwidget.provider");
		XmlResourceParser parser = context.getResources().getXml(xml);
		// Advances the parser to the first start tag, the root element, whose attributes hold the
		// initial layout.
		while (parser.next() != XmlResourceParser.START_TAG) {
		}
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = provider;
		// The attribute is looked up in the Android namespace; 0 is returned when it is absent.
		info.initialLayout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// Binds widget id 7 to the provider with that layout; the same id is passed to the job's
		// work below.
		widgets.addBoundWidget(7, info);

		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider));
		ShadowLooper.idleMainLooper();
		JobScheduler jobs = context.getSystemService(JobScheduler.class);
		// The provider queues its update work as job 1000 for
		// UpdateRailDisruptionsJobIntentService.
		assertEquals(UpdateRailDisruptionsJobIntentService.class.getName(), jobs.getPendingJob(1000).getService().getClassName());

		// The job as JobScheduler runs it, with the work the provider enqueued.
		Robolectric.buildService(UpdateRailDisruptionsJobIntentService.class).create().get()
				.onHandleWork(new Intent().putExtra("widget", true).putExtra("ids", new int[] {7}));
		// The work was handed to onHandleWork directly, with widget set and ids holding 7, and
		// this idle lets the views it posts reach the widget.
		ShadowLooper.idleMainLooper();
		View widget = widgets.getViewFor(7);
		// The red line shows the hourglass icon and the silver line the warning icon, while the
		// green line hides its icon and shows its disruption text instead.
		assertEquals(View.VISIBLE, widget.findViewById(R.id.redStateIcon).getVisibility());
		assertEquals(R.drawable.ic_hourglass_half_black_24dp, shadowOf(((ImageView) widget.findViewById(R.id.redStateIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_warning_black_24dp, shadowOf(((ImageView) widget.findViewById(R.id.silverStateIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.greenStateIcon).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.greenDisruptionText).getVisibility());

		widget.findViewById(R.id.app_home).performClick();
		// The home button opens the home activity.
		assertEquals(DCMetroHomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Clearing the job queued by the first update means the pending job 1000 found after the
		// refresh click must come from that click.
		jobs.cancelAll();
		widget.findViewById(R.id.refresh).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(UpdateRailDisruptionsJobIntentService.class.getName(), jobs.getPendingJob(1000).getService().getClassName());
	}
}
