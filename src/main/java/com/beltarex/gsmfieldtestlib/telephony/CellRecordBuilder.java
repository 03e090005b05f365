/*
 * Turns the phone's current cell into a CellRecord by dispatching on the network family code to
 * one of six extractors. When CellNetworkUtils.isSizeGreater accepts the CellInfo list, a
 * list-based extractor scans it for a registered cell of the matching type. Otherwise a legacy
 * extractor reads the serving cell from CellLocation and SignalStrength. Every extractor reads ids
 * and signal through CellNetworkUtils and builds the record with true as its last argument.
 */
package com.beltarex.gsmfieldtestlib.telephony;

import android.annotation.SuppressLint;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.beltarex.gsmfieldtestlib.model.CellRecord;

import java.util.List;

/**
 * Builds one CellRecord from telephony state. Returns null when tm is null, the family code is not
 * 1 to 4, or no usable cell is found.
 */
public final class CellRecordBuilder {

	// -1 marks an unavailable value, Integer.MAX_VALUE an unknown RSRP
	@SuppressLint("NewApi")
	public static CellRecord createRecord(TelephonyManager tm, CellLocation cl, SignalStrength ss, List cis) {
		final CellRecord cell;
		if (tm == null) {
			cell = null;
		} else {
			final String operator = tm.getNetworkOperator();
			final int familyCode = CellNetworkUtils.getNetworkFamilyCode(tm);
			final int networkType = CellNetworkUtils.getNetworkType(tm);
			if (CellNetworkUtils.isSizeGreater(cis, null)) {
				// Families 1 and 2 share the GSM/WCDMA extractor on both the list path and the
				// legacy path.
				switch (familyCode) {
				case 1:
				case 2:
					cell = deriveGsmNetwork(familyCode, operator, cis, networkType);
					break;
				case 3:
					cell = deriveCDMANetwork(familyCode, operator, cis, networkType);
					break;
				case 4:
					cell = deriveLTENetwork(familyCode, operator, cis, networkType);
					break;
				default:
					cell = null;
				}
			} else {
				switch (familyCode) {
				case 1:
				case 2:
					cell = deriveLegacyGsmNetwork(cl, ss, operator, familyCode, networkType);
					break;
				case 3:
					cell = deriveLegacyCDMANetwork(cl, ss, operator, familyCode, networkType);
					break;
				case 4:
					cell = deriveLegacyLTENetwork(cl, ss, operator, familyCode, networkType);
					break;
				default:
					cell = null;
				}
			}
		}
		return cell;
	}

	private static CellRecord deriveLegacyLTENetwork(CellLocation cl, SignalStrength ss, String operator, int familyCode,
			int networkType) {
		CellRecord cell = null;
		final int cid = CellNetworkUtils.getCellId(cl);
		// A cid of -1 means there is no usable serving cell, so null is returned and no other
		// reading is taken.
		if (cid != -1) {
			// The TAC comes from getLacRaw here, not from getLac as on the legacy GSM path.
			final int tac = CellNetworkUtils.getLacRaw(cl);
			// Both the ASU value and the RSRP in dBm come from the same SignalStrength.
			final int asu = CellNetworkUtils.getLteSignalStrength(ss);
			final int rsrpDbm = CellNetworkUtils.getLteRsrp(ss);
			cell = new CellRecord(cid, tac, operator, asu, rsrpDbm, networkType, true);
		}
		return cell;
	}

	private static CellRecord deriveLegacyCDMANetwork(CellLocation cl, SignalStrength ss, String operator, int familyCode,
			int networkType) {
		CellRecord cell = null;
		final int cid = CellNetworkUtils.getCellId(cl);
		if (cid != -1) {
			// The CDMA value is stored in the slot that the other paths use for ASU.
			final int dbm = CellNetworkUtils.getCdmaDbm(ss);
			// CDMA records carry -1 as LAC and Integer.MAX_VALUE as the RSRP.
			cell = new CellRecord(cid, -1, operator, dbm, Integer.MAX_VALUE, networkType,
					true);
		}
		return cell;
	}

	private static CellRecord deriveLegacyGsmNetwork(CellLocation cl, SignalStrength ss, String operator,
			int familyCode, int networkType) {
		CellRecord cell = null;
		final int cid = CellNetworkUtils.getCellId(cl);
		if (cid != -1) {
			final int lac = CellNetworkUtils.getLac(cl);
			final int asu = CellNetworkUtils.getGsmSignalStrength(ss);
			cell = new CellRecord(cid, lac, operator, asu, Integer.MAX_VALUE, networkType, true);
		}
		return cell;
	}

	private static CellRecord deriveGsmNetwork(final int familyCode,
			final String operator, List cis, final int networkType) {
		CellRecord cell = null;
		// Each registered GSM or WCDMA entry overwrites the previous record, so the last valid one
		// wins. Unregistered entries are skipped, but a cid or lac of -1 ends the scan and keeps
		// what was built so far. For example, [registered GSM cid 5 lac 7, registered WCDMA cid
		// -1] yields cid 5, while the reverse order yields null.
		for (final CellInfo p : (List<CellInfo>) cis) {
			if ((p instanceof CellInfoGsm || p instanceof CellInfoWcdma) && p.isRegistered()) {
				final int cid = CellNetworkUtils.getCellId(p);
				if (cid == -1) {
					break;
				}
				final int lac = CellNetworkUtils.getLac(p);
				if (lac == -1) {
					break;
				}
				final int asu = CellNetworkUtils.getAsuSignal(p);
				cell = new CellRecord(cid, lac, operator, asu, Integer.MAX_VALUE, networkType, true);
			}
		}
		return cell;
	}

	private static CellRecord deriveCDMANetwork(final int familyCode,
			final String operator, List cis, final int networkType) {
		CellRecord cell = null;
		// Only the cell id is checked here, and the LAC is always -1.
		for (final CellInfo p : (List<CellInfo>) cis) {
			if (p instanceof CellInfoCdma && p.isRegistered()) {
				final int cid = CellNetworkUtils.getCellId(p);
				if (cid == -1) {
					break;
				}

				final int asu = CellNetworkUtils.getAsuSignal(p);
				cell = new CellRecord(cid, -1, operator, asu, Integer.MAX_VALUE,
						networkType, true);
			}
		}
		return cell;
	}

	@SuppressLint("NewApi")
	private static CellRecord deriveLTENetwork(final int familyCode,
			final String operator, List cis, final int networkType) {
		CellRecord cell = null;
		// Follows the same scan rule as the GSM loop, checking the TAC instead of the LAC.
		for (final CellInfo p : (List<CellInfo>) cis) {
			if (p instanceof CellInfoLte && p.isRegistered()) {
				final int cid = CellNetworkUtils.getCellId(p);
				if (cid == -1) {
					break;
				}
				final int tac = CellNetworkUtils.getTac(p);
				if (tac == -1) {
					break;
				}
				final int asu = CellNetworkUtils.getAsuSignal(p);
				// The RSRP comes from the CellInfoLte entry itself rather than from
				// SignalStrength.
				final int rsrpDbm = CellNetworkUtils.getLteDbm(p);
				// LTE is the only path that fills the RSRP slot.
				cell = new CellRecord(cid, tac, operator, asu, rsrpDbm, networkType, true);
			}
		}
		return cell;
	}

}
