/*
 * Holds the name, version and on-device location of a second SQLite database, kept apart from
 * DBHelper's database, along with its table names. The full path joins the app data directory,
 * built from PacketUtility.getPacketName(), with the file name.
 */
package com.zalrania.databases;

import android.annotation.SuppressLint;

import com.zalrania.PacketUtility;

public final class DatabaseConfig {
	
	private final int DB_VERSION = 3;
	private final String DB_NAME = "AppDb.sqlite";
	
	//table names:
	public static String tblPosition = "WebViewPosition";
	public static String tblAddWord = "AddWord";
	public static String tblRecord = "RecordofQazaNamaz";
	
	public DatabaseConfig(){}
	
	public int getDatabaseVersion(){
		return DB_VERSION;
	}
	
	public String getDatabaseName(){
		return DB_NAME;
	}
	@SuppressLint("SdCardPath")
	public String getDatabasePath(){
		return "/data/data/"+PacketUtility.getPacketName()+"/databases/";
	}
	
	public String getDatabaseFullPath(){
		return getDatabasePath()+getDatabaseName();
	}
}
