/*
 * Writes the measurement points as a KML document in the export folder, with one shared icon style
 * per distinct color and one numbered placemark per point, then shows a saved or not-saved dialog.
 * Styles and placemarks are collected in separate buffers during a single pass and written styles
 * first. This order means every placemark's styleUrl points to a style defined above it.
 * appendStyle and appendPlacemark both derive the id through ColorUtil.hexColor from the same
 * signalToColor result, which keeps style ids and references identical.
 */
package com.beltarex.gsmfieldtestlib.telephony;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import com.beltarex.gsmfieldtestlib.StringResources;
import com.beltarex.gsmfieldtestlib.marker.MarkerFactory;
import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.settings.AppSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public final class KmlExporter {

	/**
	 * Unlike the CSV export, a null list still produces a file holding an empty document.
	 */
	public static void exportKml(final LinkedList cells, Context context) {
		final File exportDir = Environment.getExternalStorageDirectory();
		if (exportDir.canWrite()) {
			try {
				final String exportFolderName = AppSettings.getExportFolder(context);
				final File file = new File(exportDir.getPath() + "/" + exportFolderName);
				if (!file.exists()) {
					file.mkdir();
				}
				// Uses the same minute-resolution name as the CSV export with a .kml suffix. A
				// second export within the same minute overwrites the file.
				final String fileName = "gsm-field-test_"
						+ DateFormat.format("yyyy-MM-dd_kk-mm", new Date())
						+ ".kml";

				final File log = new File(file, fileName);

				final FileWriter mFileWriter = new FileWriter(log, false);
				final BufferedWriter out = new BufferedWriter(mFileWriter);

				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n"
						+ "<kml xmlns=\"http://www.opengis.net/kml/2.2\">" + "\n" + "<Document>" + "\n");

				// The document name is the file name itself.
				out.write("	<name>" + fileName + "</name>" + "\n");
				final StringBuilder styles = new StringBuilder();
				final StringBuilder placemarks = new StringBuilder();
				// Holds boxed color ints in first-seen order, so each style is emitted once, in
				// the order its color first appears.
				final LinkedHashSet usedColors = new LinkedHashSet();

				if (cells != null) {
					final boolean isBadSignalPositive = AppSettings.usesReversedColorScheme(context);
					// Placemark names count up from 1 in list order.
					int index = 1;
					for (final MeasurementPoint c : (LinkedList<MeasurementPoint>) cells) {

						// The color is derived twice per point, here and in appendPlacemark. Both
						// calls must use the same scheme flag so that the styleUrl matches a style
						// id.
						final int color = ColorUtil.signalToColor(c.getHue(), isBadSignalPositive);
						if (!usedColors.contains(color)) {
							appendStyle(styles, color);
							usedColors.add(color);
						}
						appendPlacemark(placemarks, c, index++, isBadSignalPositive, context);
					}
				}

				out.write(styles.toString());
				out.write(placemarks.toString());
				out.write("</Document>" + "\n" + "</kml>");
				out.flush();
				out.close();
				// Shown only after the writer has been flushed and closed.
				showKmlSavedDialog(context, log.getPath());
			} catch (Exception e) {
				showKmlNotSavedDialog(context);
			}
		} else {
			showKmlNotSavedDialog(context);
		}

	}

	/**
	 * Emits a style whose id is color_ followed by the KML hex color, for example color_ff0080ff.
	 * The same hex tints a fixed icon image scaled to 1.2.
	 */
	private static void appendStyle(final StringBuilder styles, final int color) {
		final String hex = ColorUtil.hexColor(color);
		styles.append("	<Style id=\"");
		styles.append("color_");
		styles.append(hex);
		styles.append("\">");
		styles.append("\n");
		styles.append("		<IconStyle>");
		styles.append("\n");
		styles.append("			<scale>");
		styles.append("1.2");
		styles.append("</scale>");
		styles.append("\n");
		styles.append("			<color>");
		styles.append(hex);
		styles.append("</color>");
		styles.append("\n");
		styles.append("			<Icon>");
		styles.append("\n");
		styles.append("				<href>");
		styles.append("http://www.gstatic.com/mapspro/images/stock/959-wht-circle-blank.png");
		styles.append("</href>");
		styles.append("\n");
		styles.append("			</Icon>");
		styles.append("\n");
		styles.append("		</IconStyle>");
		styles.append("\n");
		styles.append("	</Style>");
		styles.append("\n");
	}

	private static void appendPlacemark(final StringBuilder placemarks, final MeasurementPoint c, final int index,
			final boolean isBadSignalPositive, final Context context) {
		final double lat = c.getLatitude();
		final double lon = c.getLongitude();
		final String hex = ColorUtil.hexColor(ColorUtil.signalToColor(c.getHue(), isBadSignalPositive));
		placemarks.append("	<Placemark>");
		placemarks.append("\n");
		placemarks.append("		<styleUrl>#");
		placemarks.append("color_");
		placemarks.append(hex);
		placemarks.append("</styleUrl>");
		placemarks.append("\n");
		placemarks.append("		<name>");
		placemarks.append(index);
		placemarks.append("</name>");
		placemarks.append("\n");

		// CDATA keeps the signal label and cell description from being parsed as XML markup.
		placemarks.append("		<description><![CDATA[RSSI: ");
		placemarks.append(MarkerFactory.signalLabel(c));
		placemarks.append(" ");
		placemarks.append("\n");
		placemarks.append(MarkerFactory.cellDescription(c, context));
		placemarks.append("]]>");
		placemarks.append("</description>");
		placemarks.append("\n");
		placemarks.append("		<Point>");
		placemarks.append("\n");
		// KML expects longitude before latitude, followed by an altitude, which is always 0.0
		// here.
		placemarks.append("			<coordinates>");
		placemarks.append(Double.toString(lon));
		placemarks.append(",");
		placemarks.append(Double.toString(lat));
		placemarks.append(",0.0");
		placemarks.append("</coordinates>");
		placemarks.append("\n");
		placemarks.append("		</Point>");
		placemarks.append("\n");
		placemarks.append("	</Placemark>");
		placemarks.append("\n");
	}

	/**
	 * Both dialogs close through a button with no listener.
	 */
	private static void showKmlSavedDialog(final Context context, String filePath) {
		final String message = context.getString(StringResources.dialog_kml_saved_title, filePath);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message).setPositiveButton(StringResources.dialog_yes, null);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static void showKmlNotSavedDialog(final Context context) {
		final String message = context.getString(StringResources.dialog_kml_not_saved);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message).setPositiveButton(StringResources.dialog_yes, null);
		final AlertDialog dialog = builder.create();
		dialog.show();

	}

}
