/*
 * Settings screen that loads the preference XML, fills in the about entries and reports usage to
 * analytics. onCreate links the rating entry to the store page, shows the installed version name
 * and links the site entry to its URL. While the screen is resumed it listens for preference
 * changes and sends each one as an event. Registration in onResume and removal in onPause must
 * stay paired so the listener never outlives the visible screen.
 */
package com.beltarex.gsmfieldtest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.android.gms.analytics.Tracker;

public class GSMFieldTestPreferencesActivity extends PreferenceActivity 
implements SharedPreferences.OnSharedPreferenceChangeListener{
	private final String screenName = getClass().getSimpleName();
	
	@Override
	@SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which look up keys defined in this XML.
        addPreferencesFromResource(R.xml.preferences);
        
        final Preference ratingPref = findPreference("pref_about_rating");
        final String url = StoreLinks.getRatingUrl(this);
        final Uri uri = Uri.parse( url); 
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri );
        ratingPref.setIntent(intent);
        
        final EditTextPreference versionPref = (EditTextPreference)findPreference("pref_about_version");
		// Stays empty if the package lookup throws, leaving the version summary blank.
		String version = "";
		try {
			// Flags 0 asks for no extra package details; only versionName is read.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
        versionPref.setSummary(version);
        
        final String siteUrl = this.getString(R.string.app_site);
        final Preference sitePref = findPreference("pref_about_site");
        sitePref.setSummary(siteUrl);
        // The same string is used as the visible summary and as the link target.
        sitePref.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl)));
    }
	
	@Override
	protected void onStart()
	{
		super.onStart();
		trackScreen();
	}

    private void trackScreen()
    {
        final GSMFieldTestApplication app = (GSMFieldTestApplication)this.getApplication();
        final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
    
    /** Called when the activity is about to start interacting with the user. */
    @Override
    public void onResume()
    {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    
    /** Called when the activity is about to lose focus. */
    @Override
    public void onPause()
    {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
	
    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Runs for every key change while registered. The event action is the changed key and the
        // label is the string form of all current preferences, such as {pref_a=true, pref_b=1}.
        final GSMFieldTestApplication app = (GSMFieldTestApplication)this.getApplication();
        final Tracker tracker = app.getTracker(TrackerId.APP_TRACKER);
        
		tracker.send(
		        new com.google.android.gms.analytics.HitBuilders.EventBuilder()
		        .setCategory("PreferencesChanged")
		        .setAction(key)
		        .setLabel(sharedPreferences.getAll().toString())
		        .build());
    }
}
