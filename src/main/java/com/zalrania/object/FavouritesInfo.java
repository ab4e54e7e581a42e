/*
 * Holds one starred entry, with the same fields as a config list row, filled either through the
 * constructor or field by field.
 */
package com.zalrania.object;

/**
 * One row of the Favourites table: an entry of the config that the user starred.
 */
public class FavouritesInfo {

	private String id;
	private String name;
	private String description;
	private int isArabic;

	/**
	 * Empty instance, to be filled through the setters.
	 */
	public FavouritesInfo() {
	}

	public FavouritesInfo(String id, String name, String description, int isArabic) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.isArabic = isArabic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsArabic() {
		return isArabic;
	}

	public void setIsArabic(int isArabic) {
		this.isArabic = isArabic;
	}
}
