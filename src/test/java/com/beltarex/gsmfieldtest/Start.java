/*
 * Runs a single JUnit test that takes the app through a phone-like start. main hands the class to
 * JUnitCore so that RobolectricTestRunner can set up the Android environment first, and it exits
 * with the outcome. The test then runs in a fixed order: the phone setup, the activity lifecycle,
 * the started services and the fed fixes. Each printed reading depends on the steps before it, and
 * the window is drawn to a file last.
 */
package com.beltarex.gsmfieldtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Host part, not a test: starts the app under Robolectric as a phone would, with one GSM cell in
 * service and a short walk of GPS fixes, prints what the main screen shows and writes a PNG of
 * the window to target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Calling start() directly would skip the runner, so there would be no Android environment.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		if (!result.wasSuccessful()) {
			result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		}
		// Exit code 0 on success and 1 on any failure, after the failure traces are written to
		// stderr.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Done before the activity is built, so the cell is already in place when the activity is
		// created.
		Phone.install(app);
		Phone.offline(app);
		Phone.gsmCell(app, 1234, 56789, -75);

		ActivityController<GSMFieldTestActivity> controller = Robolectric.buildActivity(GSMFieldTestActivity.class).create();
		// visible() attaches the window, so the views get a size for layout and drawing.
		controller.start().postCreate(null).resume().visible();
		Phone.runServices(app);
		GSMFieldTestActivity activity = controller.get();

		// Each fix moves 0.004 degrees north and 0.003 degrees east, so the five go from 52.5200,
		// 13.4050 to 52.5360, 13.4170.
		double lat = 52.5200, lon = 13.4050;
		for (int i = 0; i < 5; i++) {
			Phone.fix(app, lat + i * 0.004, lon + i * 0.003, 8f);
		}
		// Runs the pending work from the fixes before anything is read.
		Phone.idle();

		ActionBar bar = activity.getSupportActionBar();
		View custom = bar.getCustomView();
		System.out.println("Title:        " + ((TextView) custom.findViewById(R.id.action_bar_title)).getText());
		System.out.println("Monitoring:   " + (((ToggleButton) custom.findViewById(R.id.action_bar_toggleButton)).isChecked() ? "on" : "off")
				+ (Phone.service() != null ? " (GSMFieldTestService running)" : ""));
		View root = activity.findViewById(R.id.maps_fragment);
		System.out.println("Cell info:    " + (root.findViewById(R.id.cellinfo).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("  network:    " + text(root, R.id.cellinfo_network_type));
		System.out.println("  CID:        " + text(root, R.id.cellinfo_cid));
		System.out.println("  " + text(root, R.id.cellinfo_ac_label) + ":        " + text(root, R.id.cellinfo_ac));
		System.out.println("  RSSI:       " + text(root, R.id.cellinfo_rssi));
		View message = root.findViewById(R.id.messageView);
		System.out.println("Message:      " + (message.getVisibility() == View.VISIBLE ? text(root, R.id.messageView) : "(none)"));
		// The map fragment is a child of the maps_fragment fragment, so the outer fragment is
		// looked up first.
		SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.maps_fragment).getChildFragmentManager().findFragmentById(R.id.google_map);
		System.out.println("Map markers:  " + map.getMap().getMarkers().size());
		System.out.println("Records rows: " + DatabaseProvider.getInstance(app).countRows("Records"));
		// get(0) takes the first posted notification and throws if none was posted.
		System.out.println("Notification: " + shadowOf(app.getSystemService(android.app.NotificationManager.class))
				.getAllNotifications().get(0).extras.getCharSequence("android.text"));

		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// A relative path resolves against the working directory, and if target is missing the
		// stream throws FileNotFoundException.
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// The quality value 100 has no effect for lossless PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen:       " + png.getAbsolutePath());
	}

	/**
	 * The cast needs the id to name a TextView.
	 */
	private static CharSequence text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText();
	}
}
