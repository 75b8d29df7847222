/*
 * Static helpers for view animations: a shared pulse, a grow-in reveal, and fades in and out. The
 * fades with a listener only animate alpha and leave visibility to the caller. The overloads
 * without one add a listener that posts a visibility change once the animation ends. fadeInAndShow
 * is the 500 ms form of fadeIn.
 */
package app.ui.maps;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public abstract class ViewAnimationUtils {

	/** Animation that makes the alpha vary. */
	public static final Animation pulseAnimation = new AlphaAnimation(0.5f, 1.0f);

	static {
		// One pulse cycle is 500 ms from alpha 0.5 to 1.0, then it reverses and repeats forever
		// until the view's animation is cleared.
		pulseAnimation.setDuration(500);
		pulseAnimation.setStartOffset(20);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		pulseAnimation.setRepeatCount(Animation.INFINITE);
	}

	public static void show(View view) {
		if (view != null) {
			// Scales vertically from 0 to full height while width stays fixed, pivoting on the
			// view's top edge, so the view unrolls downward.
			final Animation growAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			growAnimation.setDuration(100);
			view.startAnimation(growAnimation);
			// The view becomes visible at once, so it shows while the 100 ms grow plays.
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only runs the alpha animation; the caller's listener decides what happens to visibility
	 * afterwards.
	 */
	public static void fadeIn(final View view, Animation.AnimationListener listener, long duration) {
		if (view != null) {
			Animation defaultAnimation = new AlphaAnimation(0.0f, 1.0f);
			defaultAnimation.setDuration(duration);
			defaultAnimation.setStartOffset(0);
			defaultAnimation.setRepeatCount(0);
			defaultAnimation.setAnimationListener(listener);
			view.startAnimation(defaultAnimation);
		}
	}

	public static void fadeInAndShow(final View view) {
		Animation.AnimationListener listener;
		if (view != null) {
			listener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// The visibility change is posted rather than done directly, so it runs after
					// the end callback returns; new Handler binds to the looper of the thread that
					// delivers the callback.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.VISIBLE);
						}
					});
				}
			};

			fadeIn(view, listener, 500);
		}
	}

	public static void fadeIn(final View view, long duration) {
		Animation.AnimationListener listener;
		if (view != null) {
			listener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.VISIBLE);
						}
					});
				}
			};

			// Same as fadeInAndShow, except the duration is supplied by the caller.
			fadeIn(view, listener, duration);
		}
	}

	/**
	 * The view's visibility is left as it was; a caller wanting it hidden must do that in the
	 * listener or use the two-argument overload.
	 */
	public static void fadeOut(final View view, Animation.AnimationListener listener, long duration) {
		if (view != null) {
			final Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeAnimation.setDuration(duration);
			fadeAnimation.setStartOffset(0);
			fadeAnimation.setRepeatCount(0);
			fadeAnimation.setAnimationListener(listener);
			view.startAnimation(fadeAnimation);
		}
	}

	public static void fadeOut(final View view, long duration) {
		Animation.AnimationListener listener;
		if (view != null) {
			listener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							// INVISIBLE keeps the view's layout space after the fade, unlike GONE.
							view.setVisibility(View.INVISIBLE);
						}
					});
				}
			};

			fadeOut(view, listener, duration);
		}
	}

}
