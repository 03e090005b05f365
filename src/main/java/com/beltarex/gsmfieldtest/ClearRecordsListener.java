/*
 * Handles the confirm button of the delete-markers dialog. It empties the Records table through
 * the shared database instance, then asks the map fragment, if one is attached, to redraw its
 * markers so the cleared records vanish from the map.
 */
package com.beltarex.gsmfieldtest;

import android.content.DialogInterface;

import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.gui.MapsFragment;

final class ClearRecordsListener implements
        android.content.DialogInterface.OnClickListener {
    final android.support.v7.app.ActionBarActivity activity;

    ClearRecordsListener(android.support.v7.app.ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final CellDatabase database = DatabaseProvider
                .getInstance(activity.getApplicationContext());
        database.clearTable("Records");

        final MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.maps_fragment);
        // The lookup returns null when no fragment with this id is in the layout; the table has
        // been cleared regardless.
        if (mapsFragment != null) {
            mapsFragment.refreshMapMarkers();
        }
    }
}
