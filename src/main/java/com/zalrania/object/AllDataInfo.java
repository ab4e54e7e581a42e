package com.zalrania.object;

import java.util.ArrayList;

/**
 * Any entry of the config with the ids of its children; no children means a page.
 */
public class AllDataInfo {

	private String itemId;
	/**
	 * Child ids in config order; the parser always gives a list, empty for a page.
	 */
	private ArrayList<String> listSubMenu;

	public AllDataInfo(String itemId, ArrayList<String> listSubMenu) {
		this.itemId = itemId;
		this.listSubMenu = listSubMenu;
	}

	public String getItemId() {
		return itemId;
	}

	public ArrayList<String> getListSubMenu() {
		return listSubMenu;
	}
}
