/*
 * Always succeeds and calls listeners at once, unlike Play services tasks.
 */
package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task (not rebuilt): the stand-ins finish their work before
 * handing a task back, so a listener is told at once. Own code written from the app's callers.
 */
public class Task<TResult> {

	private final TResult result;

	public Task(TResult result) {
		this.result = result;
	}

	public TResult getResult() {
		return result;
	}

	public boolean isSuccessful() {
		return true;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}
}
