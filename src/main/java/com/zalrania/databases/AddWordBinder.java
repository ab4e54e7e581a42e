/*
 * Binds the word of an AddWordInfo to placeholder 1 of a prepared insert; passing any other object
 * type makes the cast throw ClassCastException.
 */
package com.zalrania.databases;

import android.database.sqlite.SQLiteStatement;

import com.zalrania.object.AddWordInfo;

public class AddWordBinder implements ParameterBinder {

	@Override
	public void bind(SQLiteStatement st, Object object) {
		AddWordInfo word = (AddWordInfo) object;
		st.bindString(1, word.getWord());
	}

}
