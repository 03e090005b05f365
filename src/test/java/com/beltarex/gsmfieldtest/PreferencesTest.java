/*
 * Robolectric tests of the settings screen. open() starts the main activity, clicks its
 * preferences menu item and builds the preferences activity from the intent that click started, so
 * the screen is reached as a user reaches it. The tests then find preferences by key, change them
 * through their widgets and read them back through AppSettings. Others set a value in shared
 * preferences and check the window flags of the activities that honour it.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.beltarex.gsmfieldtestlib.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PreferencesTest extends AppTest {

	private GSMFieldTestPreferencesActivity open() {
		Phone.gsmCell(app, 1234, 56789, -75);
		GSMFieldTestActivity main = startMain().get();
		shadowOf(main).clickMenuItem(R.id.action_preferences);
		// The menu click only records the intent, and the activity is built from it here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return track(Robolectric.buildActivity(GSMFieldTestPreferencesActivity.class, intent).setup()).get();
	}

	@Test
	public void everySettingIsStoredWhereAppSettingsReadsIt() {
		GSMFieldTestPreferencesActivity prefs = open();
		for (String key : new String[] { "pref_map_source", "pref_export_folder", "pref_hex_format", "pref_spacing",
				"pref_accuracy_limit", "pref_auto_map_centering", "pref_legend_visibility", "pref_cellinfo_visibility",
				"pref_keep_screen_on", "pref_blurred_marker", "pref_color_scheme" }) {
			// Each key that the settings code reads must exist on the screen, and a missing one
			// fails with the key as its message.
			assertNotNull(key, prefs.findPreference(key));
		}
		((ListPreference) prefs.findPreference("pref_map_source")).setValue("osm");
		((ListPreference) prefs.findPreference("pref_accuracy_limit")).setValue("25");
		((ListPreference) prefs.findPreference("pref_color_scheme")).setValue("from_blue_to_green");
		((CheckBoxPreference) prefs.findPreference("pref_hex_format")).setChecked(true);
		// Setting a widget writes the shared preference that AppSettings reads. The list value
		// "25" comes back as the integer 25, and blue-to-green counts as the reversed scheme.
		assertEquals("osm", AppSettings.getMapSource(app));
		assertEquals(25, AppSettings.getAccuracyLimit(app));
		assertTrue(AppSettings.usesReversedColorScheme(app));
		assertTrue(AppSettings.isHexFormat(app));
	}

	@Test
	public void aboutEntriesShowAndOpenTheirLinks() {
		GSMFieldTestPreferencesActivity prefs = open();
		Preference rating = prefs.findPreference("pref_about_rating");
		// Each about entry carries an intent whose data is its link, and the site entry also shows
		// that link as its summary.
		assertEquals("market://details?id=com.beltarex.gsmfieldtest", rating.getIntent().getData().toString());
		assertEquals("1.0", prefs.findPreference("pref_about_version").getSummary().toString());
		Preference site = prefs.findPreference("pref_about_site");
		assertEquals(app.getString(R.string.app_site), site.getSummary().toString());
		assertEquals(app.getString(R.string.app_site), site.getIntent().getData().toString());
	}

	@Test
	public void keepScreenOnHoldsTheMainScreenAndTheDbManager() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_keep_screen_on", true).commit();
		GSMFieldTestActivity main = startMain().get();
		// The keep-screen-on bit is masked out of the window's flags, because other bits may be
		// set.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		GSMFieldTestDBManagerActivity db = track(Robolectric.buildActivity(GSMFieldTestDBManagerActivity.class).setup()).get();
		assertTrue((db.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// The new value only reaches activities started after the change, so a fresh main activity
		// is checked.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_keep_screen_on", false).commit();
		GSMFieldTestActivity other = startMain().get();
		assertFalse((other.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
