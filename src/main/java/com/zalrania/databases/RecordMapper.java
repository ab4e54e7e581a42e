package com.zalrania.databases;

import android.database.Cursor;

import com.zalrania.object.RecordInfo;

/**
 * Maps a row of the qaza namaz record table to a RecordInfo.
 */
public class RecordMapper implements IRowMapper<RecordInfo> {

	@Override
	public RecordInfo mapRow(Cursor row, int rowNum) {
		// Missing id or title columns become empty strings and a missing quantity becomes 0.
		RecordInfo record = new RecordInfo();
		record.setId(CursorParseUtility.getString(row, "id"));
		record.setTitle(CursorParseUtility.getString(row, "title"));
		record.setQuantity(CursorParseUtility.getInt(row, "quantity"));
		return record;
	}

}
