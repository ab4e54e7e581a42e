package com.zalrania.databases;

import android.app.Activity;
import android.content.Context;

import com.zalrania.object.AddWordInfo;
import com.zalrania.object.NewPosittionInfo;
import com.zalrania.object.RecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the position, word and record tables; each call builds its own
 * PrepareStatement.
 */
public final class DatabaseUtility {

	// add new position query
	private static String STRING_SQL_INSERT_INTO_TABLE_POSITION = "INSERT OR REPLACE INTO "+DatabaseConfig.tblPosition+"(htmlId,tabIndex,position,isSavePosition)"
			                                                    + " VALUES (?, ?, ?, ?)";
	/**
	 * Insert new word to AddWord table in database.
	 */
	private static String STRING_SQL_INSERT_INTO_TABLE_ADDWORD = "INSERT OR REPLACE INTO "+DatabaseConfig.tblAddWord+"(word)"
			                                                   + " VALUES (?)";
	
	/**
	 * htmlId is joined into the WHERE text inside quotes, so an id containing a quote breaks the
	 * query.
	 */
	public static NewPosittionInfo getPositionById(Context context, String htmlId,int tabIndex){
		PrepareStatement statement = new PrepareStatement(context);
		ArrayList<NewPosittionInfo> arr = statement.select(DatabaseConfig.tblPosition, "*", "htmlId='"+htmlId+"' and tabIndex="+tabIndex, new PositionMapper());
		// Returns null when no row exists; otherwise only the first matching row.
		return arr.size()>0?arr.get(0):null;
	}
	/*Delete positions with the given htmlId whose isSavePosition = 0*/
	public static boolean deletePosittionNotStick(Context context, String htmlId){
		PrepareStatement statement = new PrepareStatement(context);
		// Rows saved with isSavePosition=1 are kept, and all tab indexes of this htmlId are
		// affected.
		return statement.query("delete from "+DatabaseConfig.tblPosition+" where htmlId='"+htmlId+"' and isSavePosition=0", null);
	}
	/**
	 * Get isSavePosition from the tblPosition.
	 * @param context
	 * @param htmlId
	 * @param tabIndex
	 * @return <b>boolean</b> the value indicate is save position in selected tab 
	 */
	public static boolean isSavePosition(Context context, String htmlId, int tabIndex){
		boolean result = false;
		PrepareStatement statement = new PrepareStatement(context);
		ArrayList<NewPosittionInfo> arr = statement.select(DatabaseConfig.tblPosition, "*", "htmlId='"+htmlId+"' and tabIndex="+tabIndex, new PositionMapper());
		// Without a row the result is false, the same as a row stored with 0.
		if(arr.size()>0){
			NewPosittionInfo posittion = arr.get(0);
			result = posittion.isSavePosition();
		}
		return result;
	}
	
	/**
	 * Check the posittion informations is existing or not.
	 * @param context
	 * @param htmlId
	 * @param tabIndex
	 * @return <code>boolean</code> value. 
	 */
	public static boolean checkExistPositionRow(Context context, String htmlId, int tabIndex){
		PrepareStatement statement = new PrepareStatement(context);
		ArrayList<NewPosittionInfo> arr = statement.select(DatabaseConfig.tblPosition, "*", "htmlId='"+htmlId+"' and tabIndex="+tabIndex, new PositionMapper());
		return arr.size()>0?true:false;
	}
	
	/**
	 * Update current view position of the row with the relevant parameters.
	 * @param context
	 * @param htmlId 
	 * @param tabIndex
	 * @param position as current position of web view.
	 * @param isSavePosition as the status will be saved.
	 * @return <code>boolean</code> the result of updating current position to the database 
	 */
	public static boolean updateCurrentPostionIndex(Context context, String htmlId,int tabIndex,int position,boolean isSavePosition){
		// The boolean is stored as 1 or 0, the form PositionMapper reads back.
		int savePositionValue = isSavePosition==true? 1:0;
		PrepareStatement statement = new PrepareStatement(context);
		return statement.update(DatabaseConfig.tblPosition, "position="+position+", isSavePosition="+savePositionValue, "htmlId='"+htmlId+"' and tabIndex="+tabIndex);
	}
	/**
	 * Add the newest position to the table Position.
	 * @param context
	 * @param position
	 * @return <b>boolean</b> result of adding operation.
	 */
	public static boolean addNewPostionIndex(Context context, NewPosittionInfo position){
		PrepareStatement statement = new PrepareStatement(context);
		// INSERT OR REPLACE replaces an existing row only where a unique constraint on the table
		// matches.
		return statement.insert(STRING_SQL_INSERT_INTO_TABLE_POSITION, position, new PositionBinder());
	}
	/**
	 * Add a new word to the database.
	 * @param context
	 * @param word
	 * @return <b>boolean</b> result of inserting operation. 
	 */
	public static boolean addWord(Activity context, AddWordInfo word){
		PrepareStatement statement = new PrepareStatement(context);
		return statement.insert(STRING_SQL_INSERT_INTO_TABLE_ADDWORD, word, new AddWordBinder());
	}
	/**
	 * Get all records of qaza namaz.
	 * @param context
	 * @return <b>List of RecordInfo</b> result.
	 */
	public static List<RecordInfo> getListRecord(Activity context){
		PrepareStatement statement = new PrepareStatement(context);
		// An empty where string means every record is returned.
		return statement.select(DatabaseConfig.tblRecord, "*", "", new RecordMapper());
	}
	public static boolean updateRecord(Context context, String id, int quantity){
		PrepareStatement statement = new PrepareStatement(context);
		// id is placed unquoted in the condition, so it must be numeric text.
		return statement.update(DatabaseConfig.tblRecord, "quantity="+quantity, "id="+id);
	}
}
