package app.ui.maps;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import com.google.android.gms.maps.model.LatLng;

/**
 * An interface for marker animation interpolation.
 * 
 */
public interface MarkerAnimator {

	/**
	 * Interpolate the provided locations based off the progress through the animation sequence.
	 * 
	 * @param fraction The percentage progress through the animation sequence.
	 * @param a The start location of the marker, where the marker was at fraction==0 if no interpolation between
	 *          starting and ending frames happened during the animation
	 * @param b The ending location of the marker, this is where the marker will end up when the animation has
	 *          completed, if the marker moves with no interpolation being performed between end-locations then this is
	 *          the final destination of the marker.
	 * @return The new location
	 */
	public LatLng interpolate(float fraction, LatLng a, LatLng b);

	/**
	 * An implementation of {@link MarkerAnimator} that performs spherical liner interpolation (SLERP) between locations.
	 * 
	 */
	public class SphericalInterpolator implements MarkerAnimator {
		@Override
		public LatLng interpolate(float fraction, LatLng a, LatLng b) {
			// The trigonometry below works in radians. The result is converted back to degrees.
			final double fromLat = Math.toRadians(a.latitude);
			final double fromLng = Math.toRadians(a.longitude);
			final double toLat = Math.toRadians(b.latitude);
			final double toLng = Math.toRadians(b.longitude);
			final double cosFromLat = Math.cos(fromLat);
			final double cosToLat = Math.cos(toLat);

			final double angle = angularDistance(fromLat, fromLng, toLat, toLng);
			final double sinAngle = Math.sin(angle);
			// When the points coincide or are antipodal, sin(angle) is near 0 and the weights
			// would divide by it, so the start point is returned unchanged.
			if (sinAngle < 1E-6) {
				return a;
			}
			// These are the slerp weights. At fraction 0, a1 = 1 and b1 = 0. At 0.5 both equal
			// sin(angle/2)/sin(angle).
			final double a1 = Math.sin((1 - fraction) * angle) / sinAngle;
			final double b1 = Math.sin(fraction * angle) / sinAngle;

			// Each point becomes a unit vector on the sphere. The vectors are blended, then turned
			// back into latitude and longitude.
			final double x = a1 * cosFromLat * Math.cos(fromLng) + b1 * cosToLat * Math.cos(toLng);
			final double y = a1 * cosFromLat * Math.sin(fromLng) + b1 * cosToLat * Math.sin(toLng);
			final double z = a1 * Math.sin(fromLat) + b1 * Math.sin(toLat);
			// atan2 against the horizontal length keeps latitude within -90 to 90 degrees.
			final double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
			final double lng = Math.atan2(y, x);
			return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
		}

		private double angularDistance(double lat1, double lng1, double lat2, double lng2) {
			double dlng = lng1 - lng2;
			double dlat = lat1 - lat2;
			// Haversine formula. It returns the central angle in radians, for example 0 for
			// identical points.
			return 2 * asin(sqrt(pow(sin(dlat / 2), 2) + cos(lat1) * cos(lat2) * pow(sin(dlng / 2), 2)));
		}
	}
}
