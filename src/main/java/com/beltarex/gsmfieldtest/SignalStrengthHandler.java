package com.beltarex.gsmfieldtest;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public final class SignalStrengthHandler {
	
	public static byte getAsu(SignalStrength signal, int networkType) {		
		// 99 is returned when signal is null or the LTE string has fewer than nine fields, or when
		// its ninth field is no number that fits a byte.
		byte asu = 99;
		if (signal == null) {
			return asu;
		}
		
		if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			String[] parts = signal.toString().split(" ");
			if (parts.length > 8) {
				try {
					asu = Byte.parseByte(parts[8]); // LTE asu level
				} catch (NumberFormatException e) {
				}
			}
		} else {			
			asu = (byte) signal.getGsmSignalStrength(); // GSM asu level 0-31, 99 - unknown
		}
		
		return asu;
	}
	
	public static int getDbm(int asu, int networkType) {
		int dbm;
		if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			// For example, LTE asu 30 gives -110 dBm.
			dbm = asu - 140;
		} else {
			// For example, GSM asu 31 gives -51 dBm and asu 0 gives -113 dBm.
			dbm = asu * 2 - 113;
		}
		
		return dbm;
	}

}
