package com.zalrania.object;

/**
 * A word for the AddWord table.
 */
public class AddWordInfo {

	/**
	 * Unique in the AddWord table, so storing it twice fails.
	 */
	private String word;

	public AddWordInfo(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}
}
