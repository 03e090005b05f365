/*
 * Decides at launch whether to ask the user to rate the app and, if so, shows a three-button
 * dialog wired to YesRatingListener, NoRatingListener and NeverRatingListener. The dialog appears
 * only while suggestions are still allowed, more than a day after the previous showing, and after
 * more than 20 launches.
 */
package com.beltarex.gsmfieldtest;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

final class RatingSuggestion {
    public static void showRatingSuggestion(final android.support.v7.app.ActionBarActivity activity) {
        final Context context = activity.getApplicationContext();
        if (AppSettings.isRatingSuggestionAllowed(context)) {
            final long previousRatingSuggestion = AppSettings
                    .getRatingSuggestionTime(context);
            final long now = System.currentTimeMillis();
            // 3600 * 1000 * 24 is 86,400,000 ms, one day, well within int range. For example, last
            // shown 25 hours ago with 21 launches passes both tests; a counter of exactly 20
            // fails.
            if (((now - previousRatingSuggestion) > (3600 * 1000 * 24))
                    && AppSettings.getLaunchCounter(context) > 20) {
                final GSMFieldTestApplication app = (GSMFieldTestApplication) activity
                        .getApplication();

                final Tracker tracker = app
                        .getTracker(TrackerId.APP_TRACKER);

                tracker.send(
                        new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                                .setCategory("Events").setAction("Dialogs")
                                .setLabel("RatingSuggestDialogDisplayed").build());

                // Saved before the dialog appears, so the one-day wait restarts even if the user
                // dismisses the dialog without choosing.
                AppSettings.setRatingSuggestionTime(context, now);

                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity);
                builder.setMessage(R.string.dialog_rate_app)
                        .setPositiveButton(R.string.dialog_yes,
                                new YesRatingListener(context, activity))
                        .setNeutralButton(R.string.dialog_no,
                                new NoRatingListener(activity))
                        .setNegativeButton(R.string.dialog_do_not_ask,
                                new NeverRatingListener(context, activity));
                builder.create().show();
            }
        }

    }
}
