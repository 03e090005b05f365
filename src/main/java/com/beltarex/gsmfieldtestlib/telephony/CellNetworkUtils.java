package com.beltarex.gsmfieldtestlib.telephony;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

public final class CellNetworkUtils {

	// from TelephonyManager
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	/**
	 * These values mirror the TelephonyManager constants, and callers pass TelephonyManager values
	 * straight into these methods. Renumbering any of them would break that.
	 */
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;

	@SuppressLint("NewApi")
	public static int getNetworkType(TelephonyManager tm) {

		int res = NETWORK_TYPE_UNKNOWN;
		// A null manager gives NETWORK_TYPE_UNKNOWN.
		if (tm == null) return res;
		res = tm.getNetworkType();

		// The fallback runs only when the reported type is unknown, and only on SDK 17 or later.
		// Unregistered cells and cells of other kinds are skipped. If getAllCellInfo returns null,
		// the result stays unknown.
		if (res == NETWORK_TYPE_UNKNOWN && Build.VERSION.SDK_INT >= 17) {
			List<CellInfo> infoList = tm.getAllCellInfo();
			if (infoList != null) {
				for (CellInfo info : infoList) {
					if (info.isRegistered()) {
						// the first registered cell of a known kind decides the type
						if (info instanceof android.telephony.CellInfoGsm) {
							// A GSM cell is reported as GPRS, so its name is "GPRS" and its family
							// code is 1.
							return NETWORK_TYPE_GPRS;
						}
						if (info instanceof android.telephony.CellInfoCdma) {
							return NETWORK_TYPE_CDMA;
						}
						if (info instanceof android.telephony.CellInfoLte) {
							return NETWORK_TYPE_LTE;
						}
						if (info instanceof android.telephony.CellInfoWcdma) {
							return NETWORK_TYPE_UMTS;
						}
					}
				}
			}
		}

		return res;
	}

	/**
	 * Returns the name of the mobile network type tmNetworkType (if recognized), empty string otherwise.
     */
	public static String getNetworkTypeName(int tmNetworkType) {
		String res = "";

		// NETWORK_TYPE_UNKNOWN and any unlisted code give "". The LTE case is last, so it needs no
		// break.
		switch (tmNetworkType) {
			case NETWORK_TYPE_EDGE:
				res = "EDGE";
				break;
			case NETWORK_TYPE_GPRS:
				res = "GPRS";
				break;
			case NETWORK_TYPE_CDMA:
				res = "CDMA";
				break;
			case NETWORK_TYPE_EVDO_A:
				res = "EVDO revision A";
				break;
			case NETWORK_TYPE_EVDO_0:
				res = "EVDO revision 0";
				break;
			case NETWORK_TYPE_EVDO_B:
				res = "EVDO revision B";
				break;
			case NETWORK_TYPE_1xRTT:
				res = "1xRTT";
				break;
			case NETWORK_TYPE_UMTS:
				res = "UMTS";
				break;
			case NETWORK_TYPE_HSDPA:
				res = "HSDPA";
				break;
			case NETWORK_TYPE_HSUPA:
				res = "HSUPA";
				break;
			case NETWORK_TYPE_HSPA:
				res = "HSPA";
				break;
			case NETWORK_TYPE_HSPAP:
				res = "HSPA+";
				break;
			case NETWORK_TYPE_IDEN:
				res = "iDen";
				break;
			case NETWORK_TYPE_EHRPD:
				res = "eHRPD";
				break;
			case NETWORK_TYPE_LTE:
				res = "LTE";
		}

		return res;
	}

	/**
	 * Returns the name of the current mobile network type (if recognized), empty string otherwise.
     */
	public static String getNetworkTypeName(TelephonyManager tm) {
		return getNetworkTypeName(getNetworkType(tm));
	}

