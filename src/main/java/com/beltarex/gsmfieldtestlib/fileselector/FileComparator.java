/*
 * Orders File entries for the selector list, putting directories before files and then sorting by
 * name in lower case under the default locale. The raw compare casts both arguments to File, so
 * any other element type throws ClassCastException.
 */
package com.beltarex.gsmfieldtestlib.fileselector;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sortierung von Ordnern und Dateien: Ordner zuerst, dann nach Namen.
 */
class FileComparator implements Comparator {
	final FileSelectorActivity activity;

	FileComparator(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareFiles((File) object1, (File) object2);
	}

	public int compareFiles(File f1, File f2) {
		boolean f1Dir = f1.isDirectory();
		boolean f2Dir = f2.isDirectory();

		if (f1Dir && !f2Dir) {
			return -1;
		} else if (!f1Dir && f2Dir) {
			return 1;
		} else {
			// Both names are lower-cased first, so "Zeta" and "alpha" compare as "zeta" and
			// "alpha", and "alpha" sorts first.
			return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault()));
		}
	}
}
