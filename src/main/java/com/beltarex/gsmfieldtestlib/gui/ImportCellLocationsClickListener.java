/*
 * Forwards a click on the import button to the activity's importCellLocations method; the listener
 * holds no other state.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.view.View;
import android.view.View.OnClickListener;

class ImportCellLocationsClickListener implements OnClickListener {

	final DbManagerActivity activity;

	ImportCellLocationsClickListener(DbManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.importCellLocations();
	}

}
