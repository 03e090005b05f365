/*
 * Checks that the main screen comes up with its action bar toggle on, its title, the map's info
 * and legend panels, a banner ad and a running service. It also checks that resource IDs
 * hard-coded in the library still match the app's resources.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltarex.gsmfieldtestlib.IdResources;
import com.beltarex.gsmfieldtestlib.LayoutIds;
import com.beltarex.gsmfieldtestlib.StringResources;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class AppStartTest extends AppTest {

	@Test
	public void mainScreenStartsWithItsParts() {
		assertTrue(app instanceof GSMFieldTestApplication);
		GSMFieldTestActivity activity = startMain().get();

		View bar = activity.getSupportActionBar().getCustomView();
		assertTrue(((ToggleButton) bar.findViewById(IdResources.action_bar_toggleButton)).isChecked());
		assertEquals("GSM Field Test", ((TextView) bar.findViewById(IdResources.action_bar_title)).getText().toString());
		View maps = maps(activity).getView();
		assertEquals(View.VISIBLE, maps.findViewById(R.id.cellinfo).getVisibility());
		assertEquals(View.VISIBLE, maps.findViewById(R.id.legend).getVisibility());
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.ad_container);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// startMain runs the services that the screen started, so the helper must hold a service
		// by now.
		assertNotNull(Phone.service());
	}

	@Test
	public void pinnedIdsResolve() {
		assertEquals("Yes", app.getString(StringResources.dialog_yes));
		View view = LayoutInflater.from(app).inflate(LayoutIds.marker_info, null);
		assertTrue(view.findViewById(IdResources.marker_info_title) instanceof TextView);
	}
}
