package com.beltarex.gsmfieldtestlib.telephony;

import android.location.Location;

public final class GeoUtil {

	/**
	 * A missing location on either side counts as beyond, so the first fix always passes. The
	 * comparison is strict, so a distance exactly equal to the limit is not beyond.
	 */
	public static boolean isBeyondDistance(Location l1, Location l2, int distance) {
		boolean beyond;
		if (l1 == null || l2 == null) {
			beyond = true;
		} else {
			final double lat1 = l1.getLatitude();
			final double lng1 = l1.getLongitude();
			final double lat2 = l2.getLatitude();
			final double lng2 = l2.getLongitude();
			final float dist = distanceMeters(lat1, lng1, lat2, lng2);
			beyond = dist > distance;
		}
		return beyond;
	}

	public static float distanceMeters(final double lat1, final double lng1, final double lat2, final double lng2) {
		final float[] result = new float[1];
		// Only result[0], the distance in meters, is needed, so an array of length 1 is enough.
		android.location.Location.distanceBetween(lat1, lng1, lat2, lng2, result);
		return result[0];
	}

}
