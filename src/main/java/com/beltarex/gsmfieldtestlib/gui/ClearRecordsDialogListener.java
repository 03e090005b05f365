/*
 * Handles the Yes button of the clear-measurements dialog: it empties the Records table, then
 * updates the activity's counters. The which argument is not checked, so this listener belongs
 * only on the confirming button.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;

class ClearRecordsDialogListener implements OnClickListener {

	final DbManagerActivity activity;
	final Context context;

	ClearRecordsDialogListener(DbManagerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			//Clear records table
		DatabaseProvider.getInstance(context)
			.clearTable("Records");
		activity.updateCounts();
	}

}
