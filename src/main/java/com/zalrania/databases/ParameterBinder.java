/*
 * Fills the placeholders of a compiled SQLiteStatement from one object, which each implementation
 * casts to its own type.
 */
package com.zalrania.databases;

import android.database.sqlite.SQLiteStatement;

public interface ParameterBinder {

	public void bind(SQLiteStatement st, Object object);
}
