package com.beltarex.gsmfieldtestlib.model;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Groups cell ids that share one label and bound pair. The ids keep their insertion order.
 */
public class SignalGroup {

	private final LinkedList cellIds = new LinkedList();
	private final String label;
	private final double lowerBound;
	private final double upperBound;

	public SignalGroup(int cellId, String label, double lowerBound, double upperBound) {
		cellIds.add(cellId);
		this.label = label;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * Ids are joined with ", ": ids 12 then 34 give "12, 34".
	 */
	public String joinedIds() {
		StringBuilder result = new StringBuilder();
		Iterator iter = cellIds.iterator();
		if (iter.hasNext()) {
			result.append(iter.next());
			while (iter.hasNext()) {
				result.append(", ");
				result.append(iter.next());
			}
		}
		return result.toString();
	}

	/**
	 * An id that is already present is ignored, so joinedIds never lists a cell twice.
	 */
	public void addId(int cellId) {
		if (!cellIds.contains(cellId))
			cellIds.add(cellId);
	}

	public String getLabel() {
		return label;
	}

	public double getLowerBound() {
		return lowerBound;
	}

	public double getUpperBound() {
		return upperBound;
	}
}
