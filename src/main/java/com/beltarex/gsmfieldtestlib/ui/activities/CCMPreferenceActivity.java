/*
 * Preferences screen that hosts a single preference fragment and passes it the store page,
 * feedback page and contact addresses, built from the package name and the device language.
 * Between onCreate and onDestroy it listens to changes in the default shared preferences. It
 * reports each changed key to analytics and resets marker styling when a marker preference
 * changes.
 */
package com.beltarex.gsmfieldtestlib.ui.activities;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.PlayStoreConstants;
import com.beltarex.gsmfieldtestlib.utils.Analytics;
import com.beltarex.gsmfieldtestlib.utils.MarkerStyle;
import com.beltarex.gsmfieldtestlib.utils.StoreUrls;
import com.beltarex.gsmfieldtestlib.ui.fragments.PreferenceFragment;

import java.util.Locale;

public class CCMPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
   void replaceFragment(String rateAppUrl, String feedbackUrl, String contactUrl)
   {
      // An existing fragment under "CCMPreferenceFragment" is reused, so the URLs passed here
      // apply only when a new one is created.
      Fragment preferenceFragment = getFragmentManager().findFragmentByTag("CCMPreferenceFragment");
      if (preferenceFragment == null) {
         preferenceFragment = PreferenceFragment.newInstance(rateAppUrl, feedbackUrl, contactUrl);
      }
      getFragmentManager().beginTransaction().replace(android.R.id.content, preferenceFragment, "CCMPreferenceFragment").commit();
   }

   private void showPreferenceFragment()
   {
      String packageName = getPackageName();
      String rateAppUrl = StoreUrls.getAppPageUrl(PlayStoreConstants.STORE, packageName);
      String languageCode = "en";
      // Only Russian gets its own feedback page; any other language, such as de or fr, falls back
      // to "en".
      if (getCurrentLocale().getLanguage().equals("ru")) {
         languageCode = getCurrentLocale().getLanguage();
      }
      String feedbackUrl = "http://appmaker.example/" + languageCode + "/cell-coverage-map";
      // The contact address carries the localized app name as its subject.
      String contactUrl = "mailto:contact@appmaker.example" + "?subject=" + getString(R.string.app_name);
      replaceFragment(rateAppUrl, feedbackUrl, contactUrl);
   }

   private void keepScreenOn()
   {
      if (CCMApplication.getSettingsManager().isKeepScreenOn()) {
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
   }

   @SuppressWarnings("deprecation")
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      // The theme must be set before super.onCreate builds the window.
      setTheme(android.R.style.Theme_Holo_Light);

      super.onCreate(savedInstanceState);

      // After a recreation the framework restores the fragment itself, so it is added only on a
      // fresh start.
      if (savedInstanceState == null) {
         showPreferenceFragment();
      }

      // Paired with the unregister call in onDestroy.
      PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

      keepScreenOn();
   }

   @Override
   protected void onDestroy()
   {
      PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
      super.onDestroy();
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      Analytics.sendScreenView("Preferences");
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
   {
      // A null key, which newer Android versions send when preferences are cleared, is ignored.
      if (key != null) {
         // Only the markers_blurred and markers_color_scheme keys call MarkerStyle.invalidate;
         // every non-null key is still reported below.
         if (getString(R.string.preference_key_pref_markers_blurred).equals(key) || getString(R.string.preference_key_pref_markers_color_scheme).equals(key)) {
            MarkerStyle.invalidate();
         }
         Analytics.sendEvent("Events", "PreferenceChanged", key);
      }
   }

   private Locale getCurrentLocale()
   {
      // From Android 7.0 the configuration holds a list of locales, and its first entry is the
      // primary one. Older versions expose a single locale field.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         return getResources().getConfiguration().getLocales().get(0);
      } else {
         //noinspection deprecation
         return getResources().getConfiguration().locale;
      }
   }
}
