/*
 * Main screen that shows a map from the chosen provider and a menu leading to preferences, the
 * database manager, the phone's mobile network settings and map image export. Map fragments are
 * kept under fixed tags, "OSMFragment" or "GoogleMapsFragment": onResume adds them under these
 * tags and exportMapImage looks them up by the same tags. Image export first asks for storage
 * permission with request code 1. It then asks the map fragment for a snapshot, passing
 * WorkerFragment.saveImage as the callback, and onImageExported reports the outcome to the user.
 * On every resume it may also show an update or rating dialog, each guarded by its own tag.
 */
package com.beltarex.gsmfieldtestlib.ui.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.PlayStoreConstants;
import com.beltarex.gsmfieldtestlib.SettingsManager;
import com.beltarex.gsmfieldtestlib.utils.Analytics;
import com.beltarex.gsmfieldtestlib.utils.PermissionUtils;
import com.beltarex.gsmfieldtestlib.utils.StoreUrls;
import com.beltarex.gsmfieldtestlib.ui.fragments.GoogleMapsFragment;
import com.beltarex.gsmfieldtestlib.ui.fragments.OsmFragment;
import com.beltarex.gsmfieldtestlib.ui.fragments.WorkerFragment;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.AlertDialog;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.AppRatingDialogFragment;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.AppUpdateDialog;
import com.beltarex.gsmfieldtestlib.ui.fragments.dialogs.ExportCompleteDialog;

import java.io.File;

public class CCMMainActivity extends TitledBaseActivity
{
	/**
	 * A single-method callback, so a method reference such as WorkerFragment.saveImage can stand
	 * in for it.
	 */
	public interface BitmapCallback
	{
		void onBitmapReady(Bitmap bitmap);
	}

