/*
 * Binds a RecordInfo's title to placeholder 1 and its quantity to placeholder 2 of a prepared
 * statement; passing any other object type makes the cast fail.
 */
package com.zalrania.databases;

import android.database.sqlite.SQLiteStatement;

import com.zalrania.object.RecordInfo;

public class RecordBinder implements ParameterBinder {

	@Override
	public void bind(SQLiteStatement st, Object object) {
		RecordInfo record = (RecordInfo) object;
		st.bindString(1, record.getTitle());
		st.bindLong(2, record.getQuantity());
	}

}
