/*
 * Lets the user browse the file system and returns a directory path, plus an optional file name,
 * to the calling activity. The activity owns the state shared with the adapter and click listener:
 * entries, listView, selectedName and currentDirectory. navigateTo rebuilds entries and notifies
 * the list's adapter, so initListView must run before the first navigateTo. The back key climbs to
 * the parent directory, and at the root or on a long press the activity finishes. The result is
 * stored as an intent extra keyed by FileSelectorParcelObject's canonical class name.
 */
package com.beltarex.gsmfieldtestlib.fileselector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarex.gsmfieldtestlib.IdResources;
import com.beltarex.gsmfieldtestlib.LayoutIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A simple file system browser component for Android.
 */
public class FileSelectorActivity extends ActionBarActivity {

	/**
	 * Null means no filter. Entries are compared with getExtension output, which is lower-cased
	 * and has no dot, so filter values must also be lower-case and dotless, for example "csv".
	 */
	private List filterExtensions;

	/**
	 * Holds File objects for the current directory, already filtered and sorted. The list is
	 * cleared and refilled on every navigateTo.
	 */
	ArrayList entries = new ArrayList();

	private File currentDirectory = null;

	ListView listView = null;
	/**
	 * Name of the chosen file. It stays null when the result is just a directory.
	 */
	String selectedName = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds.activity_fileselector);

		Intent intent = getIntent();

		// is filter extension set?
		if (intent.hasExtra("FilterByExtension")) {
			filterExtensions = Arrays.asList(intent.getStringArrayExtra("FilterByExtension"));
		}

		initListView();

		// Falls back to the root directory when external storage is not mounted.
		File defaultDir = new File("/");
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			defaultDir = Environment.getExternalStorageDirectory();
		}

		navigateTo(defaultDir);
		updateFolderTitle();

		TextView title = (TextView) findViewById(IdResources.fs_title);
		title.setText(intent.getStringExtra("Title"));
	}

	/**
	 * Back-Button verarbeiten.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event is consumed, so the default back handling never runs here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				// Acting on key release means one press moves up exactly one level.
				File parentDir = currentDirectory.getParentFile();
				// getParentFile is null only at the root, so a back press at the root returns the
				// root as the result.
				if (parentDir == null) {
					finishWithResult(null);
				} else {
					navigateTo(parentDir);
					updateFolderTitle();
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& (event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
				// A long press returns just the current directory, with no file name.
				selectedName = null;
				finishWithResult(null);
			}

			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Ordnernamen setzen.
	 */
	void updateFolderTitle() {
		TextView txtTitleFolder = (TextView) findViewById(IdResources.fs_folder);
		txtTitleFolder.setText(currentDirectory.getName());
	}

	/**
	 * Listview (Komponente) aufsetzen.
	 */
	private void initListView() {
		listView = (ListView) findViewById(IdResources.fs_listview);

		FileListAdapter adapter = new FileListAdapter(this, this, LayoutIds.fileselector_list_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	/**
	 * Zurueck zur aufrufenden Activity.
	 */
	void finishWithResult(FileSelectorParcelObject fsPar) {
		if (fsPar == null) {
			String resultPath = currentDirectory.getAbsolutePath();
			// Adds a trailing slash so the caller can append selectedName directly. For example,
			// "/sdcard" becomes "/sdcard/", while the root "/" is left unchanged.
			if (!resultPath.endsWith("/")) {
				resultPath += "/";
			}
			fsPar = new FileSelectorParcelObject(resultPath, selectedName);
		}

		// Result zurueckgeben
		Intent returnIntent = new Intent();
		returnIntent.putExtra(FileSelectorParcelObject.class.getCanonicalName(), fsPar);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Dateiordner waehlen.
	 * 
	 * @param aDirectory
	 */
	void navigateTo(File aDirectory) {
		this.currentDirectory = aDirectory;

		entries.clear();

		// listFiles returns null for unreadable paths or non-directories, and then the list stays
		// empty.
		File[] files = aDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only files are filtered. Directories are always listed so the user can still
				// navigate into them.
				if (filterExtensions != null && file.isFile()) {
					String ext = getExtension(file.getName());
					if (filterExtensions.contains(ext) == false) {
						continue; // do not add to list when not in filter
					}
				}
				entries.add(file);
			}
		}

		// The sort finishes before the adapter is notified, so rows appear already ordered.
		Collections.sort(entries, new FileComparator(this));

		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@SuppressLint("DefaultLocale")
	private String getExtension(String filename) {
		// lastIndexOf uses the final dot. "Data.TAR.GZ" gives "gz", "README" gives "", and "name."
		// gives an empty string.
		int dotIndex = filename.lastIndexOf(".");
		String extension;
		if (dotIndex == -1) { // ohne Endung?
			extension = "";
		} else {
			extension = filename.substring(dotIndex + 1, filename.length()).toLowerCase(Locale.getDefault());
		}
		return extension;
	}
}
