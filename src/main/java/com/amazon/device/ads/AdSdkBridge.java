/*
 * Declares the parts a bridge exposes: adapter, JavaScript executor, name, script, and a readiness
 * check.
 */
package com.amazon.device.ads;

interface AdSdkBridge {
    AdAdapter getAdapter();

    JavascriptInteractor.Executor getExecutor();

    String getName();

    String getScript();

    boolean isReady();
}
