/*
 * Callback contract with one method that receives a direction error message.
 */
package com.garvalin.android.dcmetro.fragment;

public interface NextBusDirectionLoaderFragment$INextBusDirectionLoaderFragmentCallbacks {
    void onDirectionError(String errorMessage);
}
