/*
 * Library file picker screen, extended only to send an analytics screen view named after the
 * runtime class each time it starts.
 */
package com.beltarex.gsmfieldtest;

import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtestlib.fileselector.FileSelectorActivity;

public class GSMFieldTestFileSelectorActivity
extends FileSelectorActivity
{
	private final String screenName = getClass().getSimpleName();

	@Override
	protected void onStart()
	{
		super.onStart();
		trackScreen();
	}

	private void trackScreen()
	{
		final GSMFieldTestApplication app = (GSMFieldTestApplication)this.getApplication();
		final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
		tracker.setScreenName(screenName);
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
}
