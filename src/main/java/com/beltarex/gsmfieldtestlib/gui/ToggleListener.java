/*
 * Forwards each toggle change to the activity, calling the matching start or stop hook first and
 * then updateMapFragment with the new checked state.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.widget.CompoundButton;

class ToggleListener implements CompoundButton.OnCheckedChangeListener {


	final MainActivity activity;

	ToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.onServiceStarted();
			activity.updateMapFragment(true);
		} else {
			activity.onServiceStopped();
			activity.updateMapFragment(false);
		}

	}

}
