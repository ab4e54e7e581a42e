package com.zalrania.object;

/**
 * An entry of the config as a list row: its id, name, description, language and star.
 */
public class SubMenuScreenInfo {

	private String idSub;
	private String name;
	private String description;
	/**
	 * 0 when the config entry has no isArabic.
	 */
	private int isArabic;
	/**
	 * Not read from the config; false until set.
	 */
	private boolean isFavourites;

	public SubMenuScreenInfo(String idSub, String name, String description, int isArabic) {
		this.idSub = idSub;
		this.name = name;
		this.description = description;
		this.isArabic = isArabic;
	}

	public String getIdSub() {
		return idSub;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getIsArabic() {
		return isArabic;
	}

	public boolean isIsFavourites() {
		return isFavourites;
	}

	public void setIsFavourites(boolean isFavourites) {
		this.isFavourites = isFavourites;
	}
}
