package com.beltarex.gsmfieldtest;

import android.app.Application;

import com.beltarex.gsmfieldtestlib.gui.MapsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Tests start from the real manifest's application, with the phone off the network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected Application app;

	@Before
	public void setUpPhone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Phone.reset();
		Phone.install(app);
		Phone.offline(app);
	}

	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** Starts the main screen as the launcher does, and the service that it starts. */
	protected ActivityController<GSMFieldTestActivity> startMain() {
		ActivityController<GSMFieldTestActivity> controller = track(Robolectric.buildActivity(GSMFieldTestActivity.class).setup());
		Phone.runServices(app);
		return controller;
	}

	protected <T extends ActivityController<?>> T track(T controller) {
		started.add(controller);
		return controller;
	}

	/**
	 * Closes the screens a test left open, so that their map threads end before the next test
	 * runs in the same sandbox.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> controller : started) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		Phone.stopServices();
	}

	protected static MapsFragment maps(GSMFieldTestActivity activity) {
		return (MapsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.maps_fragment);
	}
}
