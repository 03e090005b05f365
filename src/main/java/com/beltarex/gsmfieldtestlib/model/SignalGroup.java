/*
 * Collects distinct cell ids for one label and position, starting with the constructor's id. addId
 * ignores duplicates, and joinedIds renders the ids in insertion order.
 */
package com.beltarex.gsmfieldtestlib.model;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Groups cell ids that share one label and position. The ids keep their insertion order.
 */
public class SignalGroup {

	private final LinkedList cellIds = new LinkedList();
	private final String label;
	private final double latitude;
	private final double longitude;

	public SignalGroup(int cellId, String label, double latitude, double longitude) {
		cellIds.add(cellId);
		this.label = label;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * With ids 5 and 7 the result is "5, 7", and a single id gives "5" with no separator.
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

	public void addId(int cellId) {
		// The check is a linear scan comparing boxed Integer values by equality, so adding 7 twice
		// keeps a single 7.
		if (!cellIds.contains(cellId))
			cellIds.add(cellId);
	}

	public String getLabel() {
		return label;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
