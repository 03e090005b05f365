/*
 * Main screen of the app, built on the library's main activity, adding a banner ad, screen
 * tracking, the options menu and control of the monitor service. onCreate counts the launch, runs
 * the rating check and then inserts the ad. The ad view is then resumed, paused and destroyed in
 * step with the activity. Each onStart reports a screen view tagged with the current map settings.
 * Menu selections are handed to OptionsMenuHandler.
 */
package com.beltarex.gsmfieldtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.gui.MainActivity;

public class GSMFieldTestActivity extends MainActivity {
	/**
	 * Runtime class name, so a subclass would report its own name.
	 */
	private final String screenName = getClass().getSimpleName();
	private com.google.android.gms.ads.AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Incremented before showRatingSuggestion, so the launch-count threshold there already
		// includes this launch.
		AppSettings.incrementLaunchCounter(this.getApplicationContext());
		RatingSuggestion.showRatingSuggestion(this);
		addAdView();
	}

	private void addAdView() {
		// Runs after super.onCreate and needs the ad_container view to be present in the content
		// view by then.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
		// Create an ad.
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Create an ad request.
		AdRequest.Builder adRequest = new AdRequest.Builder();

		// Add the AdView to the view hierarchy.
		layout.addView(adView);

		// Start loading the ad.
		adView.loadAd(adRequest.build());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// adView is set only in addAdView. These null checks, here and below, cover an
		// activity where that never completed.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			// The ad is paused before super.onPause, the reverse of onResume where it resumes
			// after super.onResume.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		trackScreen();
	}

	private void trackScreen() {
		final String mapSource = AppSettings.getMapSource(this);
		// For example, map source value S with blurred markers yields the screen name
		// GSMFieldTestActivity-S-bm.
		final String markerType = AppSettings.isBlurredMarker(this) ? "bm" : "sm";
		
		final GSMFieldTestApplication app = (GSMFieldTestApplication)this.getApplication();
		final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
		tracker.setScreenName(screenName + "-" + mapSource + "-" + markerType);
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return OptionsMenuHandler.handleMenuItem(this, item);
	}
	
	@Override
	protected void onServiceStarted() {
		// Starts the app's own monitor service subclass; onServiceStopped stops the same class, so
		// both intents must name the same service.
		startService(new Intent(this.getApplicationContext(), GSMFieldTestService.class));
	}

	@Override
	protected void onServiceStopped() {
		stopService(new Intent(this.getApplicationContext(), GSMFieldTestService.class));
	}
}
