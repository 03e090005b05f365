/*
 * Reads semicolon-separated cell location files: countLines and hasHexCellIds scan the file
 * beforehand, then each line becomes a ContentValues row for the Locations table through
 * parseLocation or parseHexLocation, depending on whether cell ids are written in hexadecimal.
 */
package com.beltarex.gsmfieldtestlib.importer;

import android.content.ContentValues;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public final class CsvParser {

	// Checks the first 30 data lines after the header for a cell id that is not decimal.
	public static boolean hasHexCellIds(File file) throws IOException {
		boolean result = false;
		
		BufferedReader reader = new BufferedReader(new FileReader(file));
		
		// The first line is read and discarded as a header.
		String line = reader.readLine();
		
		int counter = 0;
		
		// Lines starting with // are skipped without counting; other lines count even when they
		// have fewer than eight fields.
		while((line = reader.readLine()) != null && counter < 30) {
			if (!line.startsWith("//")) {
				String[] parts = line.split(";");
				if (parts.length >= 8) {
					try {
						Integer.parseInt(parts[1]);
					} catch (NumberFormatException e) {
						reader.close();
						return true;
					}
				}
				
				counter++;
			}
		}
		
		reader.close();
		
		return result;
	}
	
	/**
	 * Field 0 is the operator code, 1 the cell id, 4 and 5 latitude and longitude, 7 the cell
	 * data; a line with fewer than eight fields or any unparsable number yields null.
	 */
	public static ContentValues parseLocation(String line) {
		ContentValues values = null;
		
		String[] parts = line.split(";");
		if (parts.length >= 8) {
			try {
				int cid = Integer.parseInt(parts[1]);
				int opNumeric = Integer.parseInt(parts[0]);
				double latitude = Double.parseDouble(parts[4]);
				double longitude = Double.parseDouble(parts[5]);
				String cellData = parts[7];
				
				values = new ContentValues();
				values.put("l_cid", cid);
				values.put("l_op_numeric", opNumeric);
				values.put("l_cell_data", cellData);
				values.put("l_latitude", latitude);
				values.put("l_longitude", longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return values;
	}
	
	public static ContentValues parseHexLocation(String line) {
		ContentValues values = null;
		
		String[] parts = line.split(";");
		if (parts.length >= 8) {
			try {
				// Only the cell id is read as base 16, so "1F" becomes 31; the other fields parse
				// as in parseLocation.
				int cid = Integer.parseInt(parts[1], 16);
				int opNumeric = Integer.parseInt(parts[0]);
				double latitude = Double.parseDouble(parts[4]);
				double longitude = Double.parseDouble(parts[5]);
				String cellData = parts[7];
				
				values = new ContentValues();
				values.put("l_cid", cid);
				values.put("l_op_numeric", opNumeric);
				values.put("l_cell_data", cellData);
				values.put("l_latitude", latitude);
				values.put("l_longitude", longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return values;
	}
	
	/**
	 * Counts newline bytes, so a final line without a trailing newline is not counted and an empty
	 * file gives 0.
	 */
	public static int countLines(File file) throws IOException {
	    InputStream is = new BufferedInputStream(new FileInputStream(file));
	    try {
	        byte[] c = new byte[1024];
	        int count = 0;
	        int readChars = 0;
	        while ((readChars = is.read(c)) != -1) {
	            for (int i = 0; i < readChars; ++i) {
	                if (c[i] == '\n') {
	                    ++count;
	                }
	            }
	        }
	        
	        return count;
	    } finally {
	        is.close();
	    }
	}
}
