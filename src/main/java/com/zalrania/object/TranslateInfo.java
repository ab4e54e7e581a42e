/*
 * Holds one translation of a page as parsed from the config, read-only after construction.
 */
package com.zalrania.object;

/**
 * One translation of a page: its file under BT_Docs, flag image and audio.
 */
public class TranslateInfo {

	private String idHtml;
	private String fileName;
	private String iconFlag;
	private String localAudio;
	private String onlineAudio;

	public TranslateInfo(String idHtml, String fileName, String iconFlag, String localAudio,
			String onlineAudio) {
		// Required in the config entry, as are fileName and iconFlag.
		this.idHtml = idHtml;
		this.fileName = fileName;
		this.iconFlag = iconFlag;
		// Both audio fields are "" when the config has none.
		this.localAudio = localAudio;
		this.onlineAudio = onlineAudio;
	}

	public String getIdHtml() {
		return idHtml;
	}

	public String getFileName() {
		return fileName;
	}

	public String getIconFlag() {
		return iconFlag;
	}

	public String getLocalAudio() {
		return localAudio;
	}

	public String getOnlineAudio() {
		return onlineAudio;
	}
}
