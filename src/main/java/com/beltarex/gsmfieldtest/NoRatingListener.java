package com.beltarex.gsmfieldtest;

import android.content.DialogInterface;

import com.google.android.gms.a.l;

final class NoRatingListener implements
        android.content.DialogInterface.OnClickListener {
    final android.support.v7.a.f activity;

    NoRatingListener(android.support.v7.a.f activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaves the settings untouched, so the dialog may return after another day once launches
        // exceed 20.
        final GSMFieldTestApplication app = (GSMFieldTestApplication) activity
                .getApplication();
        final l tracker = app.addListener(TrackerId.APP_TRACKER);
        tracker.a(
                new com.google.android.gms.a.g()
                        .a("Clicks").b("RatingSuggestDialogResult").c("No")
                        .a());
    }
}
