/*
 * Checks the start and the main screen. The tests cover the global lists parsed from the config,
 * the six-page pager that moves only on tab taps, and the exit prompt on Back. They also cover
 * hiding and showing fragments through gotoFragment and backFragment, the Home category kept in
 * preferences across starts, and the two HTML tabs loading their asset pages with zoom.
 */
package com.zalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.zalrania.adapter.TabsAdapter;
import com.zalrania.fragment.Html1Fragment;
import com.zalrania.fragment.Html2Fragment;
import com.zalrania.fragment.MainScreenFragment;
import com.zalrania.info.GlobalValue;
import com.zalrania.utility.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 1, 2, 3 and 11: the start, the main screen, the Home category and the page tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void startLoadsTheConfigAndOpensTheMainScreen() throws Exception {
		MainActivity main = TestApp.start();
		// These counts follow the shipped BT_config.txt, so editing the config means updating
		// them.
		assertEquals(3, GlobalValue.listTabScreen.size());
		assertEquals(12, GlobalValue.listAllData.size());
		assertEquals(3, GlobalValue.listMainScreen.size());
		assertEquals(9, GlobalValue.listSubMenuScreen.size());
		assertEquals(4, GlobalValue.listAllDataWithChildScreen.size());
		assertEquals(8, GlobalValue.listHtmlScreenInfo.size());
		assertFalse(main.isFinishing());
	}

	@Test
	public void tabsShowIconsAndSwitchPagesOnTapOnly() throws Exception {
		MainActivity main = TestApp.start();
		TabsAdapter adapter = (TabsAdapter) main.pager.getAdapter();
		// Six pages, each shown by an icon rather than a title.
		assertEquals(6, adapter.getCount());
		assertEquals(R.drawable.ic_house, adapter.getPageIconResId(MainActivity.MAIN_SCREEN));
		assertEquals(R.drawable.ic_favo, adapter.getPageIconResId(MainActivity.FAVOURITE));
		LinearLayout strip = (LinearLayout) ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(6, strip.getChildCount());
		// A tap on a strip child moves the pager to that page once the looper idles.
		strip.getChildAt(MainActivity.RECORD_FRAG).performClick();
		TestApp.idle();
		assertEquals(MainActivity.RECORD_FRAG, main.pager.getCurrentItem());

		long now = SystemClock.uptimeMillis();
		// Both touch handlers refuse a down event, so swipes never move the pager and only tab
		// taps do.
		assertFalse(main.pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertFalse(main.pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void backAsksToExitAndYesCloses() throws Exception {
		MainActivity main = TestApp.start();
		main.onBackPressed();
		// Back does not finish the activity directly. It shows an alert titled Exit app, where the
		// negative button keeps the app open and the positive one finishes it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit app", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets any work posted by the button run before finishing is checked.
		TestApp.idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionsMenuAndFragmentNavigation() throws Exception {
		MainActivity main = TestApp.start();
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		Fragment home = ((TabsAdapter) main.pager.getAdapter()).getActiveFragment(main.pager, 0);
		// gotoFragment hides the fragment in front and records MAIN_SCREEN as preFragment;
		// executePendingTransactions applies the hide now rather than later.
		main.gotoFragment(MainActivity.COUNTER_FRAG);
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(home.isHidden());
		assertEquals(MainActivity.MAIN_SCREEN, main.preFragment);
		((BaseFragment) home).backFragment(MainActivity.MAIN_SCREEN);
		main.getSupportFragmentManager().executePendingTransactions();
		assertFalse(home.isHidden());
		assertEquals(MainActivity.MAIN_SCREEN, main.curFragment);
	}

	@Test
	public void categoryIsChosenOnFirstLaunchAndRestoredNextTime() throws Exception {
		MainActivity main = TestApp.start();
		Dialog dialog = TestApp.dialog();
		ListView categories = (ListView) dialog.findViewById(R.id.lsvChooseLanguage);
		// The dialog lists two categories, with row 0 marked selected before any choice.
		assertEquals(Arrays.asList("Daily Duas", "Quranic Verses"), TestApp.names(categories));
		assertEquals(View.VISIBLE, TestApp.row(categories, 0).findViewById(R.id.imgSelected).getVisibility());
		assertEquals(View.GONE, TestApp.row(categories, 1).findViewById(R.id.imgSelected).getVisibility());

		// Picking row 1 closes the dialog, stores 1 in preferences and reloads Home with that
		// category's entries.
		TestApp.click(categories, 1);
		assertFalse(dialog.isShowing());
		assertEquals(1, new MySharedPreferences(main).getSelectedCategory());
		ListView home = (ListView) main.findViewById(R.id.lsvMainScreen);
		assertEquals(Arrays.asList("آية الكرسي", "Surah Al-Ikhlas"), TestApp.names(home));

		// With a category stored, a second start shows no dialog and restores the same Home list.
		MainActivity again = TestApp.open(MainActivity.class);
		assertNull(TestApp.dialog());
		assertEquals(Arrays.asList("آية الكرسي", "Surah Al-Ikhlas"),
				TestApp.names((ListView) again.findViewById(R.id.lsvMainScreen)));
		again.findViewById(R.id.btnSelectLanguage).performClick();
		ListView reopened = (ListView) TestApp.dialog().findViewById(R.id.lsvChooseLanguage);
		// The reopened dialog marks the stored choice, row 1.
		assertEquals(View.VISIBLE, TestApp.row(reopened, 1).findViewById(R.id.imgSelected).getVisibility());
	}

	@Test
	public void htmlTabsLoadTheirPagesWithZoom() throws Exception {
		MainActivity main = TestApp.start();
		TabsAdapter adapter = (TabsAdapter) main.pager.getAdapter();
		for (int tab : new int[] { MainActivity.HTML_1, MainActivity.HTML_2 }) {
			Fragment fragment = adapter.getActiveFragment(main.pager, tab);
			{
				WebView page = (WebView) fragment.getView().findViewById(R.id.wbvHtmlPage);
				// Html1Fragment must load about.html and the other tab dedication.html, both from
				// the BT_Docs assets, with built-in zoom on.
				String expected = fragment instanceof Html1Fragment ? "about.html" : "dedication.html";
				assertEquals("file:///android_asset/BT_Docs/" + expected, shadowOf(page).getLastLoadedUrl());
				assertTrue(page.getSettings().getBuiltInZoomControls());
			}
		}
	}
}
