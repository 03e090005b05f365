/*
 * Tests the rate-the-app dialog that the main activity shows. The launch counter is seeded in the
 * default shared preferences, and then the stored suggestion time and flag are set directly, so
 * each start hits a known case: not yet due, due, already shown today, due again after a day, or
 * disabled. A dialog counts only if its message equals the rate-app string. The button tests then
 * check the stored flag and the activity that is started next.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.beltarex.gsmfieldtestlib.settings.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RatingTest extends AppTest {

	/**
	 * One day in milliseconds, 86,400,000, used to move the last suggestion past the once-a-day
	 * limit.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private void launches(int count) {
		// commit() writes synchronously, so the activity started next already reads this count.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_launch_counter", count).commit();
	}

	private AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null instead of throwing when there is no dialog or it is another dialog, so tests
		// can assertNull on it.
		return dialog != null && app.getString(R.string.dialog_rate_app).equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
	}

	private GSMFieldTestActivity startWithDialog() {
		// Twenty launches counted before the start are enough; the first test traces why nineteen
		// are not.
		launches(20);
		GSMFieldTestActivity activity = startMain().get();
		assertTrue(dialog().isShowing());
		return activity;
	}

	@Test
	public void theDialogShowsAfterTwentyLaunchesOnceADay() {
		launches(19);
		startMain();
		// This start raised the seeded 19 to 20, yet no dialog shows on it; the next start, from
		// 20, shows it.
		assertEquals(20, AppSettings.getLaunchCounter(app));
		assertNull(dialog());

		long before = System.currentTimeMillis();
		startMain();
		assertTrue(dialog().isShowing());
		assertTrue(AppSettings.getRatingSuggestionTime(app) >= before);

		// Clears the latest dialog, so a later null means no new dialog was shown.
		ShadowAlertDialog.reset();
		startMain();
		assertNull(dialog());

		// A last suggestion one day and one second ago makes the dialog due again.
		AppSettings.setRatingSuggestionTime(app, System.currentTimeMillis() - DAY - 1000);
		startMain();
		assertTrue(dialog().isShowing());

		ShadowAlertDialog.reset();
		// Time 0 alone would make it due, so only the disallowed flag keeps it hidden.
		AppSettings.setRatingSuggestionTime(app, 0);
		AppSettings.setRatingSuggestionAllowed(app, false);
		startMain();
		assertNull(dialog());
	}

	@Test
	public void yesStopsSuggestionsAndOpensTheStore() {
		GSMFieldTestActivity activity = startWithDialog();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertFalse(AppSettings.isRatingSuggestionAllowed(app));
		assertEquals(Uri.parse("market://details?id=com.beltarex.gsmfieldtest"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void yesFallsBackToTheWebPageWhenNoStoreApp() {
		// With activity checking on, an intent that nothing resolves throws
		// ActivityNotFoundException, so the market link fails and only the registered browser can
		// take the web link.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.beltarex.gsmfieldtest"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		GSMFieldTestActivity activity = startWithDialog();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void noOnlyClosesAndNeverStopsSuggestions() {
		GSMFieldTestActivity activity = startWithDialog();
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		assertTrue(AppSettings.isRatingSuggestionAllowed(app));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Clearing the time makes the next start show the dialog again.
		AppSettings.setRatingSuggestionTime(app, 0);
		startMain();
		// Unlike the neutral button, the negative one turns suggestions off.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertFalse(AppSettings.isRatingSuggestionAllowed(app));
	}
}
