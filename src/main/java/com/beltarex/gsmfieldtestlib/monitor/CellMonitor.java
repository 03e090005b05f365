/*
 * Holds the newest signal strength, cell location and service state, which PhoneStateHandler
 * writes into its package fields. Every such change rebuilds the cell record through
 * CellRecordBuilder and sends it to the listeners. Location fixes from the network and GPS
 * providers go to a LocationHandler. processLocation then notifies listeners and stores a
 * MeasurementPoint when the accuracy and spacing settings allow. The constructor registers both
 * system listeners, and stop() unregisters them and clears the held state.
 */
package com.beltarex.gsmfieldtestlib.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.model.CellRecord;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.telephony.CellRecordBuilder;
import com.beltarex.gsmfieldtestlib.telephony.GeoUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the latest telephony and location state, rebuilds the cell record on every phone change,
 * and stores a measurement when a fix qualifies. Both system listeners are registered by the
 * constructor and stay active until stop().
 */
public class CellMonitor {

    private final Context context;
    private LinkedList listeners;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * The position of the last stored measurement, used for the spacing check; it stays null until
     * the first store.
     */
    private Location lastLocation;
    private CellRecord cellInfo;
    /**
     * Kept from the previous update; it stays null on devices below API 17.
     */
    private List cellInfos;
    /**
     * Package-private so handlers in this package can write the newest values directly before
     * calling updateCellInfo or processLocation.
     */
    SignalStrength signalStrength;
    CellLocation cellLocation;
    ServiceState serviceState;
    Location location;

    public CellMonitor(Context context) {
        super();
        this.context = context;
        registerPhoneListener();
        registerLocationListener();
    }

    private void registerPhoneListener() {
        phoneStateListener = new PhoneStateHandler(this);
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // One listener covers three event kinds, and each of them leads to updateCellInfo.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CELL_LOCATION |
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    @SuppressLint("NewApi")
    final void updateCellInfo() {
        // getAllCellInfo exists only from API 17. On older devices, createRecord is given a null
        // list and works from the cell location and signal strength.
        if (Build.VERSION.SDK_INT >= 17 && telephonyManager != null) {
            cellInfos = telephonyManager.getAllCellInfo();
        }
        cellInfo = CellRecordBuilder.createRecord(telephonyManager,
                cellLocation, signalStrength, cellInfos);
        notifyCellInfo();
    }

    private void registerLocationListener() {
        locationListener = new LocationHandler(this);
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // Only providers present on the device are requested. minTime and minDistance of 0 ask for
        // every update, and both providers feed the same listener.
        List<String> providers = locationManager.getAllProviders();

        String provider = LocationManager.NETWORK_PROVIDER;
        if (providers.contains(provider)) {
            locationManager.requestLocationUpdates(provider, 0, 0,
                    locationListener);
        }

        provider = LocationManager.GPS_PROVIDER;
        if (providers.contains(provider)) {
            locationManager.requestLocationUpdates(provider, 0, 0,
                    locationListener);
        }
    }

    /**
     * Nothing happens until a location has been set, including after stop() clears it.
     */
    final void processLocation() {
        if (location != null) {
            notifyLocation();
            storeMeasurement();
        }
    }

    private void storeMeasurement() {
        // Accuracy is in meters. With a limit of 50, a fix of accuracy 30 is considered, while one
        // of 80 is skipped.
        int accuracyLimit = AppSettings.getAccuracyLimit(context);
        if (location.getAccuracy() <= accuracyLimit) {
            int spacing = AppSettings.getSpacing(context);
            // Nothing is stored before the first phone event builds cellInfo.
            if (cellInfo != null &&
                    GeoUtil.isBeyondDistance(location, lastLocation, spacing)) {
                MeasurementPoint measurement = new MeasurementPoint(cellInfo,
                        location);

                CellDatabase database = DatabaseProvider
                        .getInstance(context);
                database.insertRecord(measurement);

                notifyMeasurementRecorded(measurement);

                // lastLocation moves only after an insert, so spacing is measured from the last
                // stored point, not from the last fix.
                lastLocation = location;
            }
        }
    }

    /**
     * The given list itself is kept, not a copy. Each element must be a CellListener, or the cast
     * in the notify methods throws ClassCastException.
     */
    public void setListeners(LinkedList listeners) {
        this.listeners = listeners;
    }

    /**
     * Sends the newest service state and record; this is skipped while no listeners are set.
     */
    void notifyCellInfo() {
        if (listeners != null && listeners.size() > 0) {
            for (Object o : listeners) {
                CellListener listener = (CellListener) o;
                listener.onSignalChanged(telephonyManager, serviceState,
                        cellInfo);
            }
        }
    }

    void notifyLocation() {
        if (listeners != null && listeners.size() > 0) {
            for (Object o : listeners) {
                CellListener listener = (CellListener) o;
                listener.onLocationChanged(location);
            }
        }
    }

    void notifyMeasurementRecorded(MeasurementPoint cell) {
        if (listeners != null && listeners.size() > 0) {
            for (Object o : listeners) {
                CellListener listener = (CellListener) o;
                listener.onMeasurementRecorded(cell);
            }
        }
    }

    /**
     * Unregisters location updates and the phone listener, then nulls the state. After this,
     * notifications are skipped and processLocation does nothing.
     */
    public void stop() {
        locationManager.removeUpdates(locationListener);
        locationManager = null;
        locationListener = null;
        location = null;

        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        telephonyManager = null;
        phoneStateListener = null;
        signalStrength = null;
        cellLocation = null;
        serviceState = null;

        cellInfo = null;
        listeners = null;
    }

}
