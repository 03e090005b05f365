/*
 * Application object that sets up crash reporting and keeps one analytics tracker per TrackerId
 * for the whole process. Activities and dialog listeners fetch trackers through getTracker, which
 * creates each one on first request and returns the cached instance afterwards.
 */
package com.beltarex.gsmfieldtest;

import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtestlib.app.MainApplication;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.ReportField;

@org.acra.annotation.ReportsCrashes(
		customReportContent = {
				ReportField.USER_CRASH_DATE, 
				ReportField.APP_VERSION_NAME, 
				ReportField.APP_VERSION_CODE,
				ReportField.ANDROID_VERSION, 
				ReportField.PHONE_MODEL,
				ReportField.STACK_TRACE,
				ReportField.CRASH_CONFIGURATION,
				ReportField.SHARED_PREFERENCES
		}, 
		formKey="",
		formUri = "http://crashreports.example/acra_reports/reports_gsmfieldtest.php")
public class GSMFieldTestApplication extends MainApplication {
	// Cache of created trackers keyed by id, read and written only inside the synchronized
	// getTracker.
	private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
	
	@Override
	public void onCreate() {
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		// Crash reporting is set up before the base onCreate runs, so failures during base
		// initialisation are reported too.
		super.onCreate();
	}

	// Synchronized so two concurrent first calls cannot both create a tracker for the same id or
	// modify the map at once.
	synchronized Tracker getTracker(TrackerId id) {
		if (!trackers.containsKey(id)) {
			final com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics
					.getInstance(this);
			// APP_TRACKER is built from a property id string and GLOBAL_TRACKER from its XML
			// resource. Every other id, here ECOMMERCE_TRACKER, falls through to the ecommerce
			// XML.
			final Tracker tracker = id == TrackerId.APP_TRACKER ? analytics
					.newTracker("UA-XXXXXXX-X")
					: id == TrackerId.GLOBAL_TRACKER ? analytics
							.newTracker(R.xml.global_tracker)
							: analytics.newTracker(R.xml.ecommerce_tracker);
			trackers.put(id, tracker);
		}

		return trackers.get(id);
	}
	
}
