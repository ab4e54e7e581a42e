package com.zalrania.object;

/**
 * The bookmarked scroll position of one page, stored as text in the PositionHtml table.
 */
public class PositionHtmlInfo {

	private String idHtml;
	/**
	 * Held as text, so it must be parsed before it can be used as a scroll offset.
	 */
	private String position;

	public PositionHtmlInfo() {
	}

	public PositionHtmlInfo(String idHtml, String position) {
		this.idHtml = idHtml;
		this.position = position;
	}

	public String getIdHtml() {
		return idHtml;
	}

	public void setIdHtml(String idHtml) {
		this.idHtml = idHtml;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
