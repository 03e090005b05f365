package com.beltarex.gsmfieldtest;

import android.content.DialogInterface;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.gui.MapsFragment;

final class ClearRecordsListener implements
        android.content.DialogInterface.OnClickListener {
    final android.support.v7.a.f activity;

    ClearRecordsListener(android.support.v7.a.f activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final DatabaseProvider dbProvider = DatabaseProvider
                .getInstance(activity.getApplicationContext());
        // Deletes every row of "Records". The map is then refreshed if its fragment is found;
        // otherwise only the table changes.
        dbProvider.clearTable("Records");

        final MapsFragment mapsFragment = (MapsFragment) activity.f()
                .a(R.id.maps_fragment);
        if (mapsFragment != null) {
            mapsFragment.refreshMapMarkers();
        }
    }
}
