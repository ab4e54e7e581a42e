/*
 * Creates and upgrades the app's SQLite file and gives the screens helpers to select, update,
 * insert and run raw SQL on it. Creation builds the position, word and record tables and seeds one
 * record row per prayer title. Every helper opens its own database handle and closes it before
 * returning, so callers hold no connection between calls; errors from writes are logged and turned
 * into a false result.
 */
package com.zalrania.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zalrania.object.RecordInfo;

import java.util.ArrayList;

/**
 * Runs the statements of DatabaseUtility on AppDb.sqlite, creating its tables (and the qaza
 * prayer records, each at 0) when the file is new. Each call opens and closes the database.
 */
public class PrepareStatement extends SQLiteOpenHelper {

	private static final String TAG = "PrepareStatement";
	/**
	 * One seeded record row per title, in this order.
	 */
	private static final String[] RECORD_TITLES = { "Fajr", "Zuhr", "Asr", "Maghrib", "Isha",
			"Witr" };

	public PrepareStatement(Context context) {
		super(context, new DatabaseConfig().getDatabaseName(), null,
				new DatabaseConfig().getDatabaseVersion());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE pair allows one row per page tab; a second insert for the same pair fails.
		db.execSQL("CREATE TABLE " + DatabaseConfig.tblPosition
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, htmlId TEXT, tabIndex INTEGER,"
				+ " position INTEGER, isSavePosition INTEGER, UNIQUE(htmlId, tabIndex))");
		db.execSQL("CREATE TABLE " + DatabaseConfig.tblAddWord + "(word TEXT UNIQUE)");
		db.execSQL("CREATE TABLE " + DatabaseConfig.tblRecord
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, quantity INTEGER)");
		// Compiled once and rebound for each title.
		SQLiteStatement st = db.compileStatement("INSERT INTO " + DatabaseConfig.tblRecord
				+ "(title, quantity) VALUES (?, ?)");
		for (String title : RECORD_TITLES) {
			RecordInfo record = new RecordInfo();
			record.setTitle(title);
			new RecordBinder().bind(st, record);
			st.executeInsert();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every table, so saved positions, words and record counts start over.
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseConfig.tblPosition);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseConfig.tblAddWord);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseConfig.tblRecord);
		onCreate(db);
	}

	/**
	 * Rows of the table, each mapped by the mapper; an empty where selects them all.
	 */
	public <E> ArrayList<E> select(String table, String columns, String where,
			IRowMapper<E> mapper) {
		ArrayList<E> list = new ArrayList<E>();
		SQLiteDatabase db = getReadableDatabase();
		// An empty where adds no WHERE clause; where must not be null.
		Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " + table
				+ (where.equals("") ? "" : " WHERE " + where), null);
		while (cursor.moveToNext()) {
			list.add(mapper.mapRow(cursor, cursor.getPosition()));
		}
		cursor.close();
		db.close();
		return list;
	}

	public boolean query(String sql, Object[] args) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// A null args array is passed as an empty one.
			db.execSQL(sql, args == null ? new Object[0] : args);
			return true;
		} catch (SQLException e) {
			Log.e(TAG, sql, e);
			return false;
		} finally {
			db.close();
		}
	}

	public boolean update(String table, String set, String where) {
		// The where text is spliced in as is and is required.
		return query("UPDATE " + table + " SET " + set + " WHERE " + where, null);
	}

	public boolean insert(String sql, Object object, ParameterBinder binder) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			SQLiteStatement st = db.compileStatement(sql);
			binder.bind(st, object);
			// executeInsert gives -1 when no row went in, which becomes false.
			return st.executeInsert() != -1;
		} catch (SQLException e) {
			Log.e(TAG, sql, e);
			return false;
		} finally {
			db.close();
		}
	}
}