	/**
	 * Tries to guess the mobile network family, given the mobile network type.
	 *
	 * @param networkType a network type (TelephonyManager.NETWORK_TYPE_*)
	 * @return "GSM" or "CDMA" or "UMTS" or "LTE" or "Unknown"
	 */
	public static String getNetworkFamily(int networkType) {
		switch (networkType) {
			case NETWORK_TYPE_GPRS:
			case NETWORK_TYPE_EDGE:
				return "GSM";
			case NETWORK_TYPE_CDMA:
				return "CDMA";
			case NETWORK_TYPE_UMTS:
			case NETWORK_TYPE_HSDPA:
			case NETWORK_TYPE_HSUPA:
			case NETWORK_TYPE_HSPA:
			case NETWORK_TYPE_HSPAP:
				return "UMTS";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "LTE";
		}
		return "Unknown";
	}

	/**
	 * A null manager resolves to an unknown type and so to code 0.
	 */
	public static int getNetworkFamilyCode(TelephonyManager tm) {
		return getNetworkFamilyCode(getNetworkType(tm));
	}

	public static int getNetworkFamilyCode(int networkType) {
		switch (networkType) {
			case NETWORK_TYPE_GPRS:
			case NETWORK_TYPE_EDGE:
				return 1; // GSM
			case NETWORK_TYPE_CDMA:
				return 3; // CDMA
			case NETWORK_TYPE_UMTS:
			case NETWORK_TYPE_HSDPA:
			case NETWORK_TYPE_HSUPA:
			case NETWORK_TYPE_HSPA:
			case NETWORK_TYPE_HSPAP:
				return 2; // UMTS
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 4; // LTE
		}
		return 0; // Unknown
	}

	/**
	 * Returns the cell identity (CID)
	 * or -1 if the CID couldn't be read
	 */
	@SuppressLint("NewApi")
	public static int getCellId(CellInfo info) {
		int res = -1;
		if (info != null) {
			if (info instanceof android.telephony.CellInfoGsm) {
				res = ((android.telephony.CellInfoGsm) info).getCellIdentity().getCid();
			} else if (Build.VERSION.SDK_INT >= 19 && info instanceof android.telephony.CellInfoWcdma) {
				res = ((android.telephony.CellInfoWcdma) info).getCellIdentity().getCid();
			} else if (info instanceof android.telephony.CellInfoLte) {
				res = ((android.telephony.CellInfoLte) info).getCellIdentity().getCi();
			} else if (info instanceof android.telephony.CellInfoCdma) {
				res = ((android.telephony.CellInfoCdma) info).getCellIdentity().getBasestationId();
			}
			// The platform uses Integer.MAX_VALUE for an unavailable identity field. Mapping it to
			// -1 keeps a single "unknown" value.
			if (res == Integer.MAX_VALUE) {
				res = -1;
			}
		}
		return res;
	}

	/**
	 * Returns the CID (GSM) or basestation Id (CDMA).
	 * Returns -1 for unknown value.
	 */
	public static int getCellId(CellLocation loc) {
		int res = -1;
		if (loc != null) {
            if (loc instanceof android.telephony.gsm.GsmCellLocation) {
                res = ((android.telephony.gsm.GsmCellLocation) loc).getCid();
                // A GSM CID of 0 is treated as unknown. The CDMA base station id is returned
                // without this check.
                if (res == 0) {
                    res = -1;
                }
            } else if (loc instanceof android.telephony.cdma.CdmaCellLocation) {
                res = ((android.telephony.cdma.CdmaCellLocation) loc).getBaseStationId();
            }
        }
		return res;
	}

	/**
	 * The codes match getNetworkFamilyCode: 1 and 2 keep only the low 16 bits, 3 prints the whole
	 * value and 4 splits it into a packed pair. Any other code gives "".
	 */
	public static String formatCellIdentity(int cid, int telephonyNetworkFamilyCode, boolean separateHex) {
		switch (telephonyNetworkFamilyCode) {
			case 1:
			case 2:
				return formatShortCellId(cid, separateHex);
			case 3:
				return formatIntId(cid, separateHex);
			case 4:
				return formatPackedPair(cid, separateHex);
			default:
				return "";
		}
	}

