/*
 * Reads and writes favourite entries in the favourites table through a DBHelper owned by this
 * manager. Each method opens the database, runs one query or statement, closes the cursor and the
 * database, and returns, so no connection is kept between calls. Rows are turned into
 * FavouritesInfo by column position in the SELECT lists, so those column lists must keep the order
 * that the getString and getInt indexes expect.
 */
package com.zalrania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrania.object.FavouritesInfo;

import java.util.ArrayList;

public class FavouritesManager {

	private DBHelper DBHelper;

	public FavouritesManager(Context ctx)
	{
		DBHelper = new DBHelper(ctx);

	}	
		
	/**
	 * Returns every row in the order the cursor yields them; an empty table gives an empty list,
	 * not null.
	 */
	public ArrayList<FavouritesInfo> getAllFavourites()
	{
		ArrayList<FavouritesInfo> lstFavourites = new ArrayList<FavouritesInfo>();
		SQLiteDatabase db = DBHelper.getReadableDatabase();			
		Cursor convCursor = db.rawQuery("SELECT " + Constants.idFavourites+", "+Constants.name+", " +
				Constants.description+", "+Constants.isArabic	
				+" FROM " + Constants.TBL_FAVOURITES, null);
		
		while(convCursor.moveToNext())
		{
			// Indexes 0 to 3 follow the column order of the SELECT above: id, name, description,
			// isArabic.
			String id = convCursor.getString(0);
			String name = convCursor.getString(1);
			String description = convCursor.getString(2);
			int isArabic = convCursor.getInt(3);
			FavouritesInfo favouritesInfo = new FavouritesInfo(id, name, description, isArabic);
			lstFavourites.add(favouritesInfo);
		}
		convCursor.close();
		db.close();
		return lstFavourites;
		
	}
	
	/**
	 * True when at least one row has this id. Only the first match is read, and the FavouritesInfo
	 * built from it serves only the null check.
	 */
	public boolean checkIsFavourite(String idSub)
	{
		SQLiteDatabase db = DBHelper.getReadableDatabase();			
		Cursor convCursor = db.rawQuery("SELECT " + Constants.idFavourites+", "+Constants.name+", " +
				Constants.description+", "+Constants.isArabic	
				+" FROM " + Constants.TBL_FAVOURITES 
				+" WHERE " + Constants.idFavourites + "=?", new String[] { String.valueOf(idSub) });
		FavouritesInfo favouritesInfo = null;
		if(convCursor.moveToNext())
		{
			String id = convCursor.getString(0);
			String name = convCursor.getString(1);
			String description = convCursor.getString(2);
			int isArabic = convCursor.getInt(3);
			
			favouritesInfo = new FavouritesInfo(id, name, description, isArabic);
		}
		convCursor.close();
		db.close();
		return favouritesInfo != null;
	}
	
	/**
	 * Returns the first row whose id equals idSub, or null when none matches. The id column has no
	 * key, so duplicate ids can exist, and only the first of them is returned.
	 */
	public FavouritesInfo getFavouritesById(String idSub)
	{
		SQLiteDatabase db = DBHelper.getReadableDatabase();			
		Cursor convCursor = db.rawQuery("SELECT " + Constants.idFavourites+", "+Constants.name+", " +
				Constants.description+", "+Constants.isArabic	
				+" FROM " + Constants.TBL_FAVOURITES 
				+" WHERE " + Constants.idFavourites + "=?", new String[] { String.valueOf(idSub) });
		FavouritesInfo favouritesInfo = null;
		if(convCursor.moveToNext())
		{
			String id = convCursor.getString(0);
			String name = convCursor.getString(1);
			String description = convCursor.getString(2);
			int isArabic = convCursor.getInt(3);
			
			favouritesInfo = new FavouritesInfo(id, name, description, isArabic);
		}
		convCursor.close();
		db.close();
		return favouritesInfo;			
	}	
	
	/**
	 * Adds a new row without looking for an existing id, so two calls with the same id store two
	 * rows; checkIsFavourite can be called first to avoid that. The result of insert is ignored,
	 * and the argument is returned unchanged.
	 */
	public FavouritesInfo InsertFavourites(FavouritesInfo newFavourites)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(Constants.idFavourites, newFavourites.getId());
		values.put(Constants.name, newFavourites.getName());
		values.put(Constants.description, newFavourites.getDescription());
		values.put(Constants.isArabic, newFavourites.getIsArabic());
		
		db.insert(Constants.TBL_FAVOURITES, null, values);		
		db.close(); 
		return newFavourites;
	
	}	
	
	public void UpdateFavourites(FavouritesInfo newFavourites)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(Constants.idFavourites, newFavourites.getId());
		values.put(Constants.name, newFavourites.getName());
		values.put(Constants.description, newFavourites.getDescription());
		values.put(Constants.isArabic, newFavourites.getIsArabic());
		
		// Rewrites every row whose id matches, including the id column, which gets the same value.
		// If no row matches, nothing is changed and no row is added.
		db.update(Constants.TBL_FAVOURITES, values, Constants.idFavourites + " = ?", new String[] { String.valueOf(newFavourites.getId()) });
		db.close(); // Closing database connection
	}	

	public void DeleteFavourites(FavouritesInfo favourites)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		// Only the argument's id is used; every row carrying that id is removed.
		db.delete(Constants.TBL_FAVOURITES, Constants.idFavourites + " = ?", new String[] { String.valueOf(favourites.getId())});		
		db.close();
	}
	
	
}
