/*
 * Shows the main screen, optionally keeping the display awake, and installs a custom action bar
 * holding a title and a toggle whose state drives the map fragment. ToggleListener and onResume
 * both end in updateMapFragment, which shows cell info or a stopped message depending on the
 * toggle. onServiceStarted and onServiceStopped are empty hooks that run on each toggle change,
 * before the fragment update.
 */
package com.beltarex.gsmfieldtestlib.gui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltarex.gsmfieldtestlib.IdResources;
import com.beltarex.gsmfieldtestlib.LayoutIds;
import com.beltarex.gsmfieldtestlib.StringResources;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;
import com.beltarex.gsmfieldtestlib.telephony.NotificationTitle;

public class MainActivity extends android.support.v7.app.ActionBarActivity {

	/**
	 * Assigned in setupActionBar during onCreate, so onResume can rely on it being set.
	 */
	private ToggleButton toggleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_main);
		// Runs after setContentView. The setting is read only at creation, so a change takes
		// effect on the next onCreate.
		applyKeepScreenOn();
		setupActionBar(savedInstanceState);
	}

	private void applyKeepScreenOn() {
		if (AppSettings.isKeepScreenOn(getApplicationContext())) {
			final Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	/**
	 * Inflates the custom bar with no parent, so the root layout parameters of the layout are
	 * ignored.
	 */
	@SuppressLint("InflateParams")
	private void setupActionBar(Bundle savedInstanceState) {
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		final ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(LayoutIds.action_bar_custom, null);

		final TextView title = (TextView) actionBarLayout.findViewById(IdResources.action_bar_title);
		title.setText(NotificationTitle.getTitle(getApplicationContext()));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarLayout);

		toggleButton = (ToggleButton) actionBarLayout.findViewById(IdResources.action_bar_toggleButton);
		// The listener is attached before the toggle is set, so the initial check on a fresh start
		// already runs onServiceStarted and the fragment update.
		toggleButton.setOnCheckedChangeListener(new ToggleListener(this));
		// Only a fresh start turns the toggle on. On recreation from saved state, the toggle is
		// left as it is.
		if (savedInstanceState == null) {
			toggleButton.setChecked(true);
		}

	}

	/**
	 * Does nothing when the map fragment is not in the layout.
	 */
	void updateMapFragment(boolean serviceRunning) {
		final MapsFragment f = (MapsFragment) getSupportFragmentManager().findFragmentById(IdResources.maps_fragment);
		if (f == null) {
			return;
		}
		if (serviceRunning) {
			f.hideMessage();
			final boolean showCell = AppSettings.isCellInfoVisible(getApplicationContext());
			if (showCell) {
				f.showCellInfo();
			} else {
				f.hideCellInfo();
			}
		} else {
			f.showMessage(getString(StringResources.service_stopped));
			f.hideCellInfo();
		}
	}

	/**
	 * Resyncs the fragment with the toggle on each resume, so a changed cell-info setting is
	 * picked up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (toggleButton.isChecked()) {
			updateMapFragment(true);
		} else {
			updateMapFragment(false);
		}

	}

	/**
	 * Empty hooks called by ToggleListener before each fragment update. Subclasses can override
	 * them.
	 */
	protected void onServiceStopped() {
	}

	protected void onServiceStarted() {
	}

}
