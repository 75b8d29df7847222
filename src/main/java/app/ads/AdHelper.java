/*
 * Hands out one lazily created StrawmanAdHelper for the whole process. That helper puts a single
 * banner into an empty container and later clears the container again.
 */
package app.ads;

import android.app.Application;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;

/**
 * Gives the screens their ad helper. One helper serves the whole application.
 */
public class AdHelper {

	private static StrawmanAdHelper helper;

	/**
	 * Synchronized so that two first callers cannot each create a helper. The instance then lives
	 * in a static field for the rest of the process.
	 */
	public static synchronized StrawmanAdHelper getHelper(Application application) {
		if (helper == null) {
			helper = new StrawmanAdHelper();
		}
		return helper;
	}

	/**
	 * Puts one banner into an ad container and takes it out again.
	 */
	public static class StrawmanAdHelper {

		public void createAdView(FrameLayout container) {
			// Adding only into an empty container keeps repeated calls from stacking banners.
			if (container.getChildCount() == 0) {
				container.addView(new AdLayout(container.getContext()));
			}
		}

		public void destroyAdView(FrameLayout container) {
			// Removes every child of the container, not only the banner.
			container.removeAllViews();
		}
	}
}
