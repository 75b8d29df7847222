/*
 * Runs as a sticky started service that, as a location listener, keeps in bestLocation the most
 * accurate fix passed to onLocationChanged; binding to it returns an empty LocationBinder.
 */
package com.garvalin.android.dcmetro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class LocationService extends Service implements LocationListener {

    private LocationBinder binder = new LocationBinder();

    /**
     * Stays null until the first fix arrives, and after that changes only to a fix with a smaller
     * accuracy value.
     */
    private Location bestLocation = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocationBinder extends Binder {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix is taken as is, so the comparison below never sees null; a smaller
        // getAccuracy() radius is a tighter fix, e.g. 12 m replaces 30 m.
        if (bestLocation == null) {bestLocation = location;}
        if (bestLocation.getAccuracy() > location.getAccuracy()) {
            bestLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
