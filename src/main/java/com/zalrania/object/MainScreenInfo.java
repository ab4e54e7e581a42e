package com.zalrania.object;

import java.util.ArrayList;

/**
 * A tab of the main screen and the entries under it.
 */
public class MainScreenInfo {

	private String id;
	/**
	 * The tab's children in config order, empty when it has none.
	 */
	private ArrayList<SubMenuScreenInfo> subMenu;

	public MainScreenInfo(String id, ArrayList<SubMenuScreenInfo> subMenu) {
		this.id = id;
		this.subMenu = subMenu;
	}

	public String getId() {
		return id;
	}

	public ArrayList<SubMenuScreenInfo> getSubMenu() {
		return subMenu;
	}
}
