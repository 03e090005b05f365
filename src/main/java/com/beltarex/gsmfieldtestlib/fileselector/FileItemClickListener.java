/*
 * Handles taps on the selector list. A directory tap reloads the shared entries, refreshes the
 * folder label and scrolls to the top. A file tap stores the file's name and ends the activity.
 */
package com.beltarex.gsmfieldtestlib.fileselector;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Reagiert bei Klick auf ListItem.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileSelectorActivity activity;

	FileItemClickListener(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Ignores positions past the end of entries, such as a tap on a row outside the entry
		// list.
		if (position < activity.entries.size()) {
			File clickedFile = (File) activity.entries.get(position);

			if (clickedFile.isDirectory()) {
				activity.navigateTo(clickedFile);
				activity.updateFolderTitle();
				activity.listView.setSelection(0);
			} else {
				// Fertig
				activity.selectedName = clickedFile.getName();
				// Passing null makes finishWithResult build the result from the current directory
				// and the selectedName that was just set.
				activity.finishWithResult(null);
			}
		}
	}
}
