/*
 * Provides static accessors over the app's default SharedPreferences. Each call fetches the
 * preferences and reads one key with a fallback default. Numeric settings are stored as strings
 * and parsed with Integer.parseInt, so a non-numeric stored value throws NumberFormatException.
 * Writers use apply, which updates memory at once and writes to disk in the background.
 */
package com.beltarex.gsmfieldtestlib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferenzen fuer die Anwendung.
 * 
 */
public final class AppSettings {

	/**
	 * Returns "google" until the user picks another map source.
	 */
	public static String getMapSource(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("pref_map_source", "google"); // default: Google
	}

	public static String getExportFolder(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("pref_export_folder", "GSMFieldTest");
	}

	public static boolean isHexFormat(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_hex_format", false);
	}

	/**
	 * Stored as text, so the default "5" is parsed to 5.
	 */
	public static int getSpacing(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String result = settings.getString("pref_spacing", "5");
		return Integer.parseInt(result);
	}

	public static boolean isAutoMapCentering(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_auto_map_centering", true);
	}

	public static boolean isLegendVisible(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_legend_visibility", true);
	}

	public static boolean isCellInfoVisible(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_cellinfo_visibility", true);
	}

	public static boolean isKeepScreenOn(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_keep_screen_on", false);
	}

	/**
	 * The default "50" parses to 50. A stored value such as "abc" would throw on parse.
	 */
	public static int getAccuracyLimit(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String result = settings.getString("pref_accuracy_limit", "50");
		return Integer.parseInt(result);
	}

	public static boolean isBlurredMarker(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean("pref_blurred_marker", false);
	}

	/**
	 * Any value other than "from_red_to_green", including unknown ones, counts as reversed.
	 */
	public static boolean usesReversedColorScheme(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String result = settings.getString("pref_color_scheme", "from_red_to_green");
		return !result.equals("from_red_to_green");
	}

	/**
	 * Rueckgabe des Sitzungszaehlers (=Anzahl der Starts der Anwendung)
	 * 
	 * @param context
	 * @return Anzahl
	 */
	public static int getLaunchCounter(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 before the first increment.
		return settings.getInt("pref_launch_counter", 0);
	}

	/**
	 * Speichert den Starts-Zaehler hoch um 1.
	 * 
	 * @param context
	 */
	public static void incrementLaunchCounter(Context context) {
		// Reads the current count and stores count + 1, so the first launch goes from 0 to 1.
		int num = getLaunchCounter(context);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("pref_launch_counter", (1 + num));
		// apply updates the in-memory preferences immediately, so a following getLaunchCounter
		// already sees the new value.
		editor.apply();
	}


	/**
	 * Ist der Rating-Dialog erlaubt?
	 * 
	 * @param context
	 * @return true: Rating Dialog erlaubt. false: Rating Dialog ist nicht
	 *         erlaubt.
	 */
	public static boolean isRatingSuggestionAllowed(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so the suggestion is allowed until setRatingSuggestionAllowed stores
		// false.
		return settings.getBoolean("pref_rating_suggestion_allowed", true);
	}

	/**
	 * Rating-Dialog erlauben.
	 * 
	 * @param context
	 * @param is true um Dialog zu erlauben.
	 */
	public static void setRatingSuggestionAllowed(Context context, boolean is) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Overwrites any previous value for the key.
		editor.putBoolean("pref_rating_suggestion_allowed", is);
		editor.apply();
	}

	/**
	 * Rueckgabe der vermerkten Zeit.
	 * 
	 * @param context
	 * @return gemerkte Zeit
	 */
	public static long getRatingSuggestionTime(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when no time has been stored yet.
		return settings.getLong("pref_rating_suggestion_time", 0);
	}

	/**
	 * Zeitweert speichern.
	 * 
	 * @param context
	 */
	public static void setRatingSuggestionTime(Context context, long time) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// The long is stored as given, and the code sets no unit or range for it.
		editor.putLong("pref_rating_suggestion_time", time);
		editor.apply();
	}
}
