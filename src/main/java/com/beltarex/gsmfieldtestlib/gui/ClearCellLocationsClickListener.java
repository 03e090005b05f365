/*
 * Forwards a click on its button to the activity, which asks for confirmation before any cell
 * locations are cleared.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.view.View;
import android.view.View.OnClickListener;

class ClearCellLocationsClickListener implements OnClickListener {

	final DbManagerActivity activity;

	ClearCellLocationsClickListener(DbManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmClearCellLocations();
	}

}
