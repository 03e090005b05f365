/*
 * Holds one recorded measurement: position, accuracy, signal strength in dBm, colour hue, cell
 * identity, operator code and a timestamp. The first constructor derives these at capture time
 * from a CellRecord and an optional Location. The second restores already stored values unchanged.
 */
package com.beltarex.gsmfieldtestlib.model;

import android.location.Location;

import com.beltarex.gsmfieldtestlib.telephony.CellNetworkUtils;
import com.beltarex.gsmfieldtestlib.telephony.ColorUtil;

/**
 * Ermittelte Messdaten eines Punktes
 */
public class MeasurementPoint {

	/**
	 * Position and accuracy stay 0 when the capture constructor gets a null Location.
	 */
	private double latitude;
	private double longitude;
	private int accuracy;
	private final int rssi;
	private final int networkType;
	private final int hue;
	private final int cellId;
	private final int areaCode;
	private final int operatorCode;
	private final long timestamp;


	public MeasurementPoint(CellRecord cellInfo, Location location) {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// The cast truncates the float accuracy, so 12.8 becomes 12.
			accuracy = (int)location.getAccuracy();
		}

		int dbm;
		// eventuell war ein LTE Signal
		if (cellInfo.getNetworkFamily() == 4) {
			dbm = CellNetworkUtils.lteAsuToDbm(cellInfo.getSignal());
		} else {
			dbm = CellNetworkUtils.asuToGsmDbm(cellInfo.getSignal());
		}

		// The hue is computed from the raw signal value, not from the converted dBm.
		hue = ColorUtil.scaleSignal(cellInfo.getSignal(), cellInfo.getNetworkFamily() == 4);
		rssi = dbm;
		networkType = cellInfo.getNetworkType();

		cellId = cellInfo.getCellId();
		areaCode = cellInfo.getAreaCode();

		// The operator name is parsed as a decimal number, so "12345" becomes 12345. A null or
		// empty value yields 0, and any non-numeric text throws NumberFormatException.
		String operatorIdstring = cellInfo.getOperatorName();
		if (operatorIdstring == null || operatorIdstring.equals("")) {
			operatorCode = 0;
		} else {
			operatorCode = Integer.parseInt(operatorIdstring);
		}

		// Zeitstempel setzen
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Konstruktor
	 * 
	 * @param timestamp Zeitstempel
	 * @param accuracy Genauigkeit
	 * @param cellid Zellenidentifikator
	 * @param operatorCode Betreiber
	 */
	public MeasurementPoint(long timestamp, double latitude, double longitude, int accuracy, int hue,
			int rssi, int cellid, int areaCode, int operatorCode, int networkType) {
		// Values are stored as given with no conversion, so rssi and hue must already be in the
		// form the capture constructor produces.
		this.timestamp = timestamp;
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.hue = hue;
		this.rssi = rssi;
		this.cellId = cellid;
		this.areaCode = areaCode;
		this.operatorCode = operatorCode;
		this.networkType = networkType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public int getNetworkType() {
		return networkType;
	}

	public int getHue() {
		return hue;
	}

	public int getRssi() {
		return rssi;
	}

	public int getCellId() {
		return cellId;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public int getOperatorCode() {
		return operatorCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
