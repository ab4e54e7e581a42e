/*
 * Reads and adds rows of the media table through a DBHelper owned by this manager, opening and
 * closing the database inside each call as the other managers do.
 */
package com.zalrania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.MediaInfo;

public class MediaManager {

	private DBHelper DBHelper;

	public MediaManager(Context ctx)
	{
		DBHelper = new DBHelper(ctx);

	}	
		
	public MediaInfo getMedia()
	{		
		MediaInfo mediaInfo = new MediaInfo();
		SQLiteDatabase db = DBHelper.getReadableDatabase();			
		Cursor convCursor = db.rawQuery("SELECT " + Constants.idMedia+", "+Constants.nameMedia	
				+" FROM " + Constants.TBL_MEDIA, null);
		
		// Walks all rows and overwrites mediaInfo each time, so only the last row read is
		// returned. An empty table returns the default-constructed MediaInfo, not null.
		while(convCursor.moveToNext())
		{
			String idMedia = convCursor.getString(0);
			String nameMedia = convCursor.getString(1);
			mediaInfo = new MediaInfo(idMedia, nameMedia);		
		}
		convCursor.close();
		db.close();
		return mediaInfo;
		
	}
	
	public MediaInfo InsertMedia(MediaInfo newMedia)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(Constants.idMedia, newMedia.getId());
		values.put(Constants.nameMedia, newMedia.getNameMusic());
		
		db.insert(Constants.TBL_MEDIA, null, values);		
		db.close(); 
		return newMedia;
	
	}	
	

	/**
	 * Works on the favourites table, deleting each row whose id equals the argument's id.
	 */
	public void DeleteFavourites(FavouritesInfo favourites)
	{
		SQLiteDatabase db = DBHelper.getWritableDatabase();
		db.delete(Constants.TBL_FAVOURITES, Constants.idFavourites + " = ?", new String[] { String.valueOf(favourites.getId())});		
		db.close();
	}
	
	
}
