/*
 * Lazily creates one CellDatabase and returns it on every call; context arguments after the first
 * are ignored.
 */
package com.beltarex.gsmfieldtestlib.database;

import android.content.Context;

public class DatabaseProvider {

	private static CellDatabase instance = null;
	
	public synchronized static CellDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new CellDatabase(context);
		}
		
		return instance;
	}
	
}
