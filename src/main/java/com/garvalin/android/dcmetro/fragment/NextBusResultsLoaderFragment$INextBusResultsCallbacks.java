/*
 * Callback contract with one method that receives a results error message.
 */
package com.garvalin.android.dcmetro.fragment;

public interface NextBusResultsLoaderFragment$INextBusResultsCallbacks {
    void onError(String errorMessage);
}
