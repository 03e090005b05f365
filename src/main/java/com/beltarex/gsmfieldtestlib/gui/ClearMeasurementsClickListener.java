/*
 * Forwards a click on its button to the activity, which asks for confirmation before any
 * measurement records are cleared.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.view.View;
import android.view.View.OnClickListener;

class ClearMeasurementsClickListener implements OnClickListener {

	final DbManagerActivity activity;

	ClearMeasurementsClickListener(DbManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmClearMeasurements();
	}

}
