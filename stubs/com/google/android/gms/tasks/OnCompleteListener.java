package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task listener (not rebuilt). Own code written from the app's
 * callers.
 */
public interface OnCompleteListener<TResult> {

	void onComplete(Task<TResult> task);
}
