/*
 * Stores one position string per HTML id in the position table, in the same pattern as
 * FavouritesManager. Each method opens the database through its own DBHelper, runs one statement,
 * and closes the cursor and the database before returning. Rows map to PositionHtmlInfo by SELECT
 * column order, idHtml first and then position.
 */
package com.zalrania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrania.object.PositionHtmlInfo;

import java.util.ArrayList;

public class PositionHtmlManager {

	private DBHelper DBHelper;

	public PositionHtmlManager(Context ctx)
	{
		DBHelper = new DBHelper(ctx);

	}	
		
	public ArrayList<PositionHtmlInfo > getAllPositionHtml()
	{
		ArrayList<PositionHtmlInfo> lstPositionHtml = new ArrayList<PositionHtmlInfo>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();			
		Cursor convCursor = db.rawQuery("SELECT " + Constants.idHtml+", "+Constants.position	
				+" FROM " + Constants.TBL_POSITION_HTML, null);
		
		while(convCursor.moveToNext())
		{
			String idHtml = convCursor.getString(0);
			String position = convCursor.getString(1);						
			PositionHtmlInfo positionHtmlInfo = new PositionHtmlInfo(idHtml, position);
			lstPositionHtml.add(positionHtmlInfo);
		}
		
		convCursor.close();
		db.close();
		return lstPositionHtml;		
	}
	
	/**
	 * Returns the first row for idHtml, or null when there is none. The idHtml parameter is reused
	 * to hold the id read back from that row.
	 */
	public PositionHtmlInfo getPositionHtmlById(String idHtml)
	{		
		SQLiteDatabase db = DBHelper.getReadableDatabase();			
		Cursor convCursor = db.rawQuery("SELECT " + Constants.idHtml+", "+Constants.position	
				+" FROM " + Constants.TBL_POSITION_HTML
				+" WHERE " + Constants.idHtml + "=?", new String[] { String.valueOf(idHtml) });
		PositionHtmlInfo positionHtmlInfo = null;
		if(convCursor.moveToNext())
		{
			idHtml = convCursor.getString(0);
			String position = convCursor.getString(1);						
			positionHtmlInfo = new PositionHtmlInfo(idHtml, position);
		}		
		convCursor.close();
		db.close();
		return positionHtmlInfo;		
	}
	/**
	 * Inserts without checking for an existing row. To change a stored position, call
	 * UpdatePositionHtml instead, for example after getPositionHtmlById returns a non-null result.
	 */
	public PositionHtmlInfo InsertPositionHtml(PositionHtmlInfo newPositionHtml)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(Constants.idHtml, newPositionHtml.getIdHtml());
		values.put(Constants.position, newPositionHtml.getPosition());
		
		db.insert(Constants.TBL_POSITION_HTML, null, values);		
		db.close(); 
		return newPositionHtml;
	
	}	
	
	public void UpdatePositionHtml(PositionHtmlInfo positionHtml)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(Constants.idHtml, positionHtml.getIdHtml());
		values.put(Constants.position, positionHtml.getPosition());
		
		// Updates every row whose id equals the info's id; an unknown id changes nothing and adds
		// no row.
		db.update(Constants.TBL_POSITION_HTML, values, Constants.idHtml + " = ?", new String[] { String.valueOf(positionHtml.getIdHtml()) });
		db.close(); // Closing database connection
	}	

	public void DeletePositionHtml(PositionHtmlInfo positionHtml)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		db.delete(Constants.TBL_POSITION_HTML, Constants.idHtml + " = ?", new String[] { String.valueOf(positionHtml.getIdHtml())});		
		db.close();
	}
	
	
}
