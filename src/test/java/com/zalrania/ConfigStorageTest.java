/*
 * Reads BT_config.txt from the assets and checks that the lists ParserUtility builds from it point
 * at each other consistently. Entry ids must match the pages, children must exist as entries, and
 * every named HTML file and drawable must exist. A second test feeds the parser a config with a
 * dangling child id and expects a JSONException. The third test runs the position table through
 * DatabaseUtility and PrepareStatement; rows there are keyed by page id and tab index.
 */
package com.zalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.zalrania.databases.DatabaseConfig;
import com.zalrania.databases.DatabaseUtility;
import com.zalrania.databases.PositionMapper;
import com.zalrania.databases.PrepareStatement;
import com.zalrania.json.util.ParserUtility;
import com.zalrania.object.AllDataInfo;
import com.zalrania.object.AllDataWithChildScreenInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.NewPosittionInfo;
import com.zalrania.object.SubMenuScreenInfo;
import com.zalrania.object.TranslateInfo;
import com.zalrania.utility.FileUtility;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The shipped config as ParserUtility reads it, and the rules of AppDb.sqlite. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStorageTest {

	/**
	 * Assets, resources and the database all resolve against the app under test. The position test
	 * counts exactly two rows, so it relies on the table starting empty for that test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void shippedConfigListsAreJoinedById() throws Exception {
		String data = FileUtility.readFileTextfromAsset(context, "BT_config.txt");
		Map<String, AllDataInfo> all = new HashMap<String, AllDataInfo>();
		// Entries are keyed by item id. If two entries shared an id, only the later one would stay
		// in the map.
		for (AllDataInfo item : ParserUtility.parserAllDataRespone(data)) {
			all.put(item.getItemId(), item);
		}
		Map<String, HtmlScreenInfo> pages = new HashMap<String, HtmlScreenInfo>();
		for (HtmlScreenInfo page : ParserUtility.parserHtmlScreenResponse(data)) {
			pages.put(page.getIdHtml(), page);
			// Opening and closing the asset only proves the file exists; a missing file throws an
			// IOException and fails the test.
			context.getAssets().open("BT_Docs/" + page.getFileName()).close();
			for (TranslateInfo translation : page.getListTranslate()) {
				context.getAssets().open("BT_Docs/" + translation.getFileName()).close();
				// getIdentifier returns 0 when no drawable has that name, so each translation's
				// flag must be a real drawable.
				assertNotEquals(0, drawable(translation.getIconFlag()));
			}
		}
		for (AllDataInfo item : all.values()) {
			// every entry is either a sub-menu or a page
			assertTrue(item.getItemId(), item.getListSubMenu().isEmpty() == pages.containsKey(item.getItemId()));
		}
		for (AllDataWithChildScreenInfo parent : ParserUtility.parserAllDataWithChildRespone(data)) {
			// This line compares only the child counts; the loop below checks that each child id
			// resolves to an entry.
			assertEquals(all.get(parent.getId()).getListSubMenu().size(), parent.getListSubMenu().size());
			for (SubMenuScreenInfo child : parent.getListSubMenu()) {
				assertTrue(all.containsKey(child.getIdSub()));
			}
			// Tab_Home_Fix is exempt from the image check; every other parent must name an
			// existing drawable.
			if (!parent.getId().equals("Tab_Home_Fix")) {
				assertNotEquals(parent.getId(), 0, drawable(parent.getImgFileName()));
			}
		}
		// The tab ids come back as plain strings, in config order.
		assertEquals(Arrays.asList("Tab_Home_Fix", "Tab_Html1_Fix", "Tab_Html2_Fix"), ParserUtility.parserTabScreenRespone(data));
		assertEquals("cat_daily", ParserUtility.parserMainScreenResponse(data).get(0).getSubMenu().get(0).getIdSub());
		assertTrue(pages.containsKey("Tab_Html1_Fix") && pages.containsKey("Tab_Html2_Fix"));
		// isTranslate separates pages that carry translations from plain ones; dua_morning has
		// them and dua_travel does not.
		assertTrue(pages.get("dua_morning").isTranslate());
		assertFalse(pages.get("dua_travel").isTranslate());
	}

	@Test
	public void configNamingAMissingChildIsRejected() {
		try {
			// Child "b" is named but never declared, so the parser must throw rather than build a
			// list with a hole; fail() runs only if it returns normally.
			ParserUtility.parserAllDataRespone("{\"tabs\": [], \"entries\": [{\"id\": \"a\", \"children\": [\"b\"]}]}");
			fail();
		} catch (JSONException expected) {
		}
	}

	private int drawable(String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	@Test
	public void positionRowsAreOnePerPageAndTab() {
		// Judging by the reads below, the arguments are tab index, position, page id and save
		// flag.
		assertTrue(DatabaseUtility.addNewPostionIndex(context, new NewPosittionInfo(1, 40, "p", true)));
		assertTrue(DatabaseUtility.addNewPostionIndex(context, new NewPosittionInfo(1, 90, "p", false)));
		assertTrue(DatabaseUtility.addNewPostionIndex(context, new NewPosittionInfo(2, 70, "p", true)));
		// "*" with an empty condition reads the whole table, with PositionMapper turning each row
		// into a NewPosittionInfo.
		List<NewPosittionInfo> rows = new PrepareStatement(context).select(DatabaseConfig.tblPosition, "*", "", new PositionMapper());
		// Three adds leave two rows, because the second add for tab 1 replaced the first instead
		// of adding a row.
		assertEquals(2, rows.size());
		// The replacing row carries position 90 and the false save flag, as the next line shows.
		assertEquals(90, DatabaseUtility.getPositionById(context, "p", 1).getPosition());
		assertFalse(DatabaseUtility.isSavePosition(context, "p", 1));
		assertTrue(DatabaseUtility.updateCurrentPostionIndex(context, "p", 1, 15, true));
		assertTrue(DatabaseUtility.isSavePosition(context, "p", 1));
		assertTrue(DatabaseUtility.updateCurrentPostionIndex(context, "p", 2, 70, false));
		// The delete drops the rows of page "p" whose save flag is false: tab 1 was set to true
		// and stays, while tab 2 was cleared and goes.
		assertTrue(DatabaseUtility.deletePosittionNotStick(context, "p"));
		assertTrue(DatabaseUtility.checkExistPositionRow(context, "p", 1));
		assertFalse(DatabaseUtility.checkExistPositionRow(context, "p", 2));
		// A failing statement, here on a table that does not exist, is reported as false instead
		// of an exception.
		assertFalse(new PrepareStatement(context).query("delete from NoSuchTable", null));
	}
}
