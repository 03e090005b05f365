/*
 * Robolectric tests of the map screen. Each test fills the cell database with measurement records
 * or cell-location rows, sets shared preferences, starts the main activity and then inspects
 * either the Google map fragment or the osmdroid MapView inside the fragment that maps(activity)
 * returns. The view helpers read the activity field, which start() sets, so start() must run
 * before them. Settings are written before start() or before a pause and resume, and the screen
 * reads them again on resume. Fixes and cell changes go through Phone, which idles the main looper
 * so listeners have run before the asserts.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;
import com.beltarex.gsmfieldtestlib.marker.ListMarkerOverlay;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.model.SignalGroup;
import com.beltarex.gsmfieldtestlib.telephony.ColorUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {

	/**
	 * Set by start() and set again after recreate(), because the view helpers read it.
	 */
	private GSMFieldTestActivity activity;


	/**
	 * Only Boolean and String values are handled, and any other type fails the String cast.
	 * commit() writes at once, so the next step already sees the value.
	 */
	private void pref(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * The same database instance the app uses, so rows inserted here are what the activity loads
	 * onto the map.
	 */
	private CellDatabase db() {
		return DatabaseProvider.getInstance(app);
	}

	/** A GSM (EDGE) measurement at the place, with the colour signal and dBm of its asu. */
	private void record(double lat, double lon, int asu) {
		// With asu 20 the stored value is 20 * 2 - 113 = -73 dBm, the marker title the tests
		// expect. The colour signal uses the common scheme.
		db().insertRecord(new MeasurementPoint(1700000000000L, lat, lon, 8, ColorUtil.scaleSignal(asu, false),
				asu * 2 - 113, 56789, 1234, 26201, 2));
	}

	/**
	 * Builds one row under the column names that insertLocations takes. Rows at the same place
	 * with the same cell data end up in one marker, as the tests below show.
	 */
	private void location(List<ContentValues> rows, String op, int cid, double lat, double lon, String data) {
		ContentValues values = new ContentValues();
		values.put("l_op_numeric", op);
		values.put("l_cid", cid);
		values.put("l_latitude", lat);
		values.put("l_longitude", lon);
		values.put("l_cell_data", data);
		rows.add(values);
	}

	/**
	 * The phone is put on a GSM cell before the activity starts, so monitoring has a cell to
	 * report. The controller is returned for later lifecycle steps.
	 */
	private ActivityController<GSMFieldTestActivity> start() {
		Phone.gsmCell(app, 1234, 56789, -75);
		ActivityController<GSMFieldTestActivity> controller = startMain();
		activity = controller.get();
		return controller;
	}

	/**
	 * Searches the maps fragment's view, so the fragment must already be created.
	 */
	private View view(int id) {
		return maps(activity).getView().findViewById(id);
	}

	/**
	 * The map held by the Google map fragment. Its markers, camera and info window are what the
	 * Google tests read.
	 */
	private GoogleMap google() {
		return ((SupportMapFragment) maps(activity).getChildFragmentManager().findFragmentById(R.id.google_map)).getMap();
	}

	private MapView osm() {
		return (MapView) view(R.id.osm_map);
	}

	/**
	 * The first overlay of the osmdroid map is taken as the marker list, which holds the
	 * measurement markers.
	 */
	private ListMarkerOverlay overlay() {
		return (ListMarkerOverlay) osm().getOverlays().get(0);
	}

	/** Draws a frame of the window, which lets the osmdroid map finish its scrolling. */
	private void drawWindow() {
		View decor = activity.getWindow().getDecorView();
		decor.draw(new android.graphics.Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Draws a frame of the osmdroid map, which brings its projection up to date. */
	private void drawOsm() {
		osm().draw(new android.graphics.Canvas(Bitmap.createBitmap(osm().getWidth(), osm().getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * The fill colour is read at the middle of an icon, for example at (10, 10) in a 20 by 20
	 * bitmap.
	 */
	private static int centerPixel(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void mapSourcePreferencePicksTheMap() {
		record(10, 10, 20);
		ActivityController<GSMFieldTestActivity> controller = start();
		// Google is the default source, so its container shows and the osmdroid view is GONE.
		assertEquals(View.VISIBLE, view(R.id.google_map_container).getVisibility());
		assertEquals(View.GONE, osm().getVisibility());
		assertEquals(1, google().getMarkers().size());

		pref("pref_map_source", "osm");
		// The source is read again on resume. Idling runs what the resume posted before the
		// osmdroid markers are counted.
		controller.pause().resume();
		Phone.idle();
		assertEquals(View.GONE, view(R.id.google_map_container).getVisibility());
		assertEquals(View.VISIBLE, osm().getVisibility());
		assertEquals(1, overlay().size());
	}

	@Test
	public void measurementsShowAsColouredMarkers() {
		record(10, 10, 20);
		start();
		Marker marker = google().getMarkers().get(0);
		assertEquals("-73 dBm", marker.getTitle());
		assertTrue(marker.getSnippet(), marker.getSnippet().contains("CID: 56789"));
		assertEquals(10, marker.getPosition().latitude, 1e-9);
		// The icon centre must match the colour of the stored signal value for asu 20 in the
		// common scheme.
		assertEquals(ColorUtil.signalToColor(ColorUtil.scaleSignal(20, false), false), centerPixel(marker.getIcon()));

		// A new fix is recorded and a second marker appears without the activity being restarted.
		Phone.fix(app, 10.5, 10.5, 5f);
		assertEquals(2, google().getMarkers().size());
	}

	@Test
	public void colourSchemeAndBlurChangeTheMarker() {
		record(10, 10, 20);
		pref("pref_color_scheme", "from_blue_to_green");
		pref("pref_blurred_marker", true);
		start();
		Bitmap icon = google().getMarkers().get(0).getIcon();
		int colour = ColorUtil.signalToColor(ColorUtil.scaleSignal(20, false), true);
		// Alpha is masked off, so only the RGB of the centre has to match the reversed-scheme
		// colour.
		assertEquals(colour & 0xffffff, centerPixel(icon) & 0xffffff);
		// A pixel halfway between the centre and the top edge lies in the blurred fade, so its
		// alpha must be strictly between 0 and 255.
		int half = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 4);
		assertTrue(Color.alpha(half) < 255);
		assertTrue(Color.alpha(half) > 0);
	}

	@Test
	public void cellLocationsInViewShowAsMagentaMarkersAndReloadOnMoves() {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		location(rows, "26201", 12, 20, 20, "cell a");
		location(rows, "26201", 34, 20, 20, "cell a");
		// This row at 60, 150 is outside the first camera view. Only the two rows at 20, 20 show,
		// merged into one marker whose title joins the ids 12 and 34.
		location(rows, "26201", 56, 60, 150, "far away");
		db().insertLocations(new ArrayList<ContentValues>(rows));
		start();
		List<Marker> markers = google().getMarkers();
		assertEquals(1, markers.size());
		assertEquals("12, 34", markers.get(0).getTitle());
		assertEquals("cell a", markers.get(0).getSnippet());
		// 0xFFFF00FF is opaque magenta, the fill of cell-location markers.
		assertEquals(0xFFFF00FF, centerPixel(markers.get(0).getIcon()));

		// Moving the camera over the far row reloads markers for the new view, so cell 56 becomes
		// the first title.
		google().animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
				new CameraPosition(new LatLng(60, 150), 10f, 0f, 0f)));
		assertEquals("56", google().getMarkers().get(0).getTitle());
	}

	@Test
	public void threeHundredLocationsInViewAskToZoomIn() {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		// The rows step 0.01 degree in latitude, from 1 up to 3.99, all at longitude 1.
		for (int i = 0; i < 300; i++) {
			location(rows, "26201", i, 1 + i * 0.01, 1, "c");
		}
		db().insertLocations(new ArrayList<ContentValues>(rows));
		start();
		// With 300 rows in view no markers are drawn, and a zoom-in toast is shown instead.
		assertEquals(0, google().getMarkers().size());
		assertEquals(app.getString(R.string.msg_zoom_in), ShadowToast.getTextOfLatestToast());

		db().clearTable("Locations");
		// With the first row removed, 299 rows remain. All of them are drawn and no toast appears.
		rows.remove(0);
		db().insertLocations(new ArrayList<ContentValues>(rows));
		ShadowToast.reset();
		// refreshMapMarkers reloads from the database without a lifecycle step.
		maps(activity).refreshMapMarkers();
		assertEquals(299, google().getMarkers().size());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void locationRowsInsideTheBoundsMergeAtOnePoint() {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		location(rows, "1", 1, 10, 10, "on the north bound");
		location(rows, "1", 2, 5, 5, "p");
		location(rows, "1", 3, 5, 5, "p");
		location(rows, "1", 3, 5, 5, "p");
		location(rows, "1", 4, 5, 0, "on the west bound");
		location(rows, "1", 5, 6, 6, "q");
		db().insertLocations(new ArrayList<ContentValues>(rows));
		// The bounds are 10, 10 and 0, 0, with a limit of 300 groups.
		LinkedList<SignalGroup> groups = db().loadLocations(10, 10, 0, 0, 300);
		// The rows at latitude 10 and longitude 0 lie on the bounds and are left out. Cells 2 and
		// 3 share 5, 5 and data p, so they merge, and the duplicate row of 3 adds no second id.
		// Cell 5 stands alone.
		assertEquals(2, groups.size());
		assertEquals("2, 3", groups.get(0).joinedIds());
		assertEquals("5", groups.get(1).joinedIds());
		// A limit of 1 caps the result at one group.
		assertEquals(1, db().loadLocations(10, 10, 0, 0, 1).size());
	}

	@Test
	public void emptyTablesLeaveNoCursorOpen() {
		ShadowCloseGuard.reset();
		start();
		// Each leak the close guard caught carries the stack where the resource was opened. No
		// frame may belong to CellDatabase, even when the tables are empty.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			for (StackTraceElement frame : open.getStackTrace()) {
				assertNotEquals(CellDatabase.class.getName(), frame.getClassName());
			}
		}
	}

	@Test
	public void osmMarkerTapOpensTheBubbleThatClosesOnTapAndPause() {
		record(10, 10, 20);
		pref("pref_map_source", "osm");
		ActivityController<GSMFieldTestActivity> controller = start();
		OverlayItem item = (OverlayItem) overlay().getItem(0);
		overlay().onTap(0);
		// The bubble is found by an id from the library's IdResources, and the frame whose
		// visibility counts is two parents above it.
		View bubble = osm().findViewById(com.beltarex.gsmfieldtestlib.IdResources.marker_info_container);
		assertNotNull(bubble);
		View frame = (View) bubble.getParent().getParent();
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals(item.getTitle(), ((TextView) bubble.findViewById(R.id.marker_info_title)).getText().toString());
		assertEquals(item.getSnippet(), ((TextView) bubble.findViewById(R.id.marker_info_snippet)).getText().toString());

		// A click on the bubble hides its frame. A second tap reopens it, and pausing the activity
		// hides it again.
		bubble.performClick();
		assertEquals(View.GONE, frame.getVisibility());

		overlay().onTap(0);
		assertEquals(View.VISIBLE, frame.getVisibility());
		controller.pause();
		assertEquals(View.GONE, frame.getVisibility());
	}

	@Test
	public void googleMarkerTapOpensTheInfoWindowThatHidesOnTap() {
		record(10, 10, 20);
		start();
		Marker marker = google().getMarkers().get(0);
		google().showInfoWindow(marker);
		View window = google().getInfoWindow();
		assertEquals("-73 dBm", ((TextView) window.findViewById(R.id.marker_info_title)).getText().toString());
		assertEquals(marker.getSnippet(), ((TextView) window.findViewById(R.id.marker_info_snippet)).getText().toString());
		// A click on the window closes it, so the map then reports no info window.
		window.performClick();
		assertNull(google().getInfoWindow());
	}

	@Test
	public void centeringFollowsTheFixOnlyWhenOn() {
		start();
		Phone.fix(app, 48.1, 11.5, 5f);
		CameraPosition camera = google().getCameraPosition();
		assertEquals(48.1, camera.target.latitude, 1e-9);
		// The first fix centres the camera at zoom 12. A later fix moves the target but keeps the
		// zoom set by hand, here 15.
		assertEquals(12f, camera.zoom, 0f);
		google().animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
				new CameraPosition(camera.target, 15f, 0f, 0f)));
		Phone.fix(app, 48.2, 11.5, 5f);
		assertEquals(48.2, google().getCameraPosition().target.latitude, 1e-9);
		assertEquals(15f, google().getCameraPosition().zoom, 0f);

		// With centering off, a new fix leaves the target at 48.2.
		pref("pref_auto_map_centering", false);
		Phone.fix(app, 48.3, 11.5, 5f);
		assertEquals(48.2, google().getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void osmFollowsTheFixAndKeepsItsPlaceOverARotation() {
		pref("pref_map_source", "osm");
		ActivityController<GSMFieldTestActivity> controller = start();
		Phone.fix(app, 48.1, 11.5, 5f);
		// Two seconds of looper time let the animated scroll run, and drawing a frame lets it
		// settle before the centre is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		drawWindow();
		assertEquals(12, osm().getZoomLevel());
		assertEquals(48.1, osm().getMapCenter().getLatitude(), 1e-3);
		osm().getController().setZoom(14);
		osm().getController().setCenter(new org.osmdroid.util.GeoPoint(48.1, 11.5));
		// recreate builds a new activity. runServices carries out the service start it asks for,
		// and the activity field must be fetched again because the helpers read it.
		controller.recreate();
		Phone.runServices(app);
		activity = controller.get();
		Phone.idle();
		// Drawing brings the restored projection up to date. Zoom and centre must then be the 14
		// and the point set by hand, not the 12 the first fix gave.
		drawOsm();
		assertEquals(14, osm().getZoomLevel());
		assertEquals(48.1, osm().getMapCenter().getLatitude(), 1e-3);
		assertEquals(11.5, osm().getMapCenter().getLongitude(), 1e-3);
	}

	@Test
	public void switchingToOsmCentresTheLastFix() {
		ActivityController<GSMFieldTestActivity> controller = start();
		Phone.fix(app, 38.72, -9.14, 6f);
		// Two fixes are sent, so the check shows that the newest one, not the first, becomes the
		// osmdroid centre.
		Phone.fix(app, 38.729, -9.131, 6f);
		pref("pref_map_source", "osm");
		controller.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		drawWindow();
		assertEquals(38.729, osm().getMapCenter().getLatitude(), 1e-3);
		assertEquals(-9.131, osm().getMapCenter().getLongitude(), 1e-3);
	}

	@Test
	public void legendFollowsItsPreferences() {
		pref("pref_color_scheme", "from_blue_to_green");
		ActivityController<GSMFieldTestActivity> controller = start();
		ImageView bar = (ImageView) view(R.id.legend_bar);
		assertEquals(View.VISIBLE, view(R.id.legend).getVisibility());
		// The blue-to-green scheme shows the alternative legend image, and red-to-green shows the
		// common one.
		assertEquals(R.drawable.img_legend_alternative, shadowOf(bar.getDrawable()).getCreatedFromResId());
		assertEquals(app.getString(R.string.legend_min_value), ((TextView) view(R.id.min_value)).getText().toString());

		pref("pref_color_scheme", "from_red_to_green");
		controller.pause().resume();
		assertEquals(R.drawable.img_legend_common, shadowOf(bar.getDrawable()).getCreatedFromResId());
		pref("pref_legend_visibility", false);
		controller.pause().resume();
		// A hidden legend is INVISIBLE, not GONE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, view(R.id.legend).getVisibility());
	}

	@Test
	public void colourFromSignalWithBothSchemes() {
		// scaleSignal gives 240 for asu 99. Asu 20 gives 77 in the common scheme and 24 in the
		// reversed one.
		assertEquals(240, ColorUtil.scaleSignal(99, false));
		assertEquals(77, ColorUtil.scaleSignal(20, false));
		assertEquals(24, ColorUtil.scaleSignal(20, true));
		// signalToColor gives a fully saturated, full-value colour: 30 is hue 60 in the common
		// scheme and hue 180 in the reversed one, while 240 in the reversed scheme is hue 240.
		assertEquals(Color.HSVToColor(new float[] { 60, 1, 1 }), ColorUtil.signalToColor(30, false));
		assertEquals(Color.HSVToColor(new float[] { 180, 1, 1 }), ColorUtil.signalToColor(30, true));
		assertEquals(Color.HSVToColor(new float[] { 240, 1, 1 }), ColorUtil.signalToColor(240, true));
		assertNotEquals(ColorUtil.signalToColor(10, false), ColorUtil.signalToColor(100, false));
		// hexColor writes ff first and then the three colour bytes in reverse order, so 0x12ab34
		// becomes ff34ab12.
		assertEquals("ff34ab12", ColorUtil.hexColor(0x12ab34));
	}
}
