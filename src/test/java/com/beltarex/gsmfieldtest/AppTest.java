package com.beltarex.gsmfieldtest;

import android.app.Application;

import com.beltarex.gsmfieldtestlib.gui.MapsFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests start from the real manifest's application, with the phone off the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;

	@Before
	public void setUpPhone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.reset();
		Phone.offline(app);
	}

	/** Starts the main screen as the launcher does, and the service that it starts. */
	protected ActivityController<GSMFieldTestActivity> startMain() {
		ActivityController<GSMFieldTestActivity> controller = Robolectric.buildActivity(GSMFieldTestActivity.class).setup();
		Phone.runServices(app);
		return controller;
	}

	protected static MapsFragment maps(GSMFieldTestActivity activity) {
		return (MapsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.maps_fragment);
	}
}
