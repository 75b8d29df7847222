package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API a client asks for (not rebuilt). Own code written from
 * the app's callers.
 */
public final class Api {
}
