/*
 * Wraps one private preferences file, giving a typed getter and setter per setting, each under a
 * fixed key. Integer setters share one helper that commits each value at once. Getters return 0
 * for unset counts, "" for unset text and -1 for an unset category.
 */
package com.zalrania.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the counter tab's round, count and target, the tasbeeh layer's
 * count, target and text, and the chosen Home category (-1 until one is chosen).
 */
public class MySharedPreferences {

	/**
	 * Name of the preferences file; changing it loses all stored values.
	 */
	private static final String PREFERENCES = "ZalraNia";
	private static final String COUNT_NUMBER_FRAG = "countNumberFrag";
	private static final String CURRENT_NUMBER_FRAG = "currentNumberFrag";
	private static final String TOTAL_NUMBER_FRAG = "totalNumberFrag";
	private static final String CURRENT_NUMBER_TASBEEH = "currentNumberTasBeeh";
	private static final String TOTAL_NUMBER_TASBEEH = "totalNumberTasBeeh";
	private static final String TEXT_TASBEEH = "textTasBeeh";
	private static final String SELECTED_CATEGORY = "selectedCategory";

	private SharedPreferences preferences;

	public MySharedPreferences(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private void putInt(String key, int value) {
		// commit writes synchronously, so the value is on disk when this returns.
		preferences.edit().putInt(key, value).commit();
	}

	public int getCountNumberFrag() {
		return preferences.getInt(COUNT_NUMBER_FRAG, 0);
	}

	public void setCountNumberFrag(int value) {
		putInt(COUNT_NUMBER_FRAG, value);
	}

	public int getCurrentNumberFrag() {
		return preferences.getInt(CURRENT_NUMBER_FRAG, 0);
	}

	public void setCurrentNumberFrag(int value) {
		putInt(CURRENT_NUMBER_FRAG, value);
	}

	public int getTotalNumberFrag() {
		return preferences.getInt(TOTAL_NUMBER_FRAG, 0);
	}

	public void setTotalNumberFrag(int value) {
		putInt(TOTAL_NUMBER_FRAG, value);
	}

	public int getCurrentNumberTasBeeh() {
		return preferences.getInt(CURRENT_NUMBER_TASBEEH, 0);
	}

	public void setCurrentNumberTasBeeh(int value) {
		putInt(CURRENT_NUMBER_TASBEEH, value);
	}

	public int getTotalNumberTasBeeh() {
		return preferences.getInt(TOTAL_NUMBER_TASBEEH, 0);
	}

	public void setTotalNumberTasBeeh(int value) {
		putInt(TOTAL_NUMBER_TASBEEH, value);
	}

	public String getTextTasBeeh() {
		// An unset text reads as "".
		return preferences.getString(TEXT_TASBEEH, "");
	}

	public void setTextTasBeeh(String value) {
		// Committed directly, as the text setter does not use the integer helper.
		preferences.edit().putString(TEXT_TASBEEH, value).commit();
	}

	public int getSelectedCategory() {
		// -1 until a category is stored.
		return preferences.getInt(SELECTED_CATEGORY, -1);
	}

	public void setSelectedCategory(int value) {
		putInt(SELECTED_CATEGORY, value);
	}
}
