/*
 * Gathers details of the host app into a JSON object at construction, storing the package name
 * under "pn", the app label under "lbl", and the version name and code under "vn" and "v". Each
 * lookup is tried on its own, so a failure in one leaves the others in place; the result is read
 * back as the object or as its string form.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

class AppInfo {
    private final JSONObject json;
    private final String packageName;
    private final PackageManager packageManager;

    public AppInfo(Context context) {
        this(context, AdRegistry.getInstance().getMetricsCollector(), new JSONObject());
    }

    /**
     * Writes into the supplied JSONObject and keeps that same reference, which getJson returns.
     */
    AppInfo(Context context, MetricsCollector metricsCollector, JSONObject infoJSON) {
        this.json = infoJSON;
        this.packageName = context.getPackageName();
        JSONUtils.put(infoJSON, "pn", this.packageName);
        this.packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        try {
            CharSequence label = this.packageManager.getApplicationLabel(applicationInfo);
            String labelText = null;
            JSONObject target = this.json;
            if (label != null) {
                labelText = label.toString();
            }
            JSONUtils.put(target, "lbl", labelText);
        } catch (ArrayIndexOutOfBoundsException e) {
            metricsCollector.incrementMetric(AdRegistry.MetricName.APP_INFO_LABEL_INDEX_OUT_OF_BOUNDS);
        }
        try {
            // Flags of 0 ask only for the basic package info; if the package is not found, "vn"
            // and "v" are left out.
            PackageInfo packageInfo = this.packageManager.getPackageInfo(this.packageName, 0);
            JSONUtils.put(this.json, "vn", packageInfo != null ? packageInfo.versionName : null);
            JSONUtils.put(this.json, "v", packageInfo != null ? Integer.toString(packageInfo.versionCode) : null);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public JSONObject getJson() {
        return this.json;
    }

    public String toJsonString() {
        JSONObject current = this.json;
        if (current != null) {
            return current.toString();
        }
        return null;
    }
}
