/*
 * Parcelable.Creator for FileSelectorParcelObject. The untyped interface methods delegate to typed
 * helpers, which rebuild the object through its Parcel constructor or allocate typed arrays.
 */
package com.beltarex.gsmfieldtestlib.fileselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator fuer FileSelectorParcelObject.
 */
final class FileSelectorParcelObjectCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newArrayOf(size);
	}

	public FileSelectorParcelObject readFromParcel(Parcel in) {
		return new FileSelectorParcelObject(in);
	}

	public FileSelectorParcelObject[] newArrayOf(int size) {
		return new FileSelectorParcelObject[size];
	}
}
