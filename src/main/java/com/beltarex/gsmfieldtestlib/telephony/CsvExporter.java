/*
 * Writes a list of MeasurementPoint records as a semicolon-separated file in the export folder on
 * external storage, then reports the outcome in a dialog. The header and every row are built in
 * one StringBuilder and written in a single call. Any exception during folder creation, formatting
 * or writing ends in the not-saved dialog. Colors use ColorUtil.signalToColor with the user's
 * color scheme, and cell ids and network names come from CellNetworkUtils.
 */
package com.beltarex.gsmfieldtestlib.telephony;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import com.beltarex.gsmfieldtestlib.StringResources;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.LinkedList;

public final class CsvExporter {

	public static void exportCsv(final LinkedList cells, Context context) {
		// A null list returns silently, with no file and no dialog.
		if (cells != null) {
			final File exportDir = Environment.getExternalStorageDirectory();
			if (exportDir.canWrite()) {
				try {
					String exportFolderName = AppSettings.getExportFolder(context);
					boolean isBadSignalPositive = AppSettings.usesReversedColorScheme(context);
					// mkdir creates only the last folder level. If the folder is still missing,
					// opening the writer throws and the failure dialog is shown.
					final File file = new File(exportDir.getPath() + "/" + exportFolderName);

					if (!file.exists()) {
						file.mkdir();
					}
					// Names have minute resolution and the writer does not append, so a second
					// export within the same minute replaces the first.
					final String fileName = "gsm-field-test_"
							+ DateFormat.format("yyyy-MM-dd_kk-mm", new Date())
							+ ".csv";

					final File log = new File(file, fileName);

					final FileWriter mFileWriter = new FileWriter(log, false);
					final BufferedWriter out = new BufferedWriter(mFileWriter);
					final StringBuilder sb = new StringBuilder();
					// Every row, like the header, ends with a semicolon before the newline.
					sb.append("Time;Latitude;Longitude;Accuracy;Cell ID;LAC/TAC;MCC;MNC;Color;RSSI;Type;\n");

					for (final MeasurementPoint cell : (LinkedList<MeasurementPoint>) cells) {
						final long time = cell.getTimestamp();
						final double lat = cell.getLatitude();
						final double lon = cell.getLongitude();
						final int acc = cell.getAccuracy();

						final int networkType = cell.getNetworkType();
						final String networkTypeName = CellNetworkUtils.getNetworkTypeName(networkType);
						// the cell id is always written in decimal form
						final String sCid = CellNetworkUtils.formatCellIdentity(cell.getCellId(), CellNetworkUtils
								.getNetworkFamilyCode(networkType), false);

						final String sLac = Integer.toString(cell.getAreaCode());
						// Written as #rrggbb with alpha masked off, unlike the aabbggrr form used
						// in the KML export.
						final String sColor = String.format("#%06x", 0xFFFFFF & ColorUtil.signalToColor(cell.getHue(),
								isBadSignalPositive));
						final int rssi = cell.getRssi();
						// The first three digits become the MCC and the rest the MNC, so 310260
						// gives 310 and 260. A code shorter than three digits leaves both fields
						// empty.
						final String sOperator = Integer.toString(cell.getOperatorCode());
						String sMcc = "";
						String sMnc = "";
						if (sOperator != null) {
							if (sOperator.length() >= 3) {
								sMcc = sOperator.substring(0, 3);
							}
							if (sOperator.length() > 3) {
								sMnc = sOperator.substring(3);
							}
						}

						// Formats the time in local time on a 24-hour clock, where kk runs from 1
						// to 24.
						sb.append(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(time)).toString());
						sb.append(";");
						sb.append(lat);
						sb.append(";");
						sb.append(lon);
						sb.append(";");
						sb.append(acc);
						sb.append(";");
						sb.append(sCid);
						sb.append(";");
						sb.append(sLac);
						sb.append(";");
						sb.append(sMcc);
						sb.append(";");
						sb.append(sMnc);
						sb.append(";");
						sb.append(sColor);
						sb.append(";");
						sb.append(rssi);
						sb.append(";");
						sb.append(networkTypeName);
						sb.append(";");
						sb.append("\n");
					}

					out.write(sb.toString());
					out.flush();
					out.close();
					// Reached only after the writer is closed, so the shown path refers to a
					// finished file.
					showCsvSavedDialog(context, log.getPath());
				} catch (Exception e) {
					showCsvNotSavedDialog(context);
				}
			} else {
				showCsvNotSavedDialog(context);
			}
		}
	}

	/**
	 * Both dialogs have only a positive button with no listener, which just dismisses them.
	 */
	private static void showCsvSavedDialog(final Context context, String filePath) {
		final String message = context.getString(StringResources.dialog_log_saved_title, filePath);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message).setPositiveButton(StringResources.dialog_yes, null);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static void showCsvNotSavedDialog(final Context context) {
		final String message = context.getString(StringResources.dialog_log_not_saved);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message).setPositiveButton(StringResources.dialog_yes, null);
		final AlertDialog dialog = builder.create();
		dialog.show();

	}

}
