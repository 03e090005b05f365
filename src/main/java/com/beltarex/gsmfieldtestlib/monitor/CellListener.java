package com.beltarex.gsmfieldtestlib.monitor;

import android.location.Location;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.beltarex.gsmfieldtestlib.model.CellRecord;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;

/**
 * Callbacks from CellMonitor for signal or service changes, each new location, and each
 * measurement stored in the database.
 */
public interface CellListener {

    void onMeasurementRecorded(MeasurementPoint cell);

    void onLocationChanged(Location location);

    void onSignalChanged(TelephonyManager telephonyManager,
                         ServiceState serviceState, CellRecord cellRecord);

}
