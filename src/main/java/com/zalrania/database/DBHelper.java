/*
 * Opens the local SQLite database and defines its three tables, whose CREATE statements are built
 * by string concatenation from the names in Constants. SQLiteOpenHelper calls onCreate once, when
 * the database file does not exist yet. It calls onUpgrade when the stored version is lower than
 * Constants.DATABASE_VERSION.
 */
package com.zalrania.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
 
	static String SQL_CREATE_TABLE_FAVOURITES = "CREATE TABLE "+ Constants.TBL_FAVOURITES
			 +"("
			 + " " + Constants.idFavourites + " STRING,"
			 + " " + Constants.name + " STRING,"	 
			 + " " + Constants.description + " STRING,"
			 + " " + Constants.isArabic + " Integer"			
			 + ");";
	 
	 static String SQL_CREATE_TABLE_MEDIA = "CREATE TABLE "+ Constants.TBL_MEDIA
			 +"("
			 + " " + Constants.idMedia + " STRING,"
			 + " " + Constants.nameMedia + " STRING"			
			 + ");";
	 
	 static String SQL_CREATE_TABLE_POSITION_HTML = "CREATE TABLE "+ Constants.TBL_POSITION_HTML
			 +"("
			 + " " + Constants.idHtml + " STRING,"
			 + " " + Constants.position + " STRING"			
			 + ");";
	 
    /**
     * Nothing is opened here; the database is created or upgraded on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    public DBHelper( Context context) {
        super(context,Constants.DATABASE_NAME, null,Constants.DATABASE_VERSION );
    }
 
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
    	db.execSQL(SQL_CREATE_TABLE_FAVOURITES);
    	db.execSQL(SQL_CREATE_TABLE_MEDIA);
    	db.execSQL(SQL_CREATE_TABLE_POSITION_HTML);
    }
 
    /**
     * Discards every stored row: each table is dropped and then rebuilt empty by onCreate,
     * whatever oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
    	 db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_FAVOURITES);
    	 db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_MEDIA);
    	 db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_POSITION_HTML);
        // Create tables again
        onCreate(db);
    }
 
  
 
}
