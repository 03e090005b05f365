package com.beltarex.gsmfieldtestlib.monitor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stores each fix on the monitor before calling processLocation, as PhoneStateHandler does for
 * the phone state.
 */
class LocationHandler implements LocationListener {

    final CellMonitor monitor;

    LocationHandler(CellMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onLocationChanged(Location location) {
        monitor.location = location;
        monitor.processLocation();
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
