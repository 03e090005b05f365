package com.beltarex.gsmfieldtestlib.model;

import com.beltarex.gsmfieldtestlib.telephony.CellNetworkUtils;

/**
 * Immutable snapshot of one cell. The network family is derived from the network type when the
 * object is built.
 */
public class CellRecord {

	private final int cellId;
	private final int areaCode;
	private final String operatorName;
	private final int networkFamily;
	private final int signal;
	private final int rsrp;
	private final int networkType;
	private final boolean servingCell;

	public CellRecord(int cellId, int areaCode, String operatorName, int signal, int rsrp, int networkType, boolean servingCell) {
		this.cellId = cellId;
		this.areaCode = areaCode;
		this.operatorName = operatorName;
		this.signal = signal;
		this.rsrp = rsrp;
		this.networkType = networkType;
		// The family comes from the network type, so a caller cannot pass a family that disagrees
		// with the type.
		this.networkFamily = CellNetworkUtils.getNetworkFamilyCode(networkType);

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

	public int getNetworkFamily() {
		return networkFamily;
	}

	public int getNetworkType() {
		return networkType;
	}

	public int getSignal() {
		return signal;
	}

	public int getRsrp() {
		return rsrp;
	}

}
