/*
 * Lets the user browse the device's file tree and hand a chosen file, or just a folder, back to
 * the calling activity. onCreate reads an optional extension filter and a title from the launching
 * intent and wires the list to an adapter over the shared files list. It then opens external
 * storage if that is mounted, or the file system root otherwise. loadDirectory refills and sorts
 * that list and tells the adapter to redraw; a click on a folder descends into it, a click on a
 * file picks it, and the back key climbs to the parent. Every exit goes through finishSelection,
 * which packs the current folder path and the selected name into a FileSelection result with
 * RESULT_OK.
 */
package com.beltarex.gsmfieldtestlib.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.m;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.util.Analytics;
import com.beltarex.gsmfieldtestlib.util.FileSelection;
import com.beltarex.gsmfieldtestlib.util.FontUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileSelectorActivity extends m {

    /**
     * Entries of the folder being shown, in display order. The inner adapter reads this list
     * directly, and it is refilled only in loadDirectory, which notifies the adapter afterwards.
     */
    final ArrayList<File> files = new ArrayList<>();
    private File currentDir;
    private ListView fileList;
    /**
     * Name of the picked file, or null when only the current folder is returned; it is set just
     * before finishing.
     */
    private String selectedName = null;
    /**
     * Null when the intent gives no filter, in which case every entry is listed. Entries are
     * compared with the lower-case, dot-free text that getExtension returns, so "csv" matches
     * "Log.CSV" but "CSV" or ".csv" would not.
     */
    private List<String> filterExtensions;

    private void setUpFileList() {
        fileList = (ListView) findViewById(R.id.fs_list);
        FileListAdapter adapter = new FileListAdapter(R.layout.item_file_selector);
        fileList.setAdapter(adapter);
        fileList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < files.size()) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    loadDirectory(file);
                    updatePathLabel();
                    // Jumps back to the top of the newly loaded folder.
                    fileList.setSelection(0);
                } else {
                    // A file click ends the activity at once; the result path is the current
                    // folder and the name is this file's name.
                    selectedName = file.getName();
                    finishSelection(null);
                }
            }
        });
    }

    private void updatePathLabel() {
        TextView fname = (TextView) findViewById(R.id.fs_folder);
        String path = this.currentDir.getAbsolutePath();

        // If setting the text throws, the label is cleared instead of letting the error escape.
        try {
            fname.setText(path);
        } catch (Exception e) {
            fname.setText("");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is fully consumed here. On release it climbs one folder, or, at the root where
        // getParentFile is null, ends with the current folder. A long press ends at once with no
        // file name. All other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                File parent = currentDir.getParentFile();
                if (parent == null) {
                    finishSelection(null);
                } else {
                    loadDirectory(parent);
                    updatePathLabel();
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                // Clears any name so the result carries only the current folder path.
                selectedName = null;
                finishSelection(null);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selector);

        //get optional extension filter
        Intent intent = getIntent();
        // The filter is an optional String array extra; without it, filterExtensions stays null
        // and nothing is filtered.
        if (intent.hasExtra("FilterByExtension")) {
            String[] extensions = intent.getStringArrayExtra("FilterByExtension");
            filterExtensions = Arrays.asList(extensions);
        }

        // Must run before loadDirectory, which calls notifyDataSetChanged on the list's adapter
        // and would fail on a list that has no adapter yet.
        setUpFileList();

        // Falls back to the file system root when external storage is not mounted.
        File pathRoot = new File(File.separator);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pathRoot = Environment.getExternalStorageDirectory();
        }
        loadDirectory(pathRoot);
        updatePathLabel();

        //set title and its typeface
        TextView label_sm = (TextView) findViewById(R.id.fs_title);
        label_sm.setText(intent.getStringExtra("title"));
        label_sm.setTypeface(FontUtils.getTypeface());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackScreen("FileSelector");
    }

    /**
     * A null selection means: build one from the current folder and selectedName. The path always
     * gets a trailing slash, so "/storage/emulated/0" becomes "/storage/emulated/0/" while "/"
     * stays as it is. The result is stored under FileSelection's canonical class name, which the
     * caller must use as the extra key.
     */
    private void finishSelection(FileSelection selection) {
        if (selection == null) {
            String newFile = currentDir.getAbsolutePath();
            if (!newFile.endsWith("/")) newFile += "/";
            selection = new FileSelection(newFile, selectedName);
        }

        Intent resultData = new Intent();
        resultData.putExtra(FileSelection.class.getCanonicalName(), selection);
        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * Makes newCurrentDir current and rebuilds files from its entries. listFiles returns null for
     * an unreadable folder or a non-folder, which leaves the list empty. Folders always pass the
     * filter; regular files pass only when their extension is in filterExtensions.
     */
    private void loadDirectory(final File newCurrentDir) {
        this.currentDir = newCurrentDir;
        files.clear();

        File[] dirs = newCurrentDir.listFiles();
        if (dirs != null) {
            for (File file : dirs) {
                if (null == filterExtensions || !file.isFile() || filterExtensions.contains(getExtension(file.getName()))) {
                    files.add(file);
                }
            }
        }

        // directories first, then by name ignoring case
        Collections.sort(files, (o1, o2) -> {
            boolean isDir1 = o1.isDirectory();
            boolean isDir2 = o2.isDirectory();

            if (isDir1 && !isDir2) return -1;
            if (!isDir1 && isDir2) return 1;
            // Names are compared after lower-casing with the default locale, so "b.txt" sorts
            // after "A.txt".
            return o1.getName().toLowerCase(Locale.getDefault()).compareTo(o2.getName().toLowerCase(Locale.getDefault()));
        });

        // The adapter reads files directly, so this notification is what makes the new list
        // appear.
        BaseAdapter adapter = (BaseAdapter) fileList.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the text after the last dot, lower-cased, so "Log.CSV" gives "csv" and "a.tar.gz"
     * gives "gz". A name with no dot, or one ending in a dot, gives "".
     */
    @SuppressLint("DefaultLocale")
    private String getExtension(String fileName) {
        int pos = fileName.lastIndexOf(".");
        if (pos == -1) {
            return "";
        } else {
            return fileName.substring(pos + 1, fileName.length()).toLowerCase(Locale.getDefault());
        }
    }

    /**
     * Holds one row's child views and is kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
    }

    /**
     * Serves rows straight from the activity's files list; item ids are simply positions.
     */
    class FileListAdapter extends BaseAdapter {
        private final int layoutResId;

        FileListAdapter(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        /**
         * Walks the units from the largest index down, takes the first i with count >= 1024^i, and
         * rounds count / 1024^i. With at least two units, 1536 gives i = 1, round(1.5) = 2, so "2
         * " plus units[1]. A count of 0 fails even i = 0, because 1024^0 is 1, and falls through
         * to "0 " plus units[0]. Counts past the last unit stay in that unit.
         */
        String formatSize(long count) {
            final String[] units = getResources().getStringArray(R.array.size_units);
            for (int i = units.length - 1; i >= 0; i--) {
                if (count >= Math.pow(1024, i)) {
                    return (Math.round(count / Math.pow(1024, i))) + " " + units[i];
                }
            }
            return count + " " + units[0];
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated and its holder built only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(FileSelectorActivity.this).inflate(layoutResId, parent, false);
                vh = new ViewHolder();
                vh.icon = (ImageView) convertView.findViewById(R.id.fs_thumbnail);
                vh.nameView = (TextView) convertView.findViewById(R.id.fs_file_name);
                vh.sizeView = (TextView) convertView.findViewById(R.id.fs_file_size);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            File file = files.get(position);
            if (file.isDirectory()) {
                vh.icon.setImageResource(R.drawable.ic_folder);
            } else {
                vh.icon.setImageResource(R.drawable.ic_file);
            }

            vh.nameView.setText(file.getName());
            // The size view is optional in the row layout. When present, files show their
            // formatted length and folders hide it; both branches set visibility because rows are
            // reused between files and folders.
            if (vh.sizeView != null) {
                vh.sizeView.setTypeface(FontUtils.getTypeface());
                if (file.isFile()) {
                    vh.sizeView.setVisibility(View.VISIBLE);
                    vh.sizeView.setText(formatSize(file.length()));
                } else {
                    vh.sizeView.setVisibility(View.GONE);
                    vh.sizeView.setText("");
                }
            }

            return convertView;
        }
    }
}
