/*
 * Builds and starts an Android Intent for a chosen activity class, in builder style: callers chain
 * setTargetClass, setContext and addExtra, then call launch. The intent is addressed from the
 * stored context, and every stored extra is copied into it as a string.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

class ActivityLauncher {
    private Activity activity;
    private Context context;
    /**
     * Sorted by key, so extras enter the intent in key order, and adding a key again replaces its
     * earlier value.
     */
    private TreeMap<String, String> extras = new TreeMap<>();
    private Class<?> targetClass;

    ActivityLauncher() {
    }

    /**
     * Prefers the stored activity, then falls back to the context with a new-task flag; returns
     * false when neither is set or no activity matches the intent.
     */
    public boolean launch() {
        try {
            Intent intent = new Intent(this.context, this.targetClass);
            for (Map.Entry<String, String> entry : this.extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            Activity activity = this.activity;
            if (activity != null) {
                activity.startActivity(intent);
                return true;
            }
            if (this.context != null) {
                // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                return true;
            }
            return false;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public ActivityLauncher setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public ActivityLauncher setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivityLauncher addExtra(String key, String value) {
        this.extras.put(key, value);
        return this;
    }
}
