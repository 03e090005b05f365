/*
 * Receives the bitmap requested by MapImageSaver.saveMapSnapshot, writes it as a PNG into the
 * export folder, and reports through MapImageSaver's dialogs. It repeats the folder and naming
 * steps of saveMapView, so both map types produce files named the same way.
 */
package com.beltarex.gsmfieldtestlib.telephony;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import com.google.android.gms.maps.GoogleMap;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

final class SnapshotSaver implements GoogleMap.SnapshotReadyCallback {
	
	final Activity activity;

	SnapshotSaver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		// The folder setting is read before the writability check, so it is fetched even when the
		// save fails.
		final String exportFolderName = AppSettings.getExportFolder(activity);
		final File exportDir = Environment.getExternalStorageDirectory();
		if (exportDir.canWrite()) {
			try {
				final File file = new File(exportDir.getPath() + "/" + exportFolderName);
				if (!file.exists()) {
					file.mkdir();
				}
				final String fileName = "gsm-field-test_"
						+ DateFormat.format("yyyy-MM-dd_kk-mm", new Date()) + ".png";

				final File img = new File(file, fileName);
				// An existing file with the same minute-based name is truncated and replaced.
				final FileOutputStream fos = new FileOutputStream(img);

				// The callback's bitmap is compressed straight into the file, with no copy made
				// first.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
				MapImageSaver.showImageSavedDialog(activity, img.getPath());
			} catch (Exception e) {
				MapImageSaver.showImageNotSavedDialog(activity);
			}
		} else {
			MapImageSaver.showImageNotSavedDialog(activity);
		}
	}

}
