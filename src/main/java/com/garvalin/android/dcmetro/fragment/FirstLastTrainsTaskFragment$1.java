/*
 * Results callback whose error handler writes one debug log line and ignores the message.
 */
package com.garvalin.android.dcmetro.fragment;

import android.util.Log;

class FirstLastTrainsTaskFragment$1 implements FirstLastTrainsTaskFragment$IFirstLastTrainsTaskResults {
    @Override
    public void onError(String errorMessage) {
        Log.d("FirstLastTrainsTaskF", "onError(dead)");
    }
}
