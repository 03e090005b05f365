/*
 * Checks how the main screen ties in with outside services: the network settings menu item, the
 * analytics screen name, the banner ad and the crash report setup. Most tests start the main
 * screen through the base class's startMain, then inspect the screen or objects held by the
 * application.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.acra.ACRA;
import org.acra.ReportField;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class AppServicesTest extends AppTest {

	/**
	 * The phone app's mobile network screen. The first half of the test runs before this component
	 * is registered, so at that point nothing can handle the settings intent.
	 */
	private static final ComponentName NETWORK_SETTINGS =
			new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings");

	@Test
	public void networkSettingsOpenThePhoneScreenOrAreNotHandled() throws Exception {
		// With activity checking on, Robolectric starts only intents that resolve to a registered
		// activity. The first call finds none, so it must return false and start nothing.
		shadowOf(app).checkActivities(true);
		GSMFieldTestActivity activity = startMain().get();
		MenuItem item = new RoboMenuItem(R.id.action_network_settings);
		assertFalse(activity.onOptionsItemSelected(item));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Registering the component with a data roaming settings filter makes the intent resolve.
		// The same menu item is then handled and opens exactly this component.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(NETWORK_SETTINGS);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(NETWORK_SETTINGS,
				new android.content.IntentFilter(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
		assertTrue(activity.onOptionsItemSelected(item));
		assertEquals(NETWORK_SETTINGS, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void theMainScreenReportsItsViewWithMapSourceAndMarkerType() {
		startMain();
		GSMFieldTestApplication application = (GSMFieldTestApplication) app;
		// The screen name joins the activity name, the default google map source and the marker
		// type. The assertSame shows that repeated lookups return one tracker instance.
		assertEquals("GSMFieldTestActivity-google-sm", application.getTracker(TrackerId.APP_TRACKER).get("&cd"));
		assertSame(application.getTracker(TrackerId.APP_TRACKER), application.getTracker(TrackerId.APP_TRACKER));
	}

	@Test
	public void theMainScreenCarriesABannerAd() {
		GSMFieldTestActivity activity = startMain().get();
		AdView ad = (AdView) ((LinearLayout) activity.findViewById(R.id.ad_container)).getChildAt(0);
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ad.getAdUnitId());
		assertTrue(ad.getAdSize().isFullWidth() && ad.getAdSize().isAutoHeight());
	}

	@Test
	public void crashReportsAreSetUpFromTheAnnotation() {
		assertEquals("http://crashreports.example/acra_reports/reports_gsmfieldtest.php", ACRA.getConfig().formUri());
		// Stack traces sit sixth among the configured report fields. The last check shows that
		// ACRA's reporter is installed as the default handler for uncaught exceptions.
		assertEquals(ReportField.STACK_TRACE, ACRA.getConfig().customReportContent()[5]);
		assertSame(ACRA.getErrorReporter(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
