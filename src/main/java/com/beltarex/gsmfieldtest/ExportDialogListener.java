/*
 * Receives the item picked in the export list dialog and runs one export per position. Position 0
 * saves the map as an image through the map fragment, 1 writes every stored record as KML and 2
 * writes them as CSV. These positions must match the order of the dialog's item array.
 */
package com.beltarex.gsmfieldtest;

import android.content.DialogInterface;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.gui.MapsFragment;
import com.beltarex.gsmfieldtestlib.telephony.CsvExporter;
import com.beltarex.gsmfieldtestlib.telephony.KmlExporter;

final class ExportDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final android.support.v7.app.ActionBarActivity activity;

    ExportDialogListener(android.support.v7.app.ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            final MapsFragment mapsFragment = (MapsFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.maps_fragment);
            // With no map fragment in the layout, no image is saved and nothing tells the user.
            if (mapsFragment != null) {
                mapsFragment.saveMapImage();
            }

            break;
        case 1:
            KmlExporter.exportKml(
                    DatabaseProvider.getInstance(activity).loadRecords(), activity);
            break;
        case 2:
            CsvExporter.exportCsv(DatabaseProvider.getInstance(activity)
                    .loadRecords(), activity);

            break;
        // Any other position does nothing.
        default:
            break;
        }
    }
}
