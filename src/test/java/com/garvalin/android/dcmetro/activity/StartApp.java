/*
 * Starts the app under Robolectric from its launch intent, as the launcher would, with native
 * graphics so views really draw. show draws the screen's decor view into a bitmap, overlays any
 * showing dialog centred on a dimmed background, prints every shown non-empty text and writes the
 * image to a PNG under target/. If a dialog is showing after the first start, its accept button is
 * clicked and the screen is captured again.
 */
package com.garvalin.android.dcmetro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher does, saves what it shows as PNGs under target/
 * and prints the visible texts; then accepts the agreement and does the same for the home screen.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the launcher activity, whose class is loaded by name so the test
		// does not hard-code it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		show(activity, "start-1");
		// Only a dialog still showing counts; with none, the test stops after the first capture.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.findViewById(R.id.accept).performClick();
			ShadowLooper.idleMainLooper();
			show(activity, "start-2");
		}
	}

	static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the view must already be measured by
		// setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
		print(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogRoot = dialog.getWindow().getDecorView();
			// A half-alpha black fill dims the screen, then the canvas is shifted so the dialog is
			// drawn centred; for a 1080 by 1920 screen and a 900 by 600 dialog the shift is 90 and
			// 660.
			canvas.drawARGB(128, 0, 0, 0);
			canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
			dialogRoot.draw(canvas);
			System.out.println("-- dialog");
			print(dialogRoot);
		}
		// The target directory must already exist; otherwise opening the file throws and the test
		// fails.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}

	static void print(View view) {
		// Views not shown, including whole hidden subtrees, are skipped, so only visible texts are
		// printed in tree order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
