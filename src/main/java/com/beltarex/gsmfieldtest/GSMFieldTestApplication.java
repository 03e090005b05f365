package com.beltarex.gsmfieldtest;

import com.google.android.gms.a.l;
import com.beltarex.gsmfieldtestlib.app.MainApplication;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.ReportField;

@org.acra.a.a_2(
		e = {
				ReportField.USER_CRASH_DATE, 
				ReportField.APP_VERSION_NAME, 
				ReportField.APP_VERSION_CODE,
				ReportField.ANDROID_VERSION, 
				ReportField.PHONE_MODEL,
				ReportField.STACK_TRACE,
				ReportField.CRASH_CONFIGURATION,
				ReportField.SHARED_PREFERENCES
		}, 
		j="",
		k = "http://crashreports.example/acra_reports/reports_gsmfieldtest.php")
public class GSMFieldTestApplication extends MainApplication {
	// Holds one tracker per id. Each is built on its first request and kept for the application's
	// lifetime.
	private final HashMap<TrackerId, l> trackers = new HashMap<TrackerId, l>();
	
	@Override
	public void onCreate() {
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		// ACRA is initialised before super.onCreate(), so the rest of start-up already runs with
		// it set up.
		super.onCreate();
	}

	// Synchronized so that concurrent first calls for one id build and store only one tracker.
	synchronized l addListener(TrackerId id) {
		if (!trackers.containsKey(id)) {
			final com.google.android.gms.a.c analytics = com.google.android.gms.a.c
					.a(this);
			// APP_TRACKER uses a property id and GLOBAL_TRACKER its XML. Any other id gets the
			// ecommerce XML.
			final l tracker = id == TrackerId.APP_TRACKER ? analytics
					.a("UA-XXXXXXX-X")
					: id == TrackerId.GLOBAL_TRACKER ? analytics
							.a(R.xml.global_tracker)
							: analytics.a(R.xml.ecommerce_tracker);
			trackers.put(id, tracker);
		}

		return trackers.get(id);
	}
	
}
