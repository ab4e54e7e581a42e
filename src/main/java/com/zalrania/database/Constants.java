/*
 * Shared table and column names for the favourites, media and position tables that DBHelper
 * creates and the manager classes query. They are mutable statics, so reassigning one at runtime
 * changes the SQL built by every later call.
 */
package com.zalrania.database;

public class Constants {
	 // tables
	 public static String DATABASE_NAME = "ZalraNia";
     /**
      * Passed to SQLiteOpenHelper; raising it makes DBHelper.onUpgrade drop and recreate all three
      * tables.
      */
     public static int DATABASE_VERSION = 1; 
     public static String TBL_FAVOURITES = "Favourites";
     public static String TBL_MEDIA = "Media";
     public static String TBL_POSITION_HTML = "PositionHtml";
     
     // fields tbl_position
     public static String idHtml = "idHtml";
     public static String position = "position";
     // fields tbl_favourites
     public static String idFavourites = "idFavourites";
     public static String name = "name";
     public static String description = "description";
     public static String isArabic = "isArabic";
     //fields tbl_media
     public static String idMedia = "idMedia";
     public static String nameMedia = "nameMedia";
     
     
     
}
