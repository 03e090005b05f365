package com.beltarex.gsmfieldtestlib.telephony;

import android.content.Context;

/**
 * Title of the monitoring notification and of the main screen's action bar.
 */
public final class NotificationTitle {

	/**
	 * The application's label from the manifest.
	 */
	public static String getTitle(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

}
