/*
 * Holds one page entry as parsed from the config, read-only after construction.
 */
package com.zalrania.object;

import java.util.ArrayList;

/**
 * A page entry: its file under BT_Docs, whether it has translation tabs, whether the audio bar
 * shows ("yes"), its audio and its translations.
 */
public class HtmlScreenInfo {

	private String idHtml;
	private String fileName;
	/**
	 * True only when the config's isTranslate is 1.
	 */
	private boolean isTranslate;
	/**
	 * Kept as text; the parser gives "" when the config has none.
	 */
	private String isVisible;
	private String localAudio;
	private String onlineAudio;
	/**
	 * Empty, never null, when the parser finds no translations.
	 */
	private ArrayList<TranslateInfo> listTranslate;

	public HtmlScreenInfo(String idHtml, String fileName, boolean isTranslate, String isVisible,
			String localAudio, String onlineAudio, ArrayList<TranslateInfo> listTranslate) {
		this.idHtml = idHtml;
		this.fileName = fileName;
		this.isTranslate = isTranslate;
		this.isVisible = isVisible;
		this.localAudio = localAudio;
		this.onlineAudio = onlineAudio;
		this.listTranslate = listTranslate;
	}

	public String getIdHtml() {
		return idHtml;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isTranslate() {
		return isTranslate;
	}

	public String getIsVisible() {
		return isVisible;
	}

	public String getLocalAudio() {
		return localAudio;
	}

	public String getOnlineAudio() {
		return onlineAudio;
	}

	public ArrayList<TranslateInfo> getListTranslate() {
		return listTranslate;
	}
}
