package com.zalrania.databases;

import android.database.Cursor;

import com.zalrania.object.NewPosittionInfo;

/**
 * Builds a NewPosittionInfo from a WebViewPosition row read by column name.
 */
public class PositionMapper implements IRowMapper<NewPosittionInfo> {

	@Override
	public NewPosittionInfo mapRow(Cursor row, int rowNum) {
		NewPosittionInfo book = new NewPosittionInfo();
		book.setId(CursorParseUtility.getInt(row, "id"));
		book.setHtmlId(CursorParseUtility.getString(row, "htmlId"));
		book.setTabIndex(CursorParseUtility.getInt(row, "tabIndex"));
		book.setPosition(CursorParseUtility.getInt(row, "position"));
		int isSavePosition = CursorParseUtility.getInt(row, "isSavePosition");
		// Only the stored value 1 means saved; missing columns read as 0 and give false.
		book.setSavePosition(isSavePosition==1?true:false);
		return book;
	}

}
