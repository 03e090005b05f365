/*
 * Covers the main screen's export menu (map image, KML and CSV) and its delete markers action.
 * Tests seed Records with measurement points before the screen starts and pick an export kind from
 * the chooser. They then check the single file written to the GSMFieldTest folder on external
 * storage and the message of the dialog that follows.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.telephony.ColorUtil;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ExportTest extends AppTest {

	private GSMFieldTestActivity activity;

	private CellDatabase db() {
		return DatabaseProvider.getInstance(app);
	}

	private void gsmRecord(double lat, double lon, int colourSignal) {
		// Its values reappear in the CSV test: accuracy 8, RSSI -73, LAC 1234, operator 26201
		// split into MCC 262 and MNC 01, and type 2, TelephonyManager's EDGE code. colourSignal
		// sets the marker colour.
		db().insertRecord(new MeasurementPoint(1700000000000L, lat, lon, 8, colourSignal, -73, 0x1A2B3C, 1234, 26201, 2));
	}

	private void lteRecord() {
		// An LTE point (type 13). Operator 310260 splits into 310 and 260, and ID 0x01020304 is
		// exported as 66051-4: the upper 24 bits (0x010203 = 66051), a dash, then the low byte.
		db().insertRecord(new MeasurementPoint(1700000060000L, 48.5, 11.25, 12, 40, -97, 0x01020304, 321, 310260, 13));
	}

	private void start() {
		Phone.gsmCell(app, 1234, 56789, -75);
		activity = startMain().get();
	}

	private void export(int which) {
		shadowOf(activity).clickMenuItem(R.id.action_export_markers);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Clearing the latest dialog here makes lastMessage read the dialog that the export shows
		// afterwards, not the chooser.
		ShadowAlertDialog.reset();
		shadowOf(dialog).clickOnItem(which);
		Phone.idle();
	}

	private String lastMessage() {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	/** The one file the export wrote, after checking its name. */
	private File written(String extension) {
		// File names carry the date and the time to the minute, and exactly one file may be
		// present.
		File folder = new File(Environment.getExternalStorageDirectory(), "GSMFieldTest");
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().matches("gsm-field-test_\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}\\." + extension));
		return files[0];
	}

	private void storageNotWritable() {
		// External storage now points to a folder that is never created, so the exports cannot
		// write their files.
		ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "missing").toPath());
	}

	@Test
	public void exportDialogListsTheThreeKinds() {
		start();
		shadowOf(activity).clickMenuItem(R.id.action_export_markers);
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals(app.getString(R.string.dialog_export_title), dialog.getTitle().toString());
		assertEquals("Map image", dialog.getItems()[0].toString());
		assertEquals("KML", dialog.getItems()[1].toString());
		assertEquals("CSV", dialog.getItems()[2].toString());
	}

	@Test
	public void mapImageOfTheGoogleMapIsSavedAsPng() throws Exception {
		gsmRecord(10, 10, 77);
		start();
		export(0);
		File png = written("png");
		byte[] bytes = Files.readAllBytes(png.toPath());
		// 0x89 followed by 'P' is the start of the PNG signature.
		assertEquals((byte) 0x89, bytes[0]);
		assertEquals('P', bytes[1]);
		assertEquals(app.getString(R.string.dialog_map_image_saved_title, png.getPath()), lastMessage());
		SupportMapFragment map = (SupportMapFragment) maps(activity).getChildFragmentManager().findFragmentById(R.id.google_map);
		// The single seeded record appears as a single marker.
		assertEquals(1, map.getMap().getMarkers().size());
	}

	@Test
	public void mapImageOfTheOsmMapIsSavedAsPng() throws Exception {
		// Choosing the OSM map source makes the export capture the other map.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_map_source", "osm").commit();
		start();
		export(0);
		File png = written("png");
		assertEquals(app.getString(R.string.dialog_map_image_saved_title, png.getPath()), lastMessage());
	}

	@Test
	public void kmlHoldsOneStylePerColourAndOnePlacemarkPerRecord() throws Exception {
		gsmRecord(52.5, 13.25, 77);
		gsmRecord(52.6, 13.5, 77);
		lteRecord();
		start();
		export(1);
		File kml = written("kml");
		String text = new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8);
		// Two records share signal 77 and one has 40. The file therefore holds two styles, one per
		// colour, and the placemarks refer to them 2 times and 1 time.
		String red = ColorUtil.hexColor(ColorUtil.signalToColor(77, false));
		String other = ColorUtil.hexColor(ColorUtil.signalToColor(40, false));
		assertEquals(2, count(text, "<Style id="));
		assertEquals(1, count(text, "<Style id=\"color_" + red + "\">"));
		assertEquals(3, count(text, "<Placemark>"));
		assertEquals(2, count(text, "<styleUrl>#color_" + red + "</styleUrl>"));
		assertEquals(1, count(text, "<styleUrl>#color_" + other + "</styleUrl>"));
		assertTrue(text.indexOf("</Style>") < text.indexOf("<Placemark>"));
		// Placemarks are numbered from 1, and coordinates are written longitude first, then
		// latitude, then altitude 0.0.
		assertTrue(text.contains("<name>1</name>") && text.contains("<name>3</name>"));
		assertTrue(text.contains("<coordinates>13.25,52.5,0.0</coordinates>"));
		assertTrue(text.contains("<description><![CDATA[RSSI: -73 dBm \n"));
		// The GSM ID 0x1A2B3C is shown as 11068, which is 0x2B3C, its low 16 bits. The LTE
		// record's area code is labelled TAC.
		assertTrue(text.contains("CID: 11068"));
		assertTrue(text.contains("TAC: 321"));
		assertEquals(app.getString(R.string.dialog_kml_saved_title, kml.getPath()), lastMessage());
	}

	@Test
	public void csvHoldsARowPerRecordWithItsColumns() throws Exception {
		gsmRecord(52.5, 13.25, 77);
		lteRecord();
		start();
		export(2);
		File csv = written("csv");
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals(3, lines.size());
		assertEquals("Time;Latitude;Longitude;Accuracy;Cell ID;LAC/TAC;MCC;MNC;Color;RSSI;Type;", lines.get(0));
		String[] gsm = lines.get(1).split(";");
		assertTrue(gsm[0], gsm[0].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals("52.5", gsm[1]);
		assertEquals("13.25", gsm[2]);
		assertEquals("8", gsm[3]);
		assertEquals("11068", gsm[4]);
		assertEquals("1234", gsm[5]);
		assertEquals("262", gsm[6]);
		assertEquals("01", gsm[7]);
		// The colour is the ARGB value with alpha masked off, written as six lowercase hex digits
		// after #.
		assertEquals(String.format("#%06x", 0xFFFFFF & ColorUtil.signalToColor(77, false)), gsm[8]);
		assertEquals("-73", gsm[9]);
		assertEquals("EDGE", gsm[10]);
		String[] lte = lines.get(2).split(";");
		assertEquals("66051-4", lte[4]);
		assertEquals("321", lte[5]);
		assertEquals("310", lte[6]);
		assertEquals("260", lte[7]);
		assertEquals("-97", lte[9]);
		assertEquals("LTE", lte[10]);
		assertEquals(app.getString(R.string.dialog_log_saved_title, csv.getPath()), lastMessage());
	}

	@Test
	public void storageThatCannotBeWrittenShowsTheNotSavedDialogs() {
		gsmRecord(52.5, 13.25, 77);
		start();
		storageNotWritable();
		export(0);
		assertEquals(app.getString(R.string.dialog_map_image_not_saved), lastMessage());
		export(1);
		assertEquals(app.getString(R.string.dialog_kml_not_saved), lastMessage());
		export(2);
		assertEquals(app.getString(R.string.dialog_log_not_saved), lastMessage());
	}

	@Test
	public void deleteMarkersAsksThenEmptiesRecords() {
		gsmRecord(10, 10, 77);
		start();
		SupportMapFragment map = (SupportMapFragment) maps(activity).getChildFragmentManager().findFragmentById(R.id.google_map);
		shadowOf(activity).clickMenuItem(R.id.action_delete_markers);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_reset_markers_title), shadowOf(dialog).getMessage().toString());
		// Declining keeps the record. Confirming empties Records and removes the marker from the
		// map.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, db().countRows("Records"));

		shadowOf(activity).clickMenuItem(R.id.action_delete_markers);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(0, db().countRows("Records"));
		assertEquals(0, map.getMap().getMarkers().size());
	}

	private static int count(String text, String part) {
		// Quoting makes dots, brackets or quotes in the part match literally, and matches are
		// counted without overlap.
		Matcher m = Pattern.compile(Pattern.quote(part)).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}
}
