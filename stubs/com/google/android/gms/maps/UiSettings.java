package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' map UI settings (not rebuilt): keeps what the code sets.
 * Own code written from the app's callers.
 */
public class UiSettings {

	/**
	 * The real class offers isMapToolbarEnabled() instead.
	 */
	public boolean mapToolbarEnabled = true;

	UiSettings() {
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}
}
