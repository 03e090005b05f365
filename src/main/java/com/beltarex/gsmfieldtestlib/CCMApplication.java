/*
 * Process-wide holder that creates the settings, database, signal monitor and network status
 * objects once in onCreate and hands them out through static getters. The static getters read the
 * instance assigned in onCreate, so they can only be used after the application has been created.
 * Service state changes come in through setServiceState and go out to every registered
 * ServiceStateListener on the caller's thread. At startup it also creates a silent notification
 * channel and starts a data cleanup when the last one is old enough.
 */
package com.beltarex.gsmfieldtestlib;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.database.DatabaseManager;
import com.beltarex.gsmfieldtestlib.network.NetworkStatusHolder;
import com.beltarex.gsmfieldtestlib.monitor.CellStateMonitor;
import com.beltarex.gsmfieldtestlib.utils.DataCleaner;
import com.beltarex.gsmfieldtestlib.utils.Handlers;
import com.beltarex.gsmfieldtestlib.service.CCMService.ServiceState2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CCMApplication extends Application
{
   /**
    * Assigned once in onCreate, and every static getter dereferences it.
    */
   private static CCMApplication instance;

   private NetworkStatusHolder cellMonitor;
   private volatile SettingsManager settingsManager;
   private CellStateMonitor signalMonitor;
   private DatabaseManager database;

   private Tracker analyticsTracker;
   
   private ServiceState2 serviceState = ServiceState2.ServiceOff;
   /**
    * A copy-on-write list lets a listener add or remove listeners from inside its callback without
    * disturbing the loop in notifyListeners.
    */
   private final List<ServiceStateListener> listeners = new CopyOnWriteArrayList<ServiceStateListener>();
   
   public interface ServiceStateListener
   {
      public void onServiceStateChanged(ServiceState2 newState);
   }

   public static CCMApplication getInstance()
   {
      return instance;
   }

   public static NetworkStatusHolder getCellMonitor()
   {
      return instance.cellMonitor;
   }

   public static SettingsManager getSettingsManager()
   {
      return instance.settingsManager;
   }

   public static CellStateMonitor getSignalMonitor()
   {
      return instance.signalMonitor;
   }

   private void createNotificationChannel()
   {
      // Notification channels exist only from Android 8.0 (API 26), so earlier versions skip this
      // step.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationManager notificationManager = (NotificationManager) getInstance().getApplicationContext().getSystemService(
             Context.NOTIFICATION_SERVICE);
         NotificationChannel channel = new NotificationChannel("common_notifications",
             getString(R.string.notification_channel_common),
             NotificationManager.IMPORTANCE_DEFAULT);
         // Vibration, lights and sound are all turned off, so notifications posted to this channel
         // stay silent.
         channel.enableVibration(false);
         channel.enableLights(false);
         channel.setSound(null, null);
         notificationManager.createNotificationChannel(channel);
      }
   }

   private void cleanupIfStale()
   {
      long lastCleanup = getSettingsManager().getLastCleanupTime();
      // The threshold is one day minus one hour, 82,800,000 ms. A cleanup finished 23.5 hours ago
      // triggers a new one, while one finished 22 hours ago does not. The cleanup runs on the
      // background executor, not on the thread calling onCreate.
      if (System.currentTimeMillis() - lastCleanup > DateUtils.DAY_IN_MILLIS - DateUtils.HOUR_IN_MILLIS) {
         Handlers.BACKGROUND.execute(DataCleaner::cleanup);
      }
   }

   public void removeListener(ServiceStateListener listener)
   {
      if (listeners.contains(listener)) {
         listeners.remove(listener);
      }
   }

   public ServiceState2 getServiceState()
   {
      return serviceState;
   }
   
   /**
    * synchronized so that concurrent first calls build only one tracker.
    */
   public synchronized Tracker getAnalyticsTracker()
   {
      if (analyticsTracker == null) {
         GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
         // Hits are batched and sent every 1800 seconds, that is, every 30 minutes.
         analytics.setLocalDispatchPeriod(1800);
         analyticsTracker = analytics.newTracker("UA-XXXXXXXX-X");
         analyticsTracker.a(true);
      }
      return analyticsTracker;
   }
   
   void notifyListeners()
   {
      // Each listener receives the value of serviceState at the moment of its call, not a value
      // captured before the loop.
      for (ServiceStateListener l : listeners) {
         l.onServiceStateChanged(serviceState);
      }
   }

   @Override
   public void onCreate()
   {
      super.onCreate();

      // Crash reporting is set up first so that failures in the rest of initialization are
      // reported.
      Fabric.with(this, new Crashlytics());

      // Must come before the lines below, because createNotificationChannel and cleanupIfStale
      // reach the context and settings through the static getters.
      instance = this;

      settingsManager = new SettingsManager(this);
      database = new DatabaseManager(this);
      signalMonitor = new CellStateMonitor();
      cellMonitor = new NetworkStatusHolder(this);
      
      createNotificationChannel();
      cleanupIfStale();
   }

   public void addListener(ServiceStateListener listener)
   {
      // Duplicates are ignored, and a new listener is told the current state right away instead of
      // waiting for the next change.
      if (!listeners.contains(listener)) {
         listeners.add(listener);
         listener.onServiceStateChanged(serviceState);
      }
   }

   public static DatabaseManager getDatabase()
   {
      return instance.database;
   }

   /**
    * @param serviceState - new service state
    */
   public void setServiceState(ServiceState2 serviceState)
   {
      // Listeners are notified synchronously on the calling thread, even when the new state equals
      // the old one.
      this.serviceState = serviceState;
      notifyListeners();
   }
}
