/*
 * Converts signal readings to hue values, hues to colors, and colors to KML color strings. The
 * exporters chain signalToColor and hexColor.
 */
package com.beltarex.gsmfieldtestlib.telephony;

import android.graphics.Color;

public final class ColorUtil {

	public static int scaleSignal(int signal, boolean isLte) {
		final int colorSignal;
		// The value 99 maps straight to 240, which signalToColor treats as its own case.
		if (signal == 99) {
			colorSignal = 240;
		} else {
			// Example: signal 20 gives 77 (3.86 * 20), or 24 for LTE (1.23 * 20).
			colorSignal = (int) ((isLte ? 1.23f : 3.86f) * signal);
		}
		return colorSignal;
	}

	public static int signalToColor(int signal, boolean isBadSignalPositive) {
		final int color;
		if (signal == 240) {
			color = Color.HSVToColor(new float[] { signal, 1, 1 });
		} else {
			// Uses a square-root curve, so signal 30 gives 120*sqrt(0.25) = 60, and the reversed
			// scheme gives hue 240-60 = 180.
			final int shiftColor = (int) (120 * Math.sqrt((signal * 1.0) / 120));
			if (isBadSignalPositive) {
				color = Color.HSVToColor(new float[] { 240 - shiftColor, 1, 1 });
			} else {
				color = Color.HSVToColor(new float[] { shiftColor, 1, 1 });
			}

		}
		return color;
	}

	public static String hexColor(int iColor) {
		final String hex = String.format("%06x", 0xFFFFFF & iColor);
		// Reorders rrggbb into KML's aabbggrr with full alpha, so 0xFF8000 becomes ff0080ff.
		return "ff" + hex.substring(4) + hex.substring(2, 4) + hex.substring(0, 2);
	}

}
