/*
 * Checks the lists that lead to pages: Home, sub-menus, search results and the favourites tab.
 * Tests that need Home pick a category in the first-launch dialog through home(). A star's state
 * is read from which of a row's two images is visible, and a FavouritesManager store is read to
 * confirm each tap reached it. Row taps are checked by the activity they start: entries with
 * children open SubMenuScreenActivity, and leaves open one of the two page activities.
 */
package com.zalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.zalrania.activity.HtmlPageActivity;
import com.zalrania.activity.HtmlViewPageActivity;
import com.zalrania.activity.SearchScreenActivity;
import com.zalrania.activity.SubMenuScreenActivity;
import com.zalrania.database.FavouritesManager;
import com.zalrania.info.GlobalValue;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 4, 5, 6, 7 and 10: the Home, sub-menu, search and favourites lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/** The main screen with the given Home category chosen in the first-launch dialog. */
	private MainActivity home(int category) throws Exception {
		// The first start shows the category dialog. Tapping a row in it picks that category and
		// closes the dialog.
		MainActivity main = TestApp.start();
		TestApp.click((ListView) TestApp.dialog().findViewById(R.id.lsvChooseLanguage), category);
		return main;
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Taps the row's empty or filled star and returns the row as the list then draws it. */
	private static View star(ListView list, int position, int star) {
		// The row is fetched again after the tap because the adapter redraws it, so the returned
		// view carries the new state.
		TestApp.row(list, position).findViewById(star).performClick();
		return TestApp.row(list, position);
	}

	private static void assertStarred(View row, boolean starred) {
		// Exactly one of the two images shows: the empty star for a non-favourite, or the filled
		// star for a favourite.
		assertEquals(starred ? View.GONE : View.VISIBLE, row.findViewById(R.id.imgFavourites).getVisibility());
		assertEquals(starred ? View.VISIBLE : View.GONE, row.findViewById(R.id.imgFavouritesActive).getVisibility());
	}

	@Test
	public void homeStarsAddAndRemoveLeafFavourites() throws Exception {
		MainActivity main = home(0);
		ListView list = list(main, R.id.lsvMainScreen);
		FavouritesManager favourites = new FavouritesManager(main);
		assertStarred(star(list, 0, R.id.imgFavourites), true);
		// The favourite is stored under the page id together with the entry's shown name.
		assertTrue(favourites.checkIsFavourite("dua_morning"));
		assertEquals("Morning Dua", favourites.getFavouritesById("dua_morning").getName());
		assertStarred(star(list, 0, R.id.imgFavouritesActive), false);
		assertFalse(favourites.checkIsFavourite("dua_morning"));
		// Row 2 is Travel, an entry with children. Neither star shows on it, so only leaves can be
		// starred.
		View parent = TestApp.row(list, 2);
		assertEquals(View.GONE, parent.findViewById(R.id.imgFavourites).getVisibility());
		assertEquals(View.GONE, parent.findViewById(R.id.imgFavouritesActive).getVisibility());
	}

	@Test
	public void subMenuAndSearchStars() throws Exception {
		MainActivity main = home(0);
		// The idHome extra opens the sub-menu directly; its row 1 is dua_return.
		SubMenuScreenActivity travel = TestApp.open(SubMenuScreenActivity.class, "idHome", "sub_travel");
		ListView list = list(travel, R.id.lsvSubMenuScreen);
		FavouritesManager favourites = new FavouritesManager(travel);
		assertStarred(star(list, 1, R.id.imgFavourites), true);
		assertTrue(favourites.checkIsFavourite("dua_return"));
		assertStarred(star(list, 1, R.id.imgFavouritesActive), false);
		assertFalse(favourites.checkIsFavourite("dua_return"));

		// The searchKey extra runs the search on open; row 0 is dua_evening.
		SearchScreenActivity search = TestApp.open(SearchScreenActivity.class, "searchKey", "Evening");
		list = list(search, R.id.lsvSubMenuScreen);
		assertStarred(star(list, 0, R.id.imgFavourites), true);
		assertTrue(favourites.checkIsFavourite("dua_evening"));
		// back from search, Home redraws its stars
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// A pause followed by a resume makes Home rebuild its rows, so the star added in search
		// shows on its row 1, Evening Dua.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		TestApp.idle();
		assertStarred(TestApp.row(list(main, R.id.lsvMainScreen), 1), true);
		// This list is still the search result list, so the star is removed from there.
		assertStarred(star(list, 0, R.id.imgFavouritesActive), false);
		assertFalse(favourites.checkIsFavourite("dua_evening"));

		search = TestApp.open(SearchScreenActivity.class, "searchKey", "throne");
		star(list(search, R.id.lsvSubMenuScreen), 0, R.id.imgFavourites);
		// The entry found by "throne" is stored with an isArabic value of 1.
		assertEquals(1, favourites.getFavouritesById("ayat_kursi").getIsArabic());
	}

	@Test
	public void entriesOpenSubMenusOrPagesByKind() throws Exception {
		MainActivity main = home(0);
		ListView list = list(main, R.id.lsvMainScreen);
		// Row 2 has children, so it opens a sub-menu; TestApp.next reads the activity that was
		// started.
		TestApp.click(list, 2);
		SubMenuScreenActivity travel = TestApp.next(main, SubMenuScreenActivity.class);
		assertEquals(Arrays.asList("Dua for Travel", "Dua on Return"), TestApp.names(list(travel, R.id.lsvSubMenuScreen)));
		TestApp.click(list(travel, R.id.lsvSubMenuScreen), 0);
		assertEquals("dua_travel", TestApp.next(travel, HtmlViewPageActivity.class).idHtml);
		// Back on the Home list, row 0 is a leaf and opens HtmlViewPageActivity with its page id.
		TestApp.click(list, 0);
		assertEquals("dua_morning", TestApp.next(main, HtmlViewPageActivity.class).idHtml);

		// The button reopens the category dialog. Picking category 1 reloads Home, where row 1
		// opens HtmlPageActivity titled with the entry's name.
		main.findViewById(R.id.btnSelectLanguage).performClick();
		TestApp.click((ListView) TestApp.dialog().findViewById(R.id.lsvChooseLanguage), 1);
		TestApp.click(list, 1);
		HtmlPageActivity page = TestApp.next(main, HtmlPageActivity.class);
		assertEquals("Surah Al-Ikhlas", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());
	}

	@Test
	public void subMenuShowsHeaderChildrenAndDeeperLevels() throws Exception {
		TestApp.start();
		SubMenuScreenActivity daily = TestApp.open(SubMenuScreenActivity.class, "idHome", "cat_daily");
		View header = daily.findViewById(R.id.rllHeaderSubmenu);
		// The header background is the drawable whose name the cat_daily entry gives, which is
		// header_daily.
		assertEquals(daily.getResources().getIdentifier("header_daily", "drawable", "com.zalrania"), shadowOf(header.getBackground()).getCreatedFromResId());
		ListView list = list(daily, R.id.lsvSubMenuScreen);
		assertEquals(Arrays.asList("Morning Dua", "Evening Dua", "Travel"), TestApp.names(list));
		// A fresh store means nothing starts starred.
		assertStarred(TestApp.row(list, 0), false);
		TestApp.click(list, 2);
		SubMenuScreenActivity travel = TestApp.next(daily, SubMenuScreenActivity.class);
		// The deeper level shows its own header drawable, header_travel, not the parent's.
		assertEquals(daily.getResources().getIdentifier("header_travel", "drawable", "com.zalrania"),
				shadowOf(travel.findViewById(R.id.rllHeaderSubmenu).getBackground()).getCreatedFromResId());
	}

	@Test
	public void homeSearchOpensResultsWithStars() throws Exception {
		MainActivity main = home(0);
		// Evening Dua is starred before the search, so the results must show its row filled.
		new FavouritesManager(main).InsertFavourites(new com.zalrania.object.FavouritesInfo("dua_evening", "Evening Dua", "", 0));
		TextView keyword = (TextView) main.findViewById(R.id.txtSearchKeyword);
		main.findViewById(R.id.btnSearhNormal).performClick();
		// With an empty keyword, the search button starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		keyword.setText("recited");
		shadowOf(main).setCurrentFocus(keyword);
		// With the field focused, Enter starts the search just as the button does.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		SearchScreenActivity search = TestApp.next(main, SearchScreenActivity.class);
		ListView results = list(search, R.id.lsvSubMenuScreen);
		// "recited" matches two entries, listed in this order.
		assertEquals(Arrays.asList("Morning Dua", "Evening Dua"), TestApp.names(results));
		assertStarred(TestApp.row(results, 0), false);
		assertStarred(TestApp.row(results, 1), true);
		// a star taken off stays off when the search runs again
		TextView again = (TextView) search.findViewById(R.id.txtSearchKeyword);
		again.setText("recited");
		// The star is cleared and the same search runs again; the rebuilt rows read the store, so
		// the star stays empty.
		star(results, 1, R.id.imgFavouritesActive);
		search.findViewById(R.id.btnSearhNormal).performClick();
		assertStarred(TestApp.row(results, 1), false);
		TestApp.click(results, 0);
		assertEquals("dua_morning", TestApp.next(search, HtmlViewPageActivity.class).idHtml);

		again.setText("nothing like this");
		search.findViewById(R.id.btnSearhNormal).performClick();
		// A keyword with no match shows a toast and stays on the search screen; the delete button
		// then empties the field.
		assertEquals("No data", ShadowToast.getTextOfLatestToast());
		search.findViewById(R.id.btnDeleteSearch).performClick();
		assertEquals("", again.getText().toString());

		keyword.setText("Ikhlas");
		main.findViewById(R.id.btnSearhNormal).performClick();
		search = TestApp.next(main, SearchScreenActivity.class);
		TestApp.click(list(search, R.id.lsvSubMenuScreen), 0);
		// An Ikhlas result opens HtmlPageActivity, as its Home row did in the other category.
		TestApp.next(search, HtmlPageActivity.class);
	}

	@Test
	public void searchIgnoresCaseAndListsEachNameOnce() throws Exception {
		TestApp.start();
		// Renaming Dua on Return in the raw config text makes two entries share one name.
		GlobalValue.data = GlobalValue.data.replace("\"Dua on Return\"", "\"Dua for Travel\"");
		SearchScreenActivity search = TestApp.open(SearchScreenActivity.class, "searchKey", "TRAVEL");
		// The keyword in capitals still matches, and the shared name appears once after Travel.
		assertEquals(Arrays.asList("Travel", "Dua for Travel"), TestApp.names(list(search, R.id.lsvSubMenuScreen)));
		search = TestApp.open(SearchScreenActivity.class, "searchKey", "throne");
		// The shown name does not contain "throne", so matching is not limited to the shown name.
		assertEquals(Arrays.asList("آية الكرسي"), TestApp.names(list(search, R.id.lsvSubMenuScreen)));
	}

	@Test
	public void favouritesTabListsRemovesAndOpens() throws Exception {
		MainActivity main = home(0);
		ListView home = list(main, R.id.lsvMainScreen);
		// a fresh install: the tab started with no rows and lists the two on selection
		star(home, 0, R.id.imgFavourites);
		// Both stars are added while the favourites tab still holds its earlier, empty rows.
		star(home, 1, R.id.imgFavourites);
		LinearLayout strip = (LinearLayout) ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildAt(0);
		// Selecting the tab lists the favourites in the order they were starred.
		strip.getChildAt(MainActivity.FAVOURITE).performClick();
		TestApp.idle();
		ListView favourites = list(main, R.id.lsvFavourites);
		assertEquals(Arrays.asList("Morning Dua", "Evening Dua"), TestApp.names(favourites));
		// Removing a favourite from this tab drops its row at once and clears it from the store.
		TestApp.row(favourites, 0).findViewById(R.id.imgFavouritesActive).performClick();
		assertEquals(Arrays.asList("Evening Dua"), TestApp.names(favourites));
		assertFalse(new FavouritesManager(main).checkIsFavourite("dua_morning"));
		// Back on Home, row 0 shows the empty star again.
		strip.getChildAt(MainActivity.MAIN_SCREEN).performClick();
		TestApp.idle();
		assertStarred(TestApp.row(home, 0), false);
		// The remaining favourite opens its page.
		TestApp.click(favourites, 0);
		assertEquals("dua_evening", TestApp.next(main, HtmlViewPageActivity.class).idHtml);
	}
}
