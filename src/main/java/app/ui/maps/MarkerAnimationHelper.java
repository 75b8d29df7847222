/*
 * Moves a map Marker from its current position to a target over 3000 ms with an ObjectAnimator. On
 * each frame, the evaluator asks the given MarkerAnimator for the point at the current fraction,
 * between the start and the target. The position property works through the marker's getPosition
 * and setPosition.
 */
package app.ui.maps;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimationHelper {

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void animateMarker(Marker marker, LatLng latLng, final MarkerAnimator interpolator) {
		TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
			@Override
			public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
				return interpolator.interpolate(fraction, startValue, endValue);
			}
		};

		// Property.of looks up the getter and setter for the position property on Marker by
		// reflection.
		Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
		// Only the end value is given, so the animator reads the marker's current position as the
		// start.
		ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, latLng);
		animator.setDuration(3000);
		animator.start();
	}
}
