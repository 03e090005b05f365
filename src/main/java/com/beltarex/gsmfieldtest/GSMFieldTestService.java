/*
 * Monitor service that keeps itself in the foreground with a notification showing cell
 * information. onCreate builds the notifier, registers it with the application so it receives
 * updates, and enters the foreground with its notification. onDestroy unregisters the notifier and
 * cancels the notification before the base class shuts down.
 */
package com.beltarex.gsmfieldtest;

import android.support.v4.app.NotificationCompat;

import com.beltarex.gsmfieldtestlib.app.MainApplication;
import com.beltarex.gsmfieldtestlib.monitor.CellInfoNotifier;
import com.beltarex.gsmfieldtestlib.monitor.MonitorService;

public class GSMFieldTestService extends MonitorService{

	/**
	 * Class name length plus an offset: the 19 characters of GSMFieldTestService give 4299. The
	 * same id is passed to both the notifier and startForeground.
	 */
	private final int notificationId = getClass().getSimpleName().length() + 4280;
	private CellInfoNotifier foregroundNotification;

	@Override
	public void onCreate() {
		super.onCreate();
		//create new foreground notification
		foregroundNotification = new CellInfoNotifier(this.getApplicationContext(), 
				GSMFieldTestActivity.class, notificationId, R.drawable.statusbar_icon);
		((MainApplication)getApplication()).addListener(foregroundNotification);
		
		NotificationCompat.Builder builder =  foregroundNotification.getBuilder();
		startForeground(notificationId, builder.build());
	}
	
	@Override
	public void onDestroy() {
		((MainApplication)getApplication()).removeListener(foregroundNotification);
		foregroundNotification.cancelNotification();
		super.onDestroy();
	}

}
