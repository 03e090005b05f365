/*
 * Maps the main activity's options menu items to actions. Two items open a choice or confirmation
 * dialog whose listener does the work; the others build an intent that is started at the end. The
 * return value tells the caller whether the item was handled.
 */
package com.beltarex.gsmfieldtest;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

final class OptionsMenuHandler {
	public static boolean handleMenuItem(final android.support.v7.app.ActionBarActivity activity, final MenuItem item) {
		// The dialog cases and unknown items leave this false; only a started intent sets it true.
		boolean result = false;

		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.action_export_markers:
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder
				.setTitle(R.string.dialog_export_title)
				.setItems(R.array.dialog_export_types_array, new ExportDialogListener(activity));
			builder.create().show();
			break;
		case R.id.action_delete_markers:
			new AlertDialog.Builder(activity)
				.setMessage(R.string.dialog_reset_markers_title)
				.setPositiveButton(R.string.dialog_yes, new ClearRecordsListener(activity))
				.setNegativeButton(R.string.dialog_no, null)
				.create().show();
			break;
		case R.id.action_dbmanager:
			intent = new Intent(activity, GSMFieldTestDBManagerActivity.class);
			break;
		case R.id.action_preferences:
			intent = new Intent(activity, GSMFieldTestPreferencesActivity.class);
			break;
		case R.id.action_network_settings:
			intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			final String mobileNetworkSettingsClassName;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mobileNetworkSettingsClassName = "com.android.phone.MobileNetworkSettings";
			} else {
				mobileNetworkSettingsClassName = "com.android.phone.Settings";
			}
			// The explicit component picks the phone app's mobile network settings class:
			// MobileNetworkSettings on Jelly Bean (API 16) and later, Settings before that.
			intent.setComponent(new ComponentName("com.android.phone", mobileNetworkSettingsClassName));
			break;
		default:
			break;
		}
		
		// Only a successfully started activity counts as handled.
		if (intent != null) {
			try {
				activity.startActivity(intent);
				result = true;
			} 
			catch (ActivityNotFoundException e) {
				// If that component does not exist on the device, startActivity throws and the
				// item is reported as not handled.
				result = false;
			}
		}
		
		return result;
	}
	
}
