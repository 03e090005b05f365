/*
 * Robolectric tests of monitoring. The main activity starts the foreground service, and the live
 * cell from the telephony shadows that Phone sets up reaches the info panel in the maps fragment
 * and the notification. Fixes are stored in the Records table. The action-bar toggle stops and
 * starts that service. Robolectric does not run services by itself, so each toggle or recreate is
 * followed by Phone.runServices, which creates, starts or destroys them and idles the main looper.
 * The asserts read the panel text views, the notification with id 4299 and the Records row count.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MonitoringTest extends AppTest {

	/**
	 * The id the service posts its foreground notification under, checked against the service's
	 * last foreground id.
	 */
	private static final int NOTIFICATION_ID = 4299;

	private GSMFieldTestActivity activity;

	/**
	 * The GSM cell is set first, so it is already there when monitoring begins.
	 */
	private GSMFieldTestActivity start() {
		Phone.gsmCell(app, 1234, 56789, -75);
		activity = startMain().get();
		return activity;
	}

	/**
	 * The toggle sits in the action bar's custom view, not in the fragment.
	 */
	private ToggleButton toggle() {
		return (ToggleButton) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_toggleButton);
	}

	private View panel(int id) {
		return maps(activity).getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) panel(id)).getText().toString();
	}

	private Notification notification() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NOTIFICATION_ID);
	}

	/**
	 * Needs a posted notification, so it is only called while the service runs.
	 */
	private String notificationText() {
		return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/**
	 * One row per stored fix.
	 */
	private int records() {
		return DatabaseProvider.getInstance(app).countRows("Records");
	}

	@Test
	public void toggleStopsAndStartsTheService() {
		start();
		GSMFieldTestService service = Phone.service();
		assertNotNull(service);
		assertTrue(shadowOf(service).isForegroundStopped() == false);
		assertEquals(NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
		Notification n = notification();
		assertEquals(R.drawable.statusbar_icon, n.icon);
		assertEquals("GSM Field Test", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(GSMFieldTestActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Unchecking asks for a stop, which runServices carries out. The notification goes, and
		// the panel swaps the cell info for the stopped message.
		toggle().setChecked(false);
		Phone.runServices(app);
		assertNull(Phone.service());
		assertNull(notification());
		assertEquals(View.VISIBLE, panel(R.id.messageView).getVisibility());
		assertEquals(app.getString(R.string.service_stopped), text(R.id.messageView));
		assertEquals(View.INVISIBLE, panel(R.id.cellinfo).getVisibility());

		toggle().setChecked(true);
		Phone.runServices(app);
		assertNotNull(Phone.service());
		assertEquals(View.GONE, panel(R.id.messageView).getVisibility());
		assertEquals(View.VISIBLE, panel(R.id.cellinfo).getVisibility());
	}

	@Test
	public void rotationKeepsTheToggleAndTheOneService() {
		Phone.gsmCell(app, 1234, 56789, -75);
		ActivityController<GSMFieldTestActivity> controller = startMain();
		activity = controller.get();
		toggle().setChecked(false);
		Phone.runServices(app);
		// The toggle state survives recreation, and with it off no service appears.
		controller.recreate();
		Phone.runServices(app);
		activity = controller.get();
		assertFalse(toggle().isChecked());
		assertNull(Phone.service());

		toggle().setChecked(true);
		Phone.runServices(app);
		GSMFieldTestService service = Phone.service();
		// runServices only creates a service when none is held for the component, so the start
		// after recreation reuses the same object.
		controller.recreate();
		Phone.runServices(app);
		activity = controller.get();
		assertTrue(toggle().isChecked());
		assertSame(service, Phone.service());
	}

	@Test
	public void liveCellInfoReachesThePanelAndTheNotification() {
		start();
		assertEquals("EDGE", text(R.id.cellinfo_network_type));
		assertEquals("56789", text(R.id.cellinfo_cid));
		assertEquals("LAC", text(R.id.cellinfo_ac_label));
		assertEquals("1234", text(R.id.cellinfo_ac));
		assertEquals("-75 dBm", text(R.id.cellinfo_rssi));
		// The RSRP row belongs to LTE only and stays GONE on a GSM cell.
		assertEquals(View.GONE, panel(R.id.cellinfo_rsrp_container).getVisibility());
		assertEquals("CID: 56789; LAC: 1234; RSSI: -75 dBm", notificationText());

		// A new signal strength reaches both the panel and the notification once the looper has
		// run.
		shadowOf(Phone.telephony(app)).setSignalStrength(Phone.gsmSignal(-91));
		Phone.idle();
		assertEquals("-91 dBm", text(R.id.cellinfo_rssi));
		assertEquals("CID: 56789; LAC: 1234; RSSI: -91 dBm", notificationText());
	}

	@Test
	public void hexPreferenceShowsHexIds() {
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_hex_format", true).commit();
		start();
		// Hex ids are lowercase with no prefix: 56789 is ddd5 and 1234 is 4d2.
		assertEquals(Integer.toHexString(56789 & 0xffff), text(R.id.cellinfo_cid));
		assertEquals("4d2", text(R.id.cellinfo_ac));
		assertEquals("CID: ddd5; LAC: 4d2; RSSI: -75 dBm", notificationText());
	}

	@Test
	public void fixesAreRecordedAndStopWithTheService() {
		start();
		Phone.fix(app, 52.52, 13.40, 10f);
		assertEquals(1, records());
		// After the stop, a fix stores nothing, so the count stays at 1.
		toggle().setChecked(false);
		Phone.runServices(app);
		Phone.fix(app, 52.53, 13.41, 10f);
		assertEquals(1, records());
	}

	@Test
	public void accuracyLimitAndSpacingDecideWhatIsStored() {
		Phone.gsmCell(app, 1234, 56789, -75);
		// A fix before any cell record stores nothing.
		shadowOf(Phone.telephony(app)).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
		activity = startMain().get();
		Phone.fix(app, 52.52, 13.40, 10f);
		assertEquals(0, records());

		shadowOf(Phone.telephony(app)).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		Phone.gsmCell(app, 1234, 56789, -75);
		// Worse than the default limit of 50 m: a message in whole metres, nothing stored.
		Phone.fix(app, 52.52, 13.40, 60.7f);
		assertEquals(0, records());
		// 60.7 m is shown as 60, so the value is cut, not rounded.
		assertEquals(app.getString(R.string.insufficient_accuracy, 60), text(R.id.messageView));
		// The first good fix is stored, and the message goes.
		Phone.fix(app, 52.52, 13.40, 50f);
		assertEquals(1, records());
		assertEquals(View.GONE, panel(R.id.messageView).getVisibility());
		// Within the 5 m spacing of the last stored point: skipped; beyond it: stored.
		Phone.fix(app, 52.52002, 13.40, 5f);
		// 0.00002 degree of latitude is about 2.2 m, below the spacing. The next fix, 0.0001
		// degree away, is about 11 m off, so it is stored.
		assertEquals(1, records());
		Phone.fix(app, 52.52010, 13.40, 5f);
		assertEquals(2, records());
	}

	@Test
	public void statusBranchesShowTheirTexts() {
		start();
		Phone.serviceState(app, ServiceState.STATE_OUT_OF_SERVICE);
		assertEquals(app.getString(R.string.cell_info_status_out_of_service), text(R.id.messageView));
		assertEquals(app.getString(R.string.cell_info_status_out_of_service), notificationText());
		Phone.serviceState(app, ServiceState.STATE_POWER_OFF);
		assertEquals(app.getString(R.string.cell_info_status_radio_off), text(R.id.messageView));
		assertEquals(app.getString(R.string.cell_info_status_radio_off), notificationText());
		Phone.serviceState(app, ServiceState.STATE_EMERGENCY_ONLY);
		assertEquals(app.getString(R.string.cell_info_status_emergency_only), text(R.id.messageView));
		assertEquals(app.getString(R.string.cell_info_status_emergency_only), notificationText());

		// With the SIM absent, even an in-service state shows the no-SIM message and hides the
		// cell info.
		shadowOf(Phone.telephony(app)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Phone.serviceState(app, ServiceState.STATE_IN_SERVICE);
		assertEquals(app.getString(R.string.msg_sim_not_found), text(R.id.messageView));
		assertEquals(View.INVISIBLE, panel(R.id.cellinfo).getVisibility());
	}

	@Test
	public void lteShowsTacAndRsrp() {
		start();
		Phone.lteCells(app, 321, 0x01020304, -97);
		assertEquals("LTE", text(R.id.cellinfo_network_type));
		assertEquals("TAC", text(R.id.cellinfo_ac_label));
		assertEquals("321", text(R.id.cellinfo_ac));
		// The panel shows the LTE cell id whole, in decimal.
		assertEquals(Integer.toString(0x01020304), text(R.id.cellinfo_cid));
		assertEquals(View.VISIBLE, panel(R.id.cellinfo_rsrp_container).getVisibility());
		assertEquals("-97 dBm", text(R.id.cellinfo_rsrp));
		assertEquals(app.getString(R.string.legend_min_value_lte), text(R.id.min_value));
		String note = notificationText();
		// The notification splits the id: 0x01020304 shifted right by 8 is 66051 and its low byte
		// is 4, so it reads 66051-4.
		assertTrue(note, note.startsWith("CID: 66051-4; TAC: 321; RSSI: "));
		assertTrue(note, note.endsWith("; RSRP: -97 dBm"));
	}

	@Test
	public void lteAsuThatIsNoByteReadsAsUnknown() {
		// The subclass supplies only its toString text. For LTE, getAsu must give 99 from it.
		android.telephony.SignalStrength unavailable = new android.telephony.SignalStrength() {
			@Override
			public String toString() {
				return "SignalStrength: 99 0 -120 -160 -120 -1 -1 2147483647 -100 -10 300 2147483647";
			}
		};
		assertEquals(99, SignalStrengthHandler.getAsu(unavailable, TelephonyManager.NETWORK_TYPE_LTE));
	}

	@Test
	public void cellInfoListGivesTheRegisteredCell() {
		start();
		// Of the two GSM cells, only the registered one (1111, -63 dBm) is shown, and the
		// neighbour is ignored.
		Phone.cellInfos(app, Arrays.asList(
				Phone.gsmCellInfo(true, 4321, 1111, -63),
				(android.telephony.CellInfo) Phone.gsmCellInfo(false, 4321, 2222, -99)));
		assertEquals("1111", text(R.id.cellinfo_cid));
		assertEquals("4321", text(R.id.cellinfo_ac));
		assertEquals("-63 dBm", text(R.id.cellinfo_rssi));
	}
}
