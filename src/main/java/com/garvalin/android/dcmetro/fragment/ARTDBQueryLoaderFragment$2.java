/*
 * Direction-loader callback whose error handler ignores the message and does nothing.
 */
package com.garvalin.android.dcmetro.fragment;

class ARTDBQueryLoaderFragment$2 implements NextBusDirectionLoaderFragment$INextBusDirectionLoaderFragmentCallbacks {

    @Override
    public void onDirectionError(String errorMessage) {

    }
}
