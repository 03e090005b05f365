/*
 * Saves the visible map as a PNG in the export folder, for either of two map widgets. For a Google
 * map the bitmap arrives later through GoogleMap.snapshot, and SnapshotSaver writes the file and
 * reports through the package-private dialogs here. For an osmdroid MapView the image is copied
 * from the view's drawing cache and written immediately. Both paths use the same timestamped file
 * name with minute resolution.
 */
package com.beltarex.gsmfieldtestlib.telephony;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import com.beltarex.gsmfieldtestlib.StringResources;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.osmdroid.views.MapView;

public final class MapImageSaver {

	public static void saveMapSnapshot(com.google.android.gms.maps.GoogleMap googleMap, final Activity activity) {
		// A null map shows the failure dialog right away without requesting a snapshot.
		if (googleMap != null) {
			googleMap.snapshot(new SnapshotSaver(activity));
		} else {
			showImageNotSavedDialog(activity);
		}
	}

	public static void saveMapView(MapView mapView, final Activity activity) {
		final File exportDir = Environment.getExternalStorageDirectory();
		if (exportDir.canWrite()) {
			try {
				final String exportFolderName = AppSettings.getExportFolder(activity);
				final File file = new File(exportDir.getPath() + "/" + exportFolderName);
				if (!file.exists()) {
					file.mkdir();
				}
				final String fileName = "gsm-field-test_"
						+ DateFormat.format("yyyy-MM-dd_kk-mm", new Date()) + ".png";

				final File img = new File(file, fileName);
				// FileOutputStream truncates an existing file, so a second image within the same
				// minute replaces the first.
				final FileOutputStream fos = new FileOutputStream(img);

				mapView.setDrawingCacheEnabled(true);
				mapView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				// The cached bitmap is copied before the cache is disabled, because disabling the
				// cache releases the cached image.
				final Bitmap bitmap = Bitmap.createBitmap(mapView.getDrawingCache());
				mapView.setDrawingCacheEnabled(false);
				// PNG is lossless, so the quality value 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
				showImageSavedDialog(activity, img.getPath());
			} catch (Exception e) {
				showImageNotSavedDialog(activity);
				e.printStackTrace();
			}
		} else {
			showImageNotSavedDialog(activity);
		}

	}

	/**
	 * Package-private so SnapshotSaver can report through the same dialogs.
	 */
	static void showImageSavedDialog(final Activity activity, String filePath) {
		final String message = activity.getString(StringResources.dialog_map_image_saved_title, filePath);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(message).setPositiveButton(StringResources.dialog_yes, null);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	static void showImageNotSavedDialog(final Activity activity) {
		final String message = activity.getString(StringResources.dialog_map_image_not_saved);
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setPositiveButton(StringResources.dialog_yes, null);
		final AlertDialog dialog = builder.create();
		dialog.show();

	}

}
