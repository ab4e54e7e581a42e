/*
 * Holds one stored scroll position of a page tab.
 */
package com.zalrania.object;

/**
 * One row of WebViewPosition: the scroll position of one tab of a page, and whether it is
 * bookmarked.
 */
public class NewPosittionInfo {

	/**
	 * Not set by the constructor; only setId assigns it, and no getter reads it.
	 */
	private int id;
	private String htmlId;
	/**
	 * With htmlId, the table's unique pair.
	 */
	private int tabIndex;
	private int position;
	/**
	 * Stored in the isSavePosition INTEGER column.
	 */
	private boolean savePosition;

	public NewPosittionInfo() {
	}

	public NewPosittionInfo(int tabIndex, int position, String htmlId, boolean savePosition) {
		this.tabIndex = tabIndex;
		this.position = position;
		this.htmlId = htmlId;
		this.savePosition = savePosition;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHtmlId() {
		return htmlId;
	}

	public void setHtmlId(String htmlId) {
		this.htmlId = htmlId;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSavePosition() {
		return savePosition;
	}

	public void setSavePosition(boolean savePosition) {
		this.savePosition = savePosition;
	}
}
