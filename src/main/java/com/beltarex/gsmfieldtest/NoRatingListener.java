/*
 * Handler for the no button of the rating dialog; it only reports a click event labelled No.
 * Settings are left untouched, so the dialog can show again once RatingSuggestion's one-day and
 * launch-count conditions hold.
 */
package com.beltarex.gsmfieldtest;

import android.content.DialogInterface;

import com.google.android.gms.analytics.Tracker;

final class NoRatingListener implements
        android.content.DialogInterface.OnClickListener {
    final android.support.v7.app.ActionBarActivity activity;

    NoRatingListener(android.support.v7.app.ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final GSMFieldTestApplication app = (GSMFieldTestApplication) activity
                .getApplication();
        final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Clicks").setAction("RatingSuggestDialogResult").setLabel("No")
                        .build());
    }
}
