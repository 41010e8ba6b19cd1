/*
 * The constructor does all the work. It asks every enabled provider for its last known fix,
 * reports that fix at once, and then registers for updates. The listener may therefore be called
 * several times before the constructor returns, once per provider that has a cached fix.
 */
package com.dallerio.woyaoyundong.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.selbemex.library.core.ui.base.BaseApplication;

/**
 * Follows the device position through Android's LocationManager and hands each fix to the
 * listener as (longitude, latitude) until stop() is called.
 */
public class LocationHelper implements LocationListener {

    public interface Listener {
        void onLocation(double lng, double lat);
    }

    private final Listener listener;
    private final LocationManager manager;

    /**
     * The caller must already hold location permission. The annotation only silences the lint
     * check, and without the permission requestLocationUpdates throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    public LocationHelper(Listener listener) {
        this.listener = listener;
        this.manager = (LocationManager) BaseApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Each provider is asked for updates at least 60000 ms and 100 m apart.
            manager.requestLocationUpdates(provider, 60000L, 100f, this);
        }
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocation(location.getLongitude(), location.getLatitude());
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
