/*
 * Forwards the three telephony callbacks into the CellMonitor. Each stores its new value in the
 * matching monitor field, then calls updateCellInfo. The record is thus rebuilt from the newest of
 * all three values and sent to listeners.
 */
package com.beltarex.gsmfieldtestlib.monitor;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

class PhoneStateHandler extends PhoneStateListener {

    final CellMonitor monitor;

    PhoneStateHandler(CellMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // The field is set before updateCellInfo runs, because the rebuild reads it.
        monitor.signalStrength = signalStrength;
        monitor.updateCellInfo();
    }

    @Override
    public void onCellLocationChanged(CellLocation cellLocation) {
        super.onCellLocationChanged(cellLocation);
        monitor.cellLocation = cellLocation;
        monitor.updateCellInfo();
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        monitor.serviceState = serviceState;
        monitor.updateCellInfo();
    }

}
