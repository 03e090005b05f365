/*
 * Foreground service that keeps the signal and cell monitors running for as long as it exists.
 * onCreate attaches two listeners, marks the application's service state as on, starts both
 * monitors and posts its notification, and onDestroy undoes these steps. Binding is not supported.
 */
package com.beltarex.gsmfieldtestlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltarex.gsmfieldtestlib.CCMApplication;

public class CCMService extends Service
{
   public enum ServiceState2
   {
      ServiceOff,
      ServiceOn
   }

   private SignalStrengthListener signalListener;
   private LocationListener cellListener;

   @Override
   public IBinder onBind(Intent intent)
   {
      return null;
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      signalListener = new SignalStrengthListener();
      // Listeners are registered before start() below so they receive the monitors' first
      // readings.
      CCMApplication.getSignalMonitor().addListener(signalListener);
      cellListener = new LocationListener();
      CCMApplication.getSignalMonitor().addListener(cellListener);
      // The location listener is attached to both the signal monitor and the network status
      // holder, so it must be removed from both in onDestroy.
      CCMApplication.getCellMonitor().addListener(cellListener);
      CCMApplication.getInstance().setServiceState(ServiceState2.ServiceOn);

      CCMApplication.getSignalMonitor().start();
      CCMApplication.getCellMonitor().start();
      // The foreground notification is built by the signal listener and posted under that
      // listener's NOTIFICATION_ID.
      startForeground(SignalStrengthListener.NOTIFICATION_ID, signalListener.createNotification());
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId)
   {
      // We want this service to continue running until it is explicitly
      // stopped, so return sticky.
      return START_STICKY;
   }

   @Override
   public void onDestroy()
   {
      // The monitors stop before their listeners are detached, and the signal listener is released
      // only after it has been removed from the monitor.
      CCMApplication.getSignalMonitor().stop();
      CCMApplication.getCellMonitor().stop();
      CCMApplication.getSignalMonitor().removeListener(cellListener);
      CCMApplication.getCellMonitor().removeListener(cellListener);
      CCMApplication.getInstance().setServiceState(ServiceState2.ServiceOff);
      CCMApplication.getSignalMonitor().removeListener(signalListener);
      signalListener.release();
      super.onDestroy();
   }
}
