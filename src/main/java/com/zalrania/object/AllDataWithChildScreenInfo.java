package com.zalrania.object;

import java.util.ArrayList;

/**
 * An entry that has children: its header image and its children as list rows.
 */
public class AllDataWithChildScreenInfo {

	private String id;
	/**
	 * "" when the entry names no image.
	 */
	private String imgFileName;
	/**
	 * Never empty when built by the parser, which skips entries without children.
	 */
	private ArrayList<SubMenuScreenInfo> listSubMenu;

	public AllDataWithChildScreenInfo(String id, String imgFileName,
			ArrayList<SubMenuScreenInfo> listSubMenu) {
		this.id = id;
		this.imgFileName = imgFileName;
		this.listSubMenu = listSubMenu;
	}

	public String getId() {
		return id;
	}

	public String getImgFileName() {
		return imgFileName;
	}

	public ArrayList<SubMenuScreenInfo> getListSubMenu() {
		return listSubMenu;
	}
}