	/**
	 * Short CID (GSM or UMTS)
	 */
	public static String formatShortCellId(int id, boolean separateHex) {
		// For example, 0x1A2B3C becomes 0x2B3C, which prints as "11068" or "2b3c".
		id = id & 0xffff; // cut off to 2 bytes
		return separateHex ? Integer.toHexString(id) : Integer.toString(id);
	}

	/**
	 * CID, TAC, etc.
	 */
	public static String formatIntId(int id, boolean separateHex) {
		return separateHex ? Integer.toHexString(id) : Integer.toString(id);
	}

	/**
	 * Packed pair: upper 24 bits and lower 8 bits, joined by "-".
	 */
	public static String formatPackedPair(int id, boolean separateHex) {
		// The shift runs before the mask. The mask drops the sign bits an arithmetic shift copies
		// in, so -1 gives "16777215-255" and not a negative first part. For example, 0x01020304
		// gives "66051-4", or "10203-4" in hex.
		int high = id >> 8 & 0xffffff;
		int low = id & 255;
		return separateHex ? Integer.toHexString(high) + "-" + Integer.toHexString(low) : high + "-" + low;
	}

	/**
	 * Returns the local area code
	 * or -1 if the LAC couldn't be read
	 */
	@SuppressLint("NewApi")
	public static int getLac(CellInfo info) {
		int res = -1;
		if (info != null) {
            if (info instanceof android.telephony.CellInfoGsm) {
                res = ((android.telephony.CellInfoGsm) info).getCellIdentity().getLac();
            } else if (info instanceof android.telephony.CellInfoWcdma) {
                res = ((android.telephony.CellInfoWcdma) info).getCellIdentity().getLac();
            }
            if (res == Integer.MAX_VALUE) {
                res = -1;
            }
        }
        return res;
    }

	/**
	Returns the Location Area Code (LAC).
	Returns -1 if unknown.
	 */
	public static int getLac(CellLocation loc) {
		int res = -1;
		if (loc != null) {
            if (loc instanceof android.telephony.gsm.GsmCellLocation) {
                res = ((android.telephony.gsm.GsmCellLocation) loc).getLac();
                if (res == 0) {
                    res = -1;
                }
            }
        }
        return res;
    }

	public static String formatId(int id, boolean separateHex) {
		return separateHex ? Integer.toHexString(id) : Integer.toString(id);
	}

	/**
	 * Returns the Tracking Area Code (TAC) or -1 if unknown
     */
	@SuppressLint("NewApi")
	public static int getTac(CellInfo info) {
		int res = -1;
		if (info != null) {
            if (info instanceof android.telephony.CellInfoLte) {
                res = ((android.telephony.CellInfoLte) info).getCellIdentity().getTac();
            }
            if (res == Integer.MAX_VALUE) {
                res = -1;
            }
        }
        return res;
    }

    /**
     * Returns the raw LAC value as reported by the telephony stack.
     *
     * @param loc the cell location
     * @return the raw LAC value as reported by the telephony stack, -1 if not a GSM location.
     */
    public static int getLacRaw(CellLocation loc) {
		// Unlike getLac(CellLocation), a LAC of 0 is returned as is.
		return loc != null && loc instanceof android.telephony.gsm.GsmCellLocation
				? ((android.telephony.gsm.GsmCellLocation) loc).getLac()
				: -1;
    }

	/**
	 * Returns the cell signal strength in ASU (99 if unknown)
	 */
	@SuppressLint("NewApi")
	public static int getAsuSignal(CellInfo info) {
		int res = 99;
		if (info != null) {
			if (info instanceof android.telephony.CellInfoGsm) {
				res = ((android.telephony.CellInfoGsm) info).getCellSignalStrength().getAsuLevel();
			} else if (Build.VERSION.SDK_INT >= 19 && info instanceof android.telephony.CellInfoWcdma) {
				res = ((android.telephony.CellInfoWcdma) info).getCellSignalStrength().getAsuLevel();
			} else if (info instanceof android.telephony.CellInfoLte) {
				// the value is read from the second word of the text description ("name=value")
				try {
					// Only a NumberFormatException is caught, and it leaves the result at 99.
					String dbmReport = ((android.telephony.CellInfoLte) info).getCellSignalStrength().toString();
					String[] split = dbmReport.split(" ");
					String[] split2 = split[1].split("=");
					res = Integer.parseInt(split2[1]);
				} catch (NumberFormatException e) {
				}
			} else if (info instanceof android.telephony.CellInfoCdma) {
				res = ((android.telephony.CellInfoCdma) info).getCellSignalStrength().getAsuLevel();
			}
		}
		return res;
	}

