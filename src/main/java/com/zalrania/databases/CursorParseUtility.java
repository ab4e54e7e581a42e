package com.zalrania.databases;

import android.database.Cursor;
import android.util.Log;

/**
 * Reads columns by name and falls back to a default when the cursor or column is missing.
 */
public class CursorParseUtility {

	private static String TAG = "CursorParseUtility";
	
	/**
	 * @param <code>Type <b>Cursor</b></code> row
	 * @param <code>Type <b>String</b></code> columName
	 * @return <code>Type <b>String</b></code> value found in the column.
	 */
	public static String getString( Cursor row, String columName){
		// A missing column or a SQL NULL yields an empty string, never null.
		String result = "";
		if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
			if (row.getString(row.getColumnIndex(columName)) != null)
				result = row.getString(row.getColumnIndex(columName));
		} else {
			Log.d(TAG,"No ColumnName found :" + columName);
		}
		return result;
	}
	
	/**
	 * @param <code>Type <b>Cursor</b></code> row
	 * @param <code>Type <b>String</b></code> columName
	 * @return <code>Type <b>boolean</b></code> value found in the column.
	 */
	public static boolean getBoolean(Cursor row, String columName){
		// True only when the stored text equals "1", ignoring case; "true" or "2" give false.
		boolean result = false;
		if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
			if (row.getString(row.getColumnIndex(columName)) != null)
				result = row.getString(row.getColumnIndex(columName)).equalsIgnoreCase("1")?true:false;	
		} else {
			Log.d(TAG,"No ColumnName found :"+columName);
		}
		return result;
	}
	/**
	 * @param <code>Type <b>Cursor</b></code> row
	 * @param <code>Type <b>String</b></code> columName
	 * @return <code>Type <b>double</b></code> value found in the column.
	 */
	public static double getDouble(Cursor row, String columName){
		// A missing column gives 0.0; a NULL value is passed straight to Cursor.getDouble.
		double result = 0.0;
		if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
			if (row.getColumnIndex(columName) != -1)
				result = row.getDouble(row.getColumnIndex(columName));
		} else {
			Log.d(TAG,"No ColumnName found :"+columName);
		}
		return result;
	}
	/**
	 * @param <code>Type <b>Cursor</b></code> row
	 * @param <code>Type <b>String</b></code> columName
	 * @return <code>Type <b>int</b></code> value found in the column.
	 */
	public static int getInt(Cursor row, String columName){
		// A missing column gives 0, which a caller cannot tell apart from a stored 0.
		int result = 0;
		if (row != null && columName != null && !columName.equalsIgnoreCase("") && row.getColumnIndex(columName) != -1) {
			if (row.getColumnIndex(columName) != -1)
				result = row.getInt(row.getColumnIndex(columName));
		} else {
			Log.d(TAG,"No ColumnName found :"+columName);
		}
		return result;
	}
	
}
