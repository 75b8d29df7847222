package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection failure (not rebuilt): the stand-in client never
 * fails, so none is made. Own code written from the app's callers.
 */
public final class ConnectionResult {

	private ConnectionResult() {
	}
}
