/*
 * Turns the config text into the lists the screens use, each method parsing the whole text again
 * on its own. Entries refer to each other by id: a tab id or child id is looked up in the entries
 * array by a linear scan, and an id with no entry throws, which aborts that whole parse. Optional
 * fields come back as "" or 0 when absent, while id, file and the required translation fields must
 * exist.
 */
package com.zalrania.json.util;

import com.zalrania.object.AllDataInfo;
import com.zalrania.object.AllDataWithChildScreenInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.MainScreenInfo;
import com.zalrania.object.SubMenuScreenInfo;
import com.zalrania.object.TranslateInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads assets/BT_config.txt: {"tabs": [ids], "entries": [entry]}. An entry has id, name,
 * description, isArabic and children (ids); one with children may name a header image, one
 * without is a page with file, isTranslate, isVisible, localAudio, onlineAudio and translations.
 */
public class ParserUtility {

	private static JSONArray getEntries(String data) throws JSONException {
		return new JSONObject(data).getJSONArray("entries");
	}

	/**
	 * Linear scan, first match wins; an unknown id throws instead of returning null.
	 */
	private static JSONObject getEntry(JSONArray entries, String id) throws JSONException {
		for (int i = 0; i < entries.length(); i++) {
			if (entries.getJSONObject(i).getString("id").equals(id)) {
				return entries.getJSONObject(i);
			}
		}
		throw new JSONException("No entry " + id);
	}

	/**
	 * Only id is required; a missing name or description gives "" and a missing isArabic gives 0.
	 */
	private static SubMenuScreenInfo getRow(JSONObject entry) throws JSONException {
		return new SubMenuScreenInfo(entry.getString("id"), entry.optString("name"),
				entry.optString("description"), entry.optInt("isArabic"));
	}

	/** The entries named by the entry's children, as list rows, in their order. */
	private static ArrayList<SubMenuScreenInfo> getChildren(JSONArray entries, JSONObject entry)
			throws JSONException {
		ArrayList<SubMenuScreenInfo> list = new ArrayList<SubMenuScreenInfo>();
		// No children array yields an empty list.
		JSONArray children = entry.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			list.add(getRow(getEntry(entries, children.getString(i))));
		}
		return list;
	}

	/** The ids of the main screen's tab entries. */
	public static ArrayList<String> parserTabScreenRespone(String data) throws JSONException {
		JSONArray tabs = new JSONObject(data).getJSONArray("tabs");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < tabs.length(); i++) {
			list.add(tabs.getString(i));
		}
		return list;
	}

	/** Every entry with the ids of its children. */
	public static ArrayList<AllDataInfo> parserAllDataRespone(String data) throws JSONException {
		JSONArray entries = getEntries(data);
		ArrayList<AllDataInfo> list = new ArrayList<AllDataInfo>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			ArrayList<String> children = new ArrayList<String>();
			// The ids come from resolved rows, so each child id must name an existing entry.
			for (SubMenuScreenInfo child : getChildren(entries, entry)) {
				children.add(child.getIdSub());
			}
			list.add(new AllDataInfo(entry.getString("id"), children));
		}
		return list;
	}

	/** The tab entries with their children. */
	public static ArrayList<MainScreenInfo> parserMainScreenResponse(String data)
			throws JSONException {
		JSONArray entries = getEntries(data);
		ArrayList<MainScreenInfo> list = new ArrayList<MainScreenInfo>();
		// Tabs keep the order of the tabs array.
		for (String id : parserTabScreenRespone(data)) {
			list.add(new MainScreenInfo(id, getChildren(entries, getEntry(entries, id))));
		}
		return list;
	}

	/** Every named entry as a list row, for search. */
	public static ArrayList<SubMenuScreenInfo> parserSubMenuScreenResponse(String data)
			throws JSONException {
		JSONArray entries = getEntries(data);
		ArrayList<SubMenuScreenInfo> list = new ArrayList<SubMenuScreenInfo>();
		for (int i = 0; i < entries.length(); i++) {
			// Entries without a name key, such as bare pages, are left out.
			if (entries.getJSONObject(i).has("name")) {
				list.add(getRow(entries.getJSONObject(i)));
			}
		}
		return list;
	}

	/** The entries that have children, with their header image and children. */
	public static ArrayList<AllDataWithChildScreenInfo> parserAllDataWithChildRespone(String data)
			throws JSONException {
		JSONArray entries = getEntries(data);
		ArrayList<AllDataWithChildScreenInfo> list = new ArrayList<AllDataWithChildScreenInfo>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			ArrayList<SubMenuScreenInfo> children = getChildren(entries, entry);
			// Entries with no or empty children are skipped.
			if (children.size() > 0) {
				list.add(new AllDataWithChildScreenInfo(entry.getString("id"),
						entry.optString("image"), children));
			}
		}
		return list;
	}

	/** The page entries, with their translations. */
	public static ArrayList<HtmlScreenInfo> parserHtmlScreenResponse(String data)
			throws JSONException {
		JSONArray entries = getEntries(data);
		ArrayList<HtmlScreenInfo> list = new ArrayList<HtmlScreenInfo>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// Only entries with a file key are pages.
			if (!entry.has("file")) {
				continue;
			}
			ArrayList<TranslateInfo> translations = new ArrayList<TranslateInfo>();
			JSONArray array = entry.optJSONArray("translations");
			for (int j = 0; array != null && j < array.length(); j++) {
				JSONObject item = array.getJSONObject(j);
				// idHtml, fileName and iconFlag are required; audio fields default to "".
				translations.add(new TranslateInfo(item.getString("idHtml"),
						item.getString("fileName"), item.getString("iconFlag"),
						item.optString("localAudio"), item.optString("onlineAudio")));
			}
			// isTranslate is true only for the number 1; absent or any other value is false.
			list.add(new HtmlScreenInfo(entry.getString("id"), entry.getString("file"),
					entry.optInt("isTranslate") == 1, entry.optString("isVisible"),
					entry.optString("localAudio"), entry.optString("onlineAudio"), translations));
		}
		return list;
	}
}
