/*
 * Drives the database manager screen, opened from the main screen's menu: its row counts, the two
 * clear buttons with their confirm dialogs, and importing cell locations from a CSV or CLF file
 * picked through the file selector. Imports run as AsyncTasks, and each test chooses the executor:
 * it either runs the task inline or queues it, so that a rotation or a cancel can happen before or
 * during the run. The last test checks the CSV parser's line rules and its hex ID detection
 * directly.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.fileselector.FileSelectorParcelObject;
import com.beltarex.gsmfieldtestlib.importer.CsvParser;
import com.beltarex.gsmfieldtestlib.model.SignalGroup;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class DbManagerTest extends AppTest {

	private GSMFieldTestActivity main;
	private ActivityController<GSMFieldTestDBManagerActivity> controller;

	/**
	 * Executors overridden through this shadow are static, so they are reset after each test;
	 * otherwise an inline or queuing executor would carry over into the next test.
	 */
	@After
	public void directAsyncTasks() {
		ShadowPausedAsyncTask.reset();
	}

	private CellDatabase db() {
		return DatabaseProvider.getInstance(app);
	}

	/**
	 * Robolectric only records the intent that the menu click starts. The test therefore checks
	 * the intent's target and builds the manager from that same intent, tracked so that it is
	 * closed after the test.
	 */
	private GSMFieldTestDBManagerActivity open() {
		Phone.gsmCell(app, 1234, 56789, -75);
		main = startMain().get();
		shadowOf(main).clickMenuItem(R.id.action_dbmanager);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GSMFieldTestDBManagerActivity.class.getName(), intent.getComponent().getClassName());
		controller = track(Robolectric.buildActivity(GSMFieldTestDBManagerActivity.class, intent).setup());
		return controller.get();
	}

	private String count(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void confirm(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		Phone.idle();
	}

	/**
	 * FileWriter replaces any earlier file of the same name, and each line ends with a newline.
	 */
	private File file(String name, String... lines) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileWriter out = new FileWriter(file);
		for (String line : lines) {
			out.write(line + "\n");
		}
		out.close();
		return file;
	}

	/** Hands the DB manager the file selector's answer, as the system does. */
	private void pick(GSMFieldTestDBManagerActivity activity, File file) {
		// Answers the request the manager made for a result. The directory ends in a slash, as the
		// selector's own results do in FileSelectorTest, and the extra is keyed by the class's
		// canonical name.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Intent data = new Intent().putExtra(FileSelectorParcelObject.class.getCanonicalName(),
				new FileSelectorParcelObject(file.getParent() + "/", file.getName()));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		Phone.idle();
	}

	/** Opens the DB manager and picks a file, with the import task held back before it runs. */
	private List<Runnable> importHeldBack() throws Exception {
		final List<Runnable> queued = new ArrayList<Runnable>();
		// This executor only collects the task's runnable, so the import is queued but does not
		// run until a test runs it. The file holds a header and one valid line, which is why one
		// runnable and one row are expected later.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		GSMFieldTestDBManagerActivity activity = open();
		activity.findViewById(R.id.dbmanager_import_cell_locations_button).performClick();
		pick(activity, file("cells.csv", "header", "26201;12345;a;b;52.5;13.4;c;first"));
		return queued;
	}

	@Test
	public void showsTheCountsAndFollowsNewMeasurements() {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		// One location row is seeded before the screen opens, so the locations count starts at 1
		// while the measurements count starts at 0.
		rows.add(CsvParser.parseLocation("26201;1;x;x;52.5;13.4;x;a"));
		db().insertLocations(rows);
		GSMFieldTestDBManagerActivity activity = open();
		assertEquals("0", count(activity, R.id.dbmanager_markers_entries_number));
		assertEquals("1", count(activity, R.id.dbmanager_cell_locations_number));
		// A fix arriving while the screen is open adds a measurement, and the on-screen count
		// follows without reopening the screen.
		Phone.fix(app, 52.5, 13.4, 5f);
		assertEquals("1", count(activity, R.id.dbmanager_markers_entries_number));
	}

	@Test
	public void eachClearButtonAsksAndEmptiesItsOwnTable() {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		rows.add(CsvParser.parseLocation("26201;1;x;x;52.5;13.4;x;a"));
		db().insertLocations(rows);
		GSMFieldTestDBManagerActivity activity = open();
		Phone.fix(app, 52.5, 13.4, 5f);

		activity.findViewById(R.id.dbmanager_clear_measurements_button).performClick();
		assertEquals(app.getString(R.string.dbmanager_confirm_clear),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// The negative button leaves the measurement in place. Only the positive button clears,
		// and it empties Records while Locations keeps its row.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, db().countRows("Records"));
		activity.findViewById(R.id.dbmanager_clear_measurements_button).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db().countRows("Records"));
		assertEquals(1, db().countRows("Locations"));
		assertEquals("0", count(activity, R.id.dbmanager_markers_entries_number));

		activity.findViewById(R.id.dbmanager_clear_cell_locations_button).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db().countRows("Locations"));
		assertEquals("0", count(activity, R.id.dbmanager_cell_locations_number));
	}

	@Test
	public void importReplacesLocationsWithTheFilesLines() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GSMFieldTestDBManagerActivity activity = open();
		activity.findViewById(R.id.dbmanager_import_cell_locations_button).performClick();
		Intent selector = shadowOf(activity).peekNextStartedActivity();
		assertEquals(GSMFieldTestFileSelectorActivity.class.getName(), selector.getComponent().getClassName());
		assertEquals(app.getString(R.string.dbmanager_select_cell_locations_file), selector.getStringExtra("Title"));
		assertEquals(Arrays.asList("csv", "clf"), Arrays.asList(selector.getStringArrayExtra("FilterByExtension")));

		// Of the four data lines, the one with a non-numeric latitude and the two-field line are
		// skipped, which leaves 2 rows.
		pick(activity, file("cells.csv", "op;cid;a;b;lat;lon;c;data",
				"26201;12345;a;b;52.5;13.4;c;first", "26201;999;a;b;north;13.5;c;skipped", "short;line",
				"26202;678;a;b;52.7;13.6;c;second"));
		assertEquals(app.getString(R.string.dbmanager_import_finished), ShadowToast.getTextOfLatestToast());
		assertEquals("2", count(activity, R.id.dbmanager_cell_locations_number));
		// These bounds span the whole globe, so every imported location is loaded.
		LinkedList<SignalGroup> groups = db().loadLocations(90, 180, -90, -180, 300);
		assertEquals("12345", groups.get(0).joinedIds());
		assertEquals("first", groups.get(0).getLabel());

		// A second import replaces the table instead of adding to it, so the count drops to 1. The
		// CLF line's ID 1A2F is read as hex: 0x1A2F = 6703.
		activity.findViewById(R.id.dbmanager_import_cell_locations_button).performClick();
		pick(activity, file("hex.clf", "header", "26201;1A2F;a;b;10;20;c;hex"));
		assertEquals("1", count(activity, R.id.dbmanager_cell_locations_number));
		assertEquals("6703", ((SignalGroup) db().loadLocations(90, 180, -90, -180, 300).get(0)).joinedIds());
	}

	@Test
	public void aRotationHandsTheRunningImportToTheNewScreen() throws Exception {
		List<Runnable> queued = importHeldBack();
		assertEquals(1, queued.size());

		// The screen is recreated before the queued task runs, so the finished toast and the count
		// of 1 must come from the new screen.
		controller.recreate();
		queued.remove(0).run();
		Phone.idle();
		assertEquals(app.getString(R.string.dbmanager_import_finished), ShadowToast.getTextOfLatestToast());
		assertEquals("1", count(controller.get(), R.id.dbmanager_cell_locations_number));
	}

	@Test
	public void cancellingTheProgressDialogCancelsTheImport() throws Exception {
		List<Runnable> queued = importHeldBack();
		ProgressDialog progress = (ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Cancelling before the task has started means that its later run inserts nothing.
		progress.cancel();
		Phone.idle();
		queued.remove(0).run();
		Phone.idle();
		assertEquals(0, db().countRows("Locations"));
	}

	@Test
	public void cancellingARunningImportStopsReadingLines() throws Exception {
		List<Runnable> queued = importHeldBack();
		Thread running = new Thread(queued.remove(0));
		// Holding the database object's lock leaves the import thread BLOCKED as soon as it needs
		// that lock. The cancel is issued in that window, so the import is stopped mid-run and,
		// once the lock is released, must still leave Locations empty.
		synchronized (db()) {
			running.start();
			while (running.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			((ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).cancel();
			Phone.idle();
		}
		running.join();
		Phone.idle();
		assertEquals(0, db().countRows("Locations"));
	}

	@Test
	public void csvParserRules() throws Exception {
		// A line needs eight fields, a numeric latitude and a numeric first field; otherwise
		// parseLocation returns null.
		assertEquals(null, CsvParser.parseLocation("26201;1;a;b;52.5;13.4;c"));
		assertEquals(null, CsvParser.parseLocation("26201;1;a;b;north;13.4;c;d"));
		assertEquals(null, CsvParser.parseLocation("x26201;1;a;b;52.5;13.4;c;d"));
		ContentValues values = CsvParser.parseLocation("26201;17;a;b;52.5;13.4;c;data");
		assertEquals(17, (int) values.getAsInteger("l_cid"));
		assertEquals(52.5, values.getAsDouble("l_latitude"), 0);
		assertEquals(13.4, values.getAsDouble("l_longitude"), 0);
		assertEquals("data", values.getAsString("l_cell_data"));
		assertEquals(0xff, (int) CsvParser.parseHexLocation("1;ff;a;b;1;2;c;d").getAsInteger("l_cid"));

		String[] decimal = new String[32];
		decimal[0] = "header";
		for (int i = 1; i < 32; i++) {
			decimal[i] = "1;" + i + ";a;b;1;2;c;d";
		}
		assertEquals(false, CsvParser.hasHexCellIds(file("dec.csv", decimal)));
		// A hex ID on the 30th data line is detected, but the same ID on the 31st is not, so
		// detection reads only the first 30 data lines.
		decimal[30] = "1;1F;a;b;1;2;c;d";
		assertEquals(true, CsvParser.hasHexCellIds(file("hex30.csv", decimal)));
		decimal[30] = "1;30;a;b;1;2;c;d";
		decimal[31] = "1;1F;a;b;1;2;c;d";
		assertEquals(false, CsvParser.hasHexCellIds(file("hex31.csv", decimal)));
		// A line too short to hold a cell ID does not end the scan; the following line's AB still
		// marks the file as hex.
		assertEquals(true, CsvParser.hasHexCellIds(file("short.csv", "h", "1;2", "1;AB;a;b;1;2;c;d")));
	}
}
