package com.beltarex.gsmfieldtestlib.fileselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the file selector: the chosen folder and, if a file was picked, its name.
 */
public class FileSelectorParcelObject implements Parcelable {

	public static final Parcelable.Creator CREATOR = new FileSelectorParcelObjectCreator();

	public final String directory;
	public final String fileName;

	public FileSelectorParcelObject(String directory, String fileName) {
		this.directory = directory;
		this.fileName = fileName;
	}

	FileSelectorParcelObject(Parcel in) {
		directory = in.readString();
		fileName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(directory);
		dest.writeString(fileName);
	}
}
