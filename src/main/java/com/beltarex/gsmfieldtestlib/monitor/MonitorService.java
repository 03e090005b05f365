/*
 * An Android started service that owns one CellMonitor for its lifetime. It creates the monitor in
 * onCreate and registers itself with the application as provider. In onDestroy it closes the
 * database, stops the monitor and clears the provider. onBind returns null, so clients cannot bind
 * to it.
 */
package com.beltarex.gsmfieldtestlib.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltarex.gsmfieldtestlib.app.MainApplication;
import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;

import java.util.LinkedList;

public class MonitorService extends Service {

    private CellMonitor monitor;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.monitor = new CellMonitor(getApplicationContext());
        MainApplication mainApplication = (MainApplication) MonitorService.this
                .getApplication();
        mainApplication.setProvider(this);
    }

    public void setListeners(LinkedList listeners) {
        monitor.setListeners(listeners);
    }

    /**
     * Re-sends the current cell record and location so newly set listeners get state right away
     * instead of waiting for the next change.
     */
    public void refreshListeners() {
        monitor.notifyCellInfo();
        monitor.notifyLocation();
    }

    @Override
    public void onDestroy() {
        CellDatabase database = DatabaseProvider
                .getInstance(getApplicationContext());
        // The database is closed before the monitor stops.
        database.close();

        monitor.stop();

        MainApplication mainApplication = (MainApplication) this
                .getApplication();
        mainApplication.setProvider(null);
        super.onDestroy();
    }

}
