package com.beltarex.gsmfieldtestlib.model;

import com.beltarex.gsmfieldtestlib.telephony.CellNetworkUtils;

/**
 * Immutable snapshot of one cell. The band is derived from the channel number when the object is
 * built.
 */
public class CellInfo2 {

	private final int cellId;
	private final int areaCode;
	private final String operatorName;
	private final int band;
	private final int mcc;
	private final int mnc;
	private final int arfcn;
	private final boolean servingCell;

	public CellInfo2(int cellId, int areaCode, String operatorName, int mcc, int mnc, int arfcn, boolean servingCell) {
		this.cellId = cellId;
		this.areaCode = areaCode;
		this.operatorName = operatorName;
		this.mcc = mcc;
		this.mnc = mnc;
		this.arfcn = arfcn;
		// The band comes from arfcn, so a caller cannot pass a band that disagrees with the
		// channel.
		this.band = CellNetworkUtils.getNetworkFamilyCode(arfcn);

		this.servingCell = servingCell;
	}

	public int getCellId() {
		return cellId;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public int getBand() {
		return band;
	}

	public int getArfcn() {
		return arfcn;
	}

	public int getMcc() {
		return mcc;
	}

	public int getMnc() {
		return mnc;
	}

}
