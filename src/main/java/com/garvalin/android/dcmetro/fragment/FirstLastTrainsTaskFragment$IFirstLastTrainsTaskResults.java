/*
 * Callback contract with one method that receives an error message string.
 */
package com.garvalin.android.dcmetro.fragment;

public interface FirstLastTrainsTaskFragment$IFirstLastTrainsTaskResults {
    void onError(String errorMessage);
}
