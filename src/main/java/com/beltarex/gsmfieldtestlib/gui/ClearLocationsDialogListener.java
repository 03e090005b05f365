/*
 * Handles the Yes button of the clear-locations dialog: it empties the Locations table, then has
 * the activity re-read both row counts so the numbers on screen match the database.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;

class ClearLocationsDialogListener implements OnClickListener {

	final DbManagerActivity activity;
	final Context context;
	
	ClearLocationsDialogListener(DbManagerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatabaseProvider.getInstance(context)
			.clearTable("Locations");
		activity.updateCounts();
	}

}
