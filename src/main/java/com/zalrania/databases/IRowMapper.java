/*
 * Turns the row a Cursor currently points at into one object of type E, as PositionMapper and
 * RecordMapper do.
 */
package com.zalrania.databases;

import android.database.Cursor;

public interface IRowMapper<E> {
	
	public E mapRow(Cursor row, int rowNum);
}
