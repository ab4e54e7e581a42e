package com.zalrania.info;

import com.zalrania.object.AllDataInfo;
import com.zalrania.object.AllDataWithChildScreenInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.MainScreenInfo;
import com.zalrania.object.SubMenuScreenInfo;
import com.zalrania.utility.MySharedPreferences;

import java.util.ArrayList;

/**
 * State shared by the screens: the config text read at the start, the lists parsed from it and
 * the page flags.
 */
public class GlobalValue {

	/**
	 * All fields are static: null, false or 0 until assigned, and empty again after the process
	 * restarts.
	 */
	public static String data;
	public static ArrayList<String> listTabScreen;
	public static ArrayList<AllDataInfo> listAllData;
	public static ArrayList<MainScreenInfo> listMainScreen;
	public static ArrayList<SubMenuScreenInfo> listSubMenuScreen;
	public static ArrayList<AllDataWithChildScreenInfo> listAllDataWithChildScreen;
	public static ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	public static MySharedPreferences preferences;
	public static boolean isSavePosition;
	public static boolean isStickPosition;
	public static boolean isSwipes;
	public static int position;
}
