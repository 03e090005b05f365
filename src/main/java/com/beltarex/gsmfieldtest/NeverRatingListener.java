/*
 * Handler for the do-not-ask button of the rating dialog. It turns off the setting that
 * RatingSuggestion checks before showing the dialog, so the dialog stops appearing. It then sends
 * a click event labelled Never to analytics.
 */
package com.beltarex.gsmfieldtest;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

final class NeverRatingListener implements
        android.content.DialogInterface.OnClickListener {
    /**
     * The context is used for the settings write; the activity is used only to reach the
     * application's tracker.
     */
    final Context context;
    final android.support.v7.app.ActionBarActivity activity;

    NeverRatingListener(Context context, android.support.v7.app.ActionBarActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setRatingSuggestionAllowed(context, false);

        final GSMFieldTestApplication app = (GSMFieldTestApplication) activity
                .getApplication();
        final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Clicks").setAction("RatingSuggestDialogResult")
                        .setLabel("Never").build());
    }
}
