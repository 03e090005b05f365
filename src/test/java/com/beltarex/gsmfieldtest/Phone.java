package com.beltarex.gsmfieldtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrength;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

/**
 * Host part: Robolectric's shadows play the phone (its cell, its GPS, no data connection) and the
 * system that creates and destroys the services that the app starts and stops.
 */
public final class Phone {

	private static final String SERVICE = "ComponentInfo{com.beltarex.gsmfieldtest/com.beltarex.gsmfieldtest.GSMFieldTestService}";
	private static final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();

	/** Grants what the manifest asks for, as a phone does when it installs an app that targets SDK 19. */
	public static void install(Application app) throws Exception {
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** Keeps the phone off the network, so that nothing leaves this machine. */
	public static void offline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setDefaultNetworkActive(false);
	}

	public static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** A ready SIM in service on a GSM (EDGE) cell of operator 26201. */
	public static void gsmCell(Context context, int lac, int cid, int rssiDbm) {
		TelephonyManager tm = telephony(context);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setNetworkOperator("26201");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		serviceState(context, ServiceState.STATE_IN_SERVICE);
		GsmCellLocation location = new GsmCellLocation();
		location.setLacAndCid(lac, cid);
		shadowOf(tm).setCellLocation(location);
		shadowOf(tm).setSignalStrength(gsmSignal(rssiDbm));
		idle();
	}

	/**
	 * An LTE cell in service as getAllCellInfo lists it, registered, beside an unregistered
	 * neighbour; the signal is reported again so that the record is rebuilt.
	 */
	public static void lteCells(Context context, int tac, int ci, int rsrp) {
		TelephonyManager tm = telephony(context);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		List<CellInfo> cells = new ArrayList<CellInfo>();
		cells.add(CellInfoLteBuilder.newBuilder().setRegistered(true)
				.setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(tac).setCi(ci).build())
				.setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build()).build());
		cells.add(CellInfoLteBuilder.newBuilder().setRegistered(false)
				.setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(tac).setCi(ci + 1).build())
				.setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp - 20).build()).build());
		cellInfos(context, cells);
	}

	/** Sets what getAllCellInfo lists, and reports the signal again so that the record is rebuilt. */
	public static void cellInfos(Context context, List<CellInfo> cells) {
		TelephonyManager tm = telephony(context);
		shadowOf(tm).setAllCellInfo(cells);
		shadowOf(tm).setSignalStrength(tm.getSignalStrength());
		idle();
	}

	public static CellInfoGsm gsmCellInfo(boolean registered, int lac, int cid, int rssiDbm) {
		return CellInfoGsmBuilder.newBuilder().setRegistered(registered)
				.setCellIdentity(CellIdentityGsmBuilder.newBuilder().setLac(lac).setCid(cid).build())
				.setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssiDbm).build()).build();
	}

	public static SignalStrength gsmSignal(int rssiDbm) {
		List<CellSignalStrength> list = new ArrayList<CellSignalStrength>(Arrays.<CellSignalStrength>asList(
				CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssiDbm).setBer(0).build()));
		return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(list).build();
	}

	public static void serviceState(Context context, int state) {
		ServiceState serviceState = new ServiceState();
		serviceState.setState(state);
		shadowOf(telephony(context)).setServiceState(serviceState);
		idle();
	}

	/** A GPS fix with the given accuracy in metres. */
	public static void fix(Context context, double latitude, double longitude, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		idle();
	}

	/**
	 * Plays the system for the services that the app started or stopped since the last call:
	 * creates and starts each started one, destroys each stopped one.
	 */
	public static void runServices(Application app) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<?> controller = services.remove(String.valueOf(intent.getComponent()));
			if (controller != null) {
				controller.destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = String.valueOf(intent.getComponent());
			if (!name.equals(SERVICE)) {
				continue;
			}
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(GSMFieldTestService.class, intent).create());
				// A phone reports its state after listen() returns, when the listeners are in place.
				TelephonyManager tm = telephony(app);
				if (tm.getSignalStrength() != null) {
					shadowOf(tm).setSignalStrength(tm.getSignalStrength());
				}
			}
			services.get(name).startCommand(0, 1);
		}
		idle();
	}

	/** Destroys the services that still run. */
	public static void stopServices() {
		for (ServiceController<?> controller : services.values()) {
			controller.destroy();
		}
		services.clear();
	}

	/** The running monitoring service, or null. */
	public static GSMFieldTestService service() {
		ServiceController<?> controller = services.get(SERVICE);
		return controller == null ? null : (GSMFieldTestService) controller.get();
	}

	/**
	 * Forgets what an earlier test in the same sandbox left in static fields: its services and the
	 * shared database helper, which was opened on that test's application.
	 */
	public static void reset() throws Exception {
		services.clear();
		java.lang.reflect.Field instance = DatabaseProvider.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
