/*
 * Stores signal measurements and imported cell locations in two SQLite tables: insertRecord and
 * loadRecords write and read MeasurementPoint rows, while insertLocations, clearTable and
 * loadLocations manage bulk location data that loadLocations returns grouped by position. Each
 * method opens the database, does its work and closes it, and all are synchronized on the helper,
 * so calls from different threads on one instance run one at a time.
 */
package com.beltarex.gsmfieldtestlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltarex.gsmfieldtestlib.model.MeasurementPoint;
import com.beltarex.gsmfieldtestlib.model.SignalGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class CellDatabase extends SQLiteOpenHelper {

	public CellDatabase(Context context) {
		// Schema version 4; raising it runs onUpgrade.
		super(context, "database.db", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Records (_id INTEGER PRIMARY KEY, time INTEGER, lat INTEGER, lon INTEGER, accuracy INTEGER, hue INTEGER, rssi INTEGER, raw_cid INTEGER, area_code INTEGER, operator_numeric INTEGER, network_type INTEGER)");
		db.execSQL("CREATE TABLE Locations (_id INTEGER PRIMARY KEY, l_op_numeric TEXT, l_cid INTEGER, l_latitude REAL, l_longitude REAL, l_cell_data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and rebuilds them, so stored records and imported
		// locations are lost.
		db.execSQL("DROP TABLE IF EXISTS Records");
		db.execSQL("DROP TABLE IF EXISTS Locations");
		onCreate(db);
	}
	
	public synchronized void insertRecord(MeasurementPoint point) {
		ContentValues values = new ContentValues();
		values.put("time", point.getTimestamp());
		values.put("lat", point.getLatitude());
		values.put("lon", point.getLongitude());
		values.put("accuracy", point.getAccuracy());
		values.put("hue", point.getHue());
		values.put("rssi", point.getRssi());
		values.put("raw_cid", point.getCellId());
		values.put("area_code", point.getAreaCode());
		values.put("operator_numeric", point.getOperatorCode());
		values.put("network_type", point.getNetworkType());
		
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			db.insert("Records", null, values);
			db.close();
		}
	}
	
	public synchronized LinkedList loadRecords() {
		LinkedList result = new LinkedList();
		
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			// The column order here fixes the cursor indexes read below, which follow the
			// MeasurementPoint constructor order.
			Cursor cursor = db.query("Records", new String[] { "time", "lat", "lon", "accuracy", "hue", "rssi", "raw_cid", "area_code", "operator_numeric", "network_type" }, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while(cursor.moveToNext()) {
					MeasurementPoint point = new MeasurementPoint(
							cursor.getLong(0),
							cursor.getDouble(1),
							cursor.getDouble(2),
							cursor.getInt(3),
							cursor.getInt(4),
							cursor.getInt(5),
							cursor.getInt(6),
							cursor.getInt(7),
							cursor.getInt(8),
							cursor.getInt(9)
						);
					
					result.add(point);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		} else {
			// A null return, rather than an empty list, signals that the database could not be
			// opened.
			result = null;
		}
		
		return result;
	}
	
	public synchronized int countRows(String table) {
		int result = 0;
		
		SQLiteDatabase db = getReadableDatabase();
		// The table name is placed directly in the SQL, so callers pass a table that exists, such
		// as Records or Locations.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		cursor.moveToFirst();
		result = cursor.getInt(0);
		cursor.close();
		db.close();
		
		return result;
	}
	
	public synchronized void insertLocations(ArrayList entries) {
		if (entries != null) {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				// One transaction around the whole batch commits all entries together; each entry
				// uses Locations column names as keys.
				db.beginTransaction();
				
				Iterator it = entries.iterator();
				while(it.hasNext()) {
					ContentValues entry = (ContentValues)it.next();
					db.insert("Locations", null, entry);
				}
				
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
			}
		}
	}
	
	public synchronized void clearTable(String table) {
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			db.execSQL("DELETE FROM " + table);
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}
	
	public synchronized LinkedList loadLocations(double latMax, double lonMax, double latMin, double lonMin, int limit) {
		LinkedList result = new LinkedList();
		
		SQLiteDatabase db = getReadableDatabase();
		if (db != null) {
			// Bounds are exclusive on every side, and ordering by latitude then longitude puts
			// rows with equal coordinates next to each other, which the grouping below relies on.
			Cursor cursor = db.query(
				"Locations",
				new String[] { "l_latitude", "l_longitude", "l_cid", "l_op_numeric", "l_cell_data" },
				"l_latitude > ? AND l_latitude < ? AND l_longitude > ? AND l_longitude < ?",
				new String[] { Double.toString(latMin), Double.toString(latMax), Double.toString(lonMin), Double.toString(lonMax) },
				null,
				null,
				"l_latitude, l_longitude"
			);
			
			if (cursor != null && cursor.getCount() > 0) {
				// The limit caps groups, not rows, and is checked after each row is fetched. For
				// example, rows at (1,2) cid 10, (1,2) cid 11 and (1,3) cid 12 give one group
				// holding only cid 10 with limit 1, and groups {10, 11} and {12} with limit 2.
				while(cursor.moveToNext() && result.size() < limit) {
					int cid = cursor.getInt(2);
					String cellData = cursor.getString(4);
					double latitude = cursor.getDouble(0);
					double longitude = cursor.getDouble(1);
					
					SignalGroup group = null;
					
					if (result.size() > 0) {
						group = (SignalGroup)result.getLast();
					}
					
					// A row joins the last group only when both coordinates equal its position.
					// Otherwise it starts a new group.
					if (group != null && group.getLatitude() == latitude && group.getLongitude() == longitude) {
						group.addId(cid);
					} else {
						// A new group keeps the cell data of its first row; later rows at the same
						// spot add only their cell id.
						group = new SignalGroup(cid, cellData, latitude, longitude);
						result.add(group);
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			
			db.close();
		} else {
			result = null;
		}
		
		return result;
	}
}
