/*
 * Builds a NewPosittionInfo from a position-table row, looking up each column by name through
 * CursorParseUtility. A column missing from the cursor falls back to 0 for numbers or an empty
 * string for htmlId.
 */
package com.zalrania.databases;

import android.database.Cursor;

import com.zalrania.object.NewPosittionInfo;

public class PositionMapper implements IRowMapper<NewPosittionInfo> {

	@Override
	public NewPosittionInfo mapRow(Cursor row, int rowNum) {
		NewPosittionInfo position = new NewPosittionInfo();
		position.setId(CursorParseUtility.getInt(row, "id"));
		position.setHtmlId(CursorParseUtility.getString(row, "htmlId"));
		position.setTabIndex(CursorParseUtility.getInt(row, "tabIndex"));
		position.setPosition(CursorParseUtility.getInt(row, "position"));
		int isSavePosition = CursorParseUtility.getInt(row, "isSavePosition");
		// Only a stored value of 1 counts as saved; 0 or any other integer reads as false,
		// matching the 1 or 0 that PositionBinder writes.
		position.setSavePosition(isSavePosition==1?true:false);
		return position;
	}

}
