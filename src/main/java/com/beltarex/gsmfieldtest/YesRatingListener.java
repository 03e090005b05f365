/*
 * Handler for the yes button of the rating dialog. It disables further rating suggestions, opens
 * the store rating page and reports a click event labelled Yes to analytics.
 */
package com.beltarex.gsmfieldtest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.Tracker;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

final class YesRatingListener implements
        android.content.DialogInterface.OnClickListener {
    /**
     * The context serves the settings and store links; the activity starts the store page and
     * reaches the tracker.
     */
    final Context context;
    final android.support.v7.app.ActionBarActivity activity;

    YesRatingListener(Context context, android.support.v7.app.ActionBarActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Turned off before the store is opened, so the setting is already saved even if a launch
        // below throws.
        AppSettings.setRatingSuggestionAllowed(context, false);

        final String url = StoreLinks.getRatingUrl(context);
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the primary rating URL, the fallback URL from StoreLinks is
            // opened instead.
            final String market = StoreLinks.getFallbackRatingUrl(context);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(market)));
        }

        final GSMFieldTestApplication app = (GSMFieldTestApplication) activity
                .getApplication();
        final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory("Clicks").setAction("RatingSuggestDialogResult").setLabel("Yes")
                        .build());
    }
}
