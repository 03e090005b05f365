/*
 * Exercises the file selector screen on a small folder tree that is built in the app cache and set
 * as external storage. Tests tap rows and send back key events, then read the listing, the folder
 * label and the result the screen finishes with.
 */
package com.beltarex.gsmfieldtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarex.gsmfieldtestlib.fileselector.FileSelectorParcelObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class FileSelectorTest extends AppTest {

	private File storage;
	private GSMFieldTestFileSelectorActivity activity;

	private void file(File dir, String name, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(new byte[size]);
		out.close();
	}

	/**
	 * The tree holds folders alpha and Beta, and files b.CSV (10 B), A.csv (1536 B), c.txt and
	 * x.clf (3 MiB), plus alpha/inner.csv (0 B). The screen opens filtered to csv and clf.
	 */
	private GSMFieldTestFileSelectorActivity open() throws Exception {
		storage = new File(app.getCacheDir(), "sdcard");
		new File(storage, "alpha").mkdirs();
		new File(storage, "Beta").mkdirs();
		file(storage, "b.CSV", 10);
		file(storage, "A.csv", 1536);
		file(storage, "c.txt", 10);
		file(storage, "x.clf", 3 * 1024 * 1024);
		file(new File(storage, "alpha"), "inner.csv", 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		Intent intent = new Intent(app, GSMFieldTestFileSelectorActivity.class)
				.putExtra("FilterByExtension", new String[] { "csv", "clf" }).putExtra("Title", "Pick one");
		activity = track(Robolectric.buildActivity(GSMFieldTestFileSelectorActivity.class, intent).setup()).get();
		return activity;
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.fs_listview);
	}

	private String names() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			names.append(((File) list().getAdapter().getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	private String row(int position, int id) {
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void tap(int position) {
		// The position also serves as the row ID, and no row view is passed for the click.
		list().performItemClick(null, position, position);
	}

	private void back(boolean longPress) {
		// A long press is sent as a key down flagged FLAG_LONG_PRESS; a short press is sent as a
		// plain key up.
		activity.dispatchKeyEvent(longPress
				? new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS)
				: new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private FileSelectorParcelObject result() {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The extra is keyed by the class's canonical name, the same key under which DbManagerTest
		// hands a pick to the database manager.
		return shadowOf(activity).getResultIntent().getParcelableExtra(FileSelectorParcelObject.class.getCanonicalName());
	}

	private String folder() {
		return ((TextView) activity.findViewById(R.id.fs_folder)).getText().toString();
	}

	@Test
	public void tappingAFileReturnsItsFolderAndName() throws Exception {
		open();
		assertEquals("Pick one", ((TextView) activity.findViewById(R.id.fs_title)).getText().toString());
		assertEquals("sdcard", folder());
		// Row 2 is A.csv, which follows the two folders.
		tap(2);
		FileSelectorParcelObject chosen = result();
		assertEquals(storage.getAbsolutePath() + "/", chosen.directory);
		assertEquals("A.csv", chosen.fileName);
	}

	@Test
	public void foldersComeFirstThenFilteredFilesByNameIgnoringCase() throws Exception {
		open();
		// c.txt is left out, and the extension filter ignores case. Folders come before files, and
		// each group is sorted by name ignoring case. 1536 bytes shows as 2 KB, so sizes are
		// rounded to a whole number in their unit; folder rows hide the size.
		assertEquals("alpha Beta A.csv b.CSV x.clf", names());
		assertEquals("2 KB", row(2, R.id.fs_filesize));
		assertEquals("10 B", row(3, R.id.fs_filesize));
		assertEquals("3 MB", row(4, R.id.fs_filesize));
		assertEquals(View.GONE, list().getAdapter().getView(0, null, list()).findViewById(R.id.fs_filesize).getVisibility());
	}

	@Test
	public void foldersOpenAndBackGoesUp() throws Exception {
		open();
		tap(0);
		assertEquals("alpha", folder());
		assertEquals("inner.csv", names());
		assertEquals("0 B", row(0, R.id.fs_filesize));
		// A short back inside a subfolder goes up one level instead of finishing.
		back(false);
		assertEquals("sdcard", folder());
		assertEquals(false, activity.isFinishing());
	}

	@Test
	public void backAtTheRootOrALongBackReturnsTheFolderWithoutAFile() throws Exception {
		open();
		// A long back finishes at once with the current folder and no file name.
		back(true);
		FileSelectorParcelObject chosen = result();
		assertEquals(storage.getAbsolutePath() + "/", chosen.directory);
		assertNull(chosen.fileName);

		open();
		// Short backs keep climbing past the storage folder up to the filesystem root. The next
		// back then finishes with directory "/".
		while (!activity.isFinishing()) {
			back(false);
		}
		chosen = result();
		assertEquals("/", chosen.directory);
		assertNull(chosen.fileName);
	}
}
