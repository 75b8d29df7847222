/*
 * Gives lifecycle-aware services a shared way to stop themselves when background work finishes:
 * subclasses hand stopCallback to a task, and its completion calls stopSelf().
 */
package com.garvalin.android.dcmetro.service;

import androidx.lifecycle.LifecycleService;

public abstract class StopAwareService extends LifecycleService {
    
    protected interface StopCallback {
        void onFinished();
    }
    
    protected StopCallback noOpCallback = new StopCallback() {
        @Override
        public void onFinished() {
            // Used once the service is destroyed, so a late task does nothing
        }
    };
    
    protected StopCallback stopCallback = new StopCallback() {
        @Override
        public void onFinished() {
            stopSelf();
        }
    };

    @Override
    public void onDestroy() {
        // After destruction the field holds the no-op, so a task built from it later does not stop
        // the service.
        stopCallback = noOpCallback;
        super.onDestroy();
    }
}
