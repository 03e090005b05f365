/*
 * Renders the activity's shared entries list as rows and reads that list directly, so a
 * notifyDataSetChanged call after navigateTo is enough to refresh the view. Each row shows a
 * folder or file icon and the name. For regular files it also shows a size, scaled to the largest
 * fitting unit from a string-array resource.
 */
package com.beltarex.gsmfieldtestlib.fileselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarex.gsmfieldtestlib.ArrayResources;
import com.beltarex.gsmfieldtestlib.DrawableRes;
import com.beltarex.gsmfieldtestlib.IdResources;

import java.io.File;

/**
 * Darstellung der Listitems fuer die Ordner und Dateien.
 */
class FileListAdapter extends BaseAdapter {
	final FileSelectorActivity activity;

	private Context context;

	private int itemLayoutId;

	public FileListAdapter(FileSelectorActivity activity, Context context, int itemLayoutId) {
		this.activity = activity;
		this.context = context;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return activity.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions, because the entries carry no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		File file = (File) activity.entries.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(itemLayoutId, parent, false);
		ImageView thumbnailView = (ImageView) v.findViewById(IdResources.fs_thumbnail);
		if (file.isDirectory()) {
			thumbnailView.setImageResource(DrawableRes.ic_folder);
		} else {
			thumbnailView.setImageResource(DrawableRes.ic_file);
		}

		TextView labelView = (TextView) v.findViewById(IdResources.fs_filename);
		labelView.setText(file.getName());

		TextView labelViewFileSize = (TextView) v.findViewById(IdResources.fs_filesize);
		// The size label is optional in the item layout, so layouts without fs_filesize still
		// work.
		if (labelViewFileSize != null) {
			if (file.isFile()) {
				long fileLength = file.length();
				labelViewFileSize.setText(formatSize(fileLength));
			} else {
				// Directories show no size at all. The label is hidden and cleared rather than set
				// to zero.
				labelViewFileSize.setVisibility(View.GONE);
				labelViewFileSize.setText("");
			}
		}

		return v;
	}

	/**
	 * Dateigroesse formatieren
	 * 
	 * @param size Dateigroesse in Bytes
	 */
	String formatSize(long size) {
		// Walks from the largest unit down and picks the first index i where size >= 1024^i, then
		// divides and rounds. For 1536 bytes with at least two units, i=1 matches, 1536/1024=1.5
		// rounds to 2, and the result is "2 " plus units[1]. For 0 bytes, no index matches because
		// 1024^0 is 1, so the fallback at the end gives "0 " plus units[0].
		String[] units = activity.getResources().getStringArray(ArrayResources.size_units);
		for (int i = units.length - 1; i >= 0; i--) {
			if (size >= Math.pow(1024, i)) {
				// Math.round on a double yields a long, so the result has no decimals. For
				// example, 1023 bytes at i=0 stays "1023".
				return Math.round(size / Math.pow(1024, i)) + " " + units[i];
			}
		}
		return size + " " + units[0];
	}
}