	private void checkStoragePermissionAndExport()
	{
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			exportMapImage();
		} else {
			// Request code 1 must match the check in onRequestPermissionsResult, which resumes the
			// export once every permission is granted.
			android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	private void exportMapImage()
	{
		// The worker fragment is fetched or created now, before the snapshot is requested, and its
		// saveImage becomes the receiver of the bitmap.
		BitmapCallback callback = getWorkerFragment()::saveImage;

		SettingsManager.MapProvider mapProvider = CCMApplication.getSettingsManager().getMapProvider();

		// Each tag here must equal the one onResume uses when it adds the map fragment for that
		// provider.
		switch (mapProvider) {
			case GOOGLE_MAPS:
				((GoogleMapsFragment) d().a("GoogleMapsFragment")).requestSnapshot(callback);
				break;
			case OPEN_STREET_MAP:
				((OsmFragment) d().a("OSMFragment")).requestSnapshot(callback);
				break;
		}
	}

	private WorkerFragment getWorkerFragment()
	{
		WorkerFragment results = (WorkerFragment) d().a("WorkerFragment");
		// A new WorkerFragment is created only when none is registered under "WorkerFragment", so
		// repeated exports share one instance.
		if (results == null) {
			results = new WorkerFragment();
			FragmentTransaction transaction = d().a();
			transaction.a(results, "WorkerFragment");
			transaction.b();
			d().b();
		}
		return results;
	}

	private void keepScreenOn()
	{
		if (CCMApplication.getSettingsManager().isKeepScreenOn()) {
			// The flag is only added here and never cleared in this class.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void checkForUpdate()
	{
		// Update prompts apply only to the Google Play build, and only when nothing is registered
		// under the update dialog's tag.
		if (PlayStoreConstants.STORE == StoreUrls.Store.EGooglePlay
		    && d().a("AppUpdateDialogFragment") == null) {
			int latestAppVersion = CCMApplication.getSettingsManager().getLatestAppVersion();
			// offer the update only when the latest version is newer than this build's version code
			if (CCMApplication.getSettingsManager().getDismissedAppVersion() != latestAppVersion
			    && 763 < latestAppVersion) {
				// Example: if the latest version is 770, the dialog appears unless 770 is the
				// dismissed version. A latest version of 763 or lower never shows it.
				AppUpdateDialog dialog = AppUpdateDialog.newInstance();
				dialog.a(d(), "AppUpdateDialogFragment");
			}
		}
	}

	public void onImageExported(File file)
	{
		// A null file means the export failed. The failure is counted in settings, reported to
		// analytics and shown in an error dialog.
		if (file == null) {
			CCMApplication.getSettingsManager().registerExportFailure();
			Analytics.sendEvent("Events", "ImageExportResult", "ExportFailure");
			AlertDialog.newInstance(getString(R.string.dialog_error_while_saving)).a(d(), "AlertDialogFragment");
		} else {
			CCMApplication.getSettingsManager().registerExportSuccess();
			Analytics.sendEvent("Events", "ImageExportResult", "ExportSuccess");
			ExportCompleteDialog.newInstance(ExportCompleteDialog.Type.IMAGE_EXPORT_COMPLETE, getString(R.string.dialog_file_saved), file.getAbsolutePath()).a(d(),
			    "ExportCompleteDialogFragment");
		}
	}

	public void showRatingDialog()
	{
		// Shown only when its own rule allows it and nothing is registered under its tag, so
		// repeated resumes don't stack copies.
		if (AppRatingDialogFragment.shouldShow() && d().a("AppRatingDialogFragment") == null) {
			AppRatingDialogFragment.show(d());
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// Counted on every onCreate call, including recreation after a configuration change.
		CCMApplication.getSettingsManager().registerAppLaunch();

		initTitle(CCMApplication.getInstance().getString(R.string.app_name));
		ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_container);
		initAds(adContainer);
		keepScreenOn();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);

		final Intent first = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
		final Intent second = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// The system-preferences item stays visible if either Wi-Fi intent resolves and is hidden
		// only when neither does.
		if (first.resolveActivity(getPackageManager()) == null && second.resolveActivity(getPackageManager()) == null) {
			menu.findItem(R.id.action_system_preferences).setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case R.id.action_app_preferences:
				Analytics.sendEvent("Clicks", "Menu", "Preferences");
				startActivity(new Intent(this, CCMPreferenceActivity.class));
				return true;
			case R.id.action_db_manager:
				Analytics.sendEvent("Clicks", "Menu", "DBManager");
				startActivity(new Intent(this, DBManagerActivity.class));
				return true;
			case R.id.action_system_preferences:
				Analytics.sendEvent("Clicks", "Menu", "SystemSettings");
				Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
				// Before Android 8.0 the intent is pointed at an explicit phone-app class: the
				// older settings class below Jelly Bean, and the mobile network settings class
				// from Jelly Bean on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					String packageName = "com.android.phone";
					String className = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? "com.android.phone.Settings" : "com.android.phone.MobileNetworkSettings";
					intent.setComponent(new ComponentName(packageName, className));
				}
				// If that intent cannot be resolved, a main intent for the phone app's network
				// setting screen is tried instead.
				if (intent.resolveActivity(getPackageManager()) == null) {
					intent = new Intent(Intent.ACTION_MAIN);
					intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
				}
				if (intent.resolveActivity(getPackageManager()) != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
					} catch (Exception e) {
						Crashlytics.logException(new Exception("Error while opening system settings", e));
					}
				} else {
					// Reached only after the fallback intent, which always has a component set by
					// setClassName, so getComponent() is non-null in this message.
					Crashlytics.logException(
					    new RuntimeException("Cannot resolve activity for intent to open mobile network settings. Intent action: " + intent.getAction() + ". Intent component: "
					        + intent.getComponent().toString()));
				}
				return true;
			case R.id.action_export_image:
				Analytics.sendEvent("Clicks", "Menu", "ExportImage");
				checkStoragePermissionAndExport();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults)
	{
		// Any other code, or code 1 with a denied permission, goes to the superclass, so a denial
		// ends the export without a message here.
		if (code == 1 && PermissionUtils.allGranted(grantResults)) {
			exportMapImage();
		} else {
			super.onRequestPermissionsResult(code, permissions, grantResults);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Both dialog checks run on every resume, and their tag guards prevent duplicates.
		checkForUpdate();
		showRatingDialog();

		SettingsManager.MapProvider mapProvider = CCMApplication.getSettingsManager().getMapProvider();

		Fragment mapFragment = null;
		String tag = null;

		// Reuses the fragment registered under the provider's tag or makes a new one. The tag set
		// here is the one exportMapImage relies on.
		switch (mapProvider) {
			case OPEN_STREET_MAP:
				mapFragment = d().a("OSMFragment");
				if (mapFragment == null) {
					mapFragment = new OsmFragment();
				}
				tag = "OSMFragment";
				break;
			case GOOGLE_MAPS:
				mapFragment = d().a("GoogleMapsFragment");
				if (mapFragment == null) {
					mapFragment = new GoogleMapsFragment();
				}
				tag = "GoogleMapsFragment";
				break;
		}

		if (!mapFragment.I()) {
			FragmentTransaction transaction = d().a();
			// The map fragment is placed into map_container under its provider's tag.
			transaction.a(R.id.map_container, mapFragment, tag);
			transaction.a();
		}
	}
}
