/*
 * Binds a NewPosittionInfo to the four placeholders of the position insert in the order htmlId,
 * tabIndex, position, isSavePosition, storing the boolean as 1 or 0.
 */
package com.zalrania.databases;

import android.database.sqlite.SQLiteStatement;

import com.zalrania.object.NewPosittionInfo;

public class PositionBinder implements ParameterBinder {

	@Override
	public void bind(SQLiteStatement st, Object object) {
		NewPosittionInfo position = (NewPosittionInfo) object;
		st.bindString(1, position.getHtmlId());		
		st.bindLong(2, position.getTabIndex());
		st.bindLong(3, position.getPosition());
		st.bindLong(4, position.isSavePosition()==true? 1:0);
	}

}
