/*
 * Base activity that attaches an ad to the layout view with id adview whenever the activity
 * resumes, and tears it down when it pauses. The AdHelper helper is fetched in onCreate and used
 * on both sides of that cycle. Subclasses without a FrameLayout under that id get no ad, and
 * nothing else changes for them.
 */
package app.ui.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ads.AdHelper;
import app.ads.AdHelper.StrawmanAdHelper;

public class BaseAdActivity extends AppCompatActivity {

	private StrawmanAdHelper adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adManager = AdHelper.getHelper(getApplication());
	}

	@Override
	protected void onPause() {
		// The ad view is torn down before super.onPause, which pairs each createAdView call in
		// onResume with one destroyAdView call.
		final View adContainer = findViewById(R.id.adview);
		if (adContainer != null && adContainer instanceof FrameLayout) {
			adManager.destroyAdView((FrameLayout) adContainer);

		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d("BaseActivity", "Called onResume");
		final View adContainer = findViewById(R.id.adview);
		// A missing view, or one that is not a FrameLayout, is skipped, so layouts without an ad
		// slot are fine.
		if (adContainer != null && adContainer instanceof FrameLayout) {
			adManager.createAdView((FrameLayout) adContainer);
			Log.d("BaseActivity", "**********Created AD View.");
		}
		super.onResume();
	}

}
