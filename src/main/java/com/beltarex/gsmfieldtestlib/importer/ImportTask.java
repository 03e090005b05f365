/*
 * Imports a location file into the Locations table on a background thread: it counts lines and
 * detects hex cell ids, empties the table, then parses lines and inserts them in batches while
 * publishing percentage messages. The last status and the final row count are kept, so a listener
 * attached later still learns the current state.
 */
package com.beltarex.gsmfieldtestlib.importer;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.beltarex.gsmfieldtestlib.database.CellDatabase;
import com.beltarex.gsmfieldtestlib.database.DatabaseProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ImportTask extends AsyncTask<Void, String, Integer> {

	private final Context context;
	
	private final File file;
	private final String prefix;
	
	private ImportListener listener;
	
	private String lastStatus;
	private Integer result;
	
	public ImportTask(Context context, File source, String statusPrefix) {		
		this.context = context;
		
		file = source;
		prefix = statusPrefix + " ";
	}
	
	/**
	 * A newly attached listener immediately receives the last status and, if the task has
	 * finished, the completion signal.
	 */
	public void attachListener(ImportListener listener) {
		this.listener = listener;
		
		if (this.listener != null) {
			this.listener.onStatus(lastStatus);
			if (result != null) {
				listener.onDone();
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		setResult(result);
	}

	@Override
	protected void onCancelled() {
		listener = null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		setStatus(values);
	}
	
	protected void setStatus(String... values) {
		lastStatus = values[0];
		if (listener != null) {
			listener.onStatus(lastStatus);
		}
	}
	
	protected void setResult(Integer result) {
		this.result = result;
		
		if (listener != null) {
			listener.onDone();
		}
		
		// Clearing the listener after onDone keeps the current listener from hearing later events.
		listener = null;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return importFile(params);
	}
	
	protected Integer importFile(Void... params) {
		publishProgress(prefix + "0%");
		
		int result = 0;
		
		// Create file reader.
		FileReader fr;
		BufferedReader lineReader;
		
		// If counting fails, count stays at Integer.MAX_VALUE and the computed progress stays at
		// 0%.
		int count = Integer.MAX_VALUE;
		
		try {
			fr = new FileReader(this.file);
			lineReader = new BufferedReader(fr);
		} catch (FileNotFoundException e1) {
			return result;
		}
		
		boolean hexCellIds;
		
		try {
			// Count lines in file in order to calculate progress.
			count = CsvParser.countLines(this.file);
			hexCellIds = CsvParser.hasHexCellIds(this.file);
		} catch (IOException e) {
			e.printStackTrace();
			
			hexCellIds = false;
		}
		
		CellDatabase helper = DatabaseProvider.getInstance(context);
		// The table is emptied before reading, so a failed or cancelled import leaves only the
		// rows inserted so far.
		helper.clearTable("Locations");
		
		try {
			String line;
			int rows = 0;
			int lastProgressRow = 0;
			
			ArrayList inserts = new ArrayList();
			
			// Read each line until the end or until the task is cancelled.
			while (!isCancelled() && (line = lineReader.readLine()) != null) {
				ContentValues values = null;
				if (hexCellIds) {
					values = CsvParser.parseHexLocation(line);
				} else {
					values = CsvParser.parseLocation(line);
				}
				
				// Lines that fail to parse come back null and are neither inserted nor counted.
				if (values != null) {
					inserts.add(values);
					rows++;
					
					// Rows are flushed every 100 parsed rows; for example, 300 rows of a 1000-line
					// file gives (300 * 100) / 1000 = 30%.
					if (rows >= lastProgressRow + 100) {
						helper.insertLocations(inserts);
						inserts.clear();
						int progress = (rows * 100) / count;
						publishProgress(prefix + progress + "%");
						
						lastProgressRow = rows;
					}
				}
			}
			
			// Inserts the remaining partial batch; an empty list still opens a transaction but
			// adds nothing.
			helper.insertLocations(inserts);
			
			result = rows;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				lineReader.close();
				fr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
