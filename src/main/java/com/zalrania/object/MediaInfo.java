package com.zalrania.object;

/**
 * An audio file: its id and the asset or file name it is played from.
 */
public class MediaInfo {

	private String id;
	private String nameMusic;

	/**
	 * Leaves id and nameMusic null.
	 */
	public MediaInfo() {
	}

	public MediaInfo(String id, String nameMusic) {
		this.id = id;
		this.nameMusic = nameMusic;
	}

	public String getId() {
		return id;
	}

	public String getNameMusic() {
		return nameMusic;
	}

	public void setNameMusic(String nameMusic) {
		this.nameMusic = nameMusic;
	}
}