	/**
	 * Returns the GSM signal strength in ASU (0..31 or 99 if unknown)
	 */
	public static int getGsmSignalStrength(SignalStrength signal) {
		// 99 is also the unknown value that asuToGsmDbm recognizes.
		return signal == null ? 99 : signal.getGsmSignalStrength();
	}

	/**
	 * Returns the LTE signal strength in ASU,
	 * an integer value taken from SignalStrength.toString().
	 *      
	 * @return  the LTE signal strength in ASU (99 if unknown)
	 */
	public static int getLteSignalStrength(SignalStrength signal) {
		int asu = 99;
		if (signal != null) {
			String signalString = signal.toString();
			// This relies on the word layout of SignalStrength.toString(). Requiring more than
			// nine words also guarantees that getLteRsrp can read word 9 of the same text. A
			// non-numeric word leaves 99.
			String[] parts = signalString.split(" "); 
			if (parts.length > 9) {
				try {
					asu = Integer.parseInt(parts[8]);
				} catch (NumberFormatException e) {
				}
			}
		}
		return asu;
	}

	/**
	 * Reportedly, (gsmSignalStrength*2)-113 translates to dB.
	 */
	public static int asuToGsmDbm(int gsmSignalStrength) {
		// For example, 31 gives -51 dBm and 0 gives -113 dBm. The unknown value 99 gives 0.
		return gsmSignalStrength == 99 ? 0 : gsmSignalStrength * 2 - 113;
	}

	/**
	 * Returns the CDMA signal strength in dBm or 0 if unknown
	 */
	public static int getCdmaDbm(SignalStrength signal) {
        // A null signal gives 0, the same unknown value that asuToGsmDbm uses.
        return signal == null ? 0 : signal.getCdmaDbm();
    }

	/**
	 * LTE asu to dbm (asu - 140), 0 if the asu value is 99 (unknown).
	 */
	public static int lteAsuToDbm(int asu) {
		// For example, an ASU of 50 gives -90 dBm.
		return asu == 99 ? 0 : asu - 140;
	}

	/**
	 * Tries to read the RSRP value from the text description of the signal.
	 *
	 * @param signal signal strength info (SignalStrength).
	 * @return RSRP in dbm (Integer.MAX_VALUE if unknown).
     */
    public static int getLteRsrp(SignalStrength signal) {
		int res = Integer.MAX_VALUE;
		if (signal != null) {
			String str = signal.toString();
			String[] parts = str.split(" "); 
			if (parts.length > 9) {
				try {
					// This uses the same layout as getLteSignalStrength, one word further on. A
					// non-numeric word leaves Integer.MAX_VALUE.
					res = Integer.parseInt(parts[9]);
				} catch (NumberFormatException e) {
				}
			}
		}
		return res;
    }

	@SuppressLint("NewApi")
	public static int getLteDbm(CellInfo info) {
		int res = Integer.MAX_VALUE;
		if (info != null) {
			if (info instanceof android.telephony.CellInfoLte) {
				// Non-LTE or null input keeps Integer.MAX_VALUE, the same unknown value that
				// getLteRsrp uses.
				res = ((android.telephony.CellInfoLte)info).getCellSignalStrength().getDbm();
			}
		}
		return res;
	}

	/**
	 * Returns true if (size(list1) > size(list2) + 1).
	 * A null list counts as empty.
     */
	public static boolean isSizeGreater(List list1, List list2) {
		int size1 = list1 == null ? 0 : list1.size();
		int size2 = list2 == null ? 0 : list2.size();
		// The first list must be at least two longer. For example, sizes 5 and 3 give true, while
		// 4 and 3 give false.
		return size1 > size2 + 1;
	}
}
