/*
 * Robolectric tests of the tasbeeh counter layer on the main, sub-menu and two page screens. Each
 * test seeds MySharedPreferences with a count, target and zikr, starts a screen through TestApp,
 * clicks views inside the layer, and then checks the shown text, the stored values, vibration and
 * the media recorded in TestApp.played. Helpers look views up under R.id.sllTasbeeh, and
 * countByClosing holds the steps shared by the screens that count by closing the layer.
 */
package com.zalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrania.activity.HtmlPageActivity;
import com.zalrania.activity.HtmlViewPageActivity;
import com.zalrania.activity.SubMenuScreenActivity;
import com.zalrania.utility.MySharedPreferences;
import com.zalrania.widget.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the tasbeeh layer of the main, sub-menu and page screens. */
@RunWith(RobolectricTestRunner.class)
public class TasbeehTest {

	/**
	 * Writes count, target and zikr through a new MySharedPreferences on the application context
	 * and returns it, so a test can read back what a screen later stores.
	 */
	private MySharedPreferences stored(int count, int target, String text) {
		MySharedPreferences pre = new MySharedPreferences(RuntimeEnvironment.getApplication());
		pre.setCurrentNumberTasBeeh(count);
		pre.setTotalNumberTasBeeh(target);
		pre.setTextTasBeeh(text);
		return pre;
	}

	/** A view of the layer (the main screen's counter tab has views of the same ids). */
	private static View layer(Activity activity, int id) {
		// Searching inside the layer first returns its view, not the main screen's counter-tab
		// view with the same id.
		return activity.findViewById(R.id.sllTasbeeh).findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) layer(activity, id)).getText().toString();
	}

	/**
	 * setText runs any TextWatcher at once, so callers assert the stored target right after this
	 * call.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) layer(activity, id)).setText(text);
	}

	/** The zikr shown in the layer once it is next drawn. */
	private static String zikr(Activity activity) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
		// Dispatching pre-draw runs pending OnPreDrawListener work, so the first child shows a
		// newly set zikr before it is read.
		container.getViewTreeObserver().dispatchOnPreDraw();
		return ((TextView) container.getChildAt(0)).getText().toString();
	}

	private static boolean vibrated(Activity activity) {
		// Reads the Robolectric shadow's vibrating flag for the screen's vibrator service.
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** Counting by closing the layer, as on the main and sub-menu screens. */
	private void countByClosing(Activity screen, MySharedPreferences pre) {
		SlidingLayer layer = (SlidingLayer) screen.findViewById(R.id.sllTasbeeh);
		assertTrue(layer.isOpened());
		// With count 1 and target 3 stored, a tap on the word closes the layer and raises the
		// count to 2; reopening keeps showing 2.
		layer(screen, R.id.llWord).performClick();
		assertFalse(layer.isOpened());
		assertEquals(2, pre.getCurrentNumberTasBeeh());
		assertEquals("2", text(screen, R.id.lblQuantityDisPlay));
		layer.performClick();
		assertTrue(layer.isOpened());
		assertEquals("2", text(screen, R.id.lblQuantityDisPlay));
		layer(screen, R.id.llWord).performClick();
		assertEquals(3, pre.getCurrentNumberTasBeeh());
		assertTrue(TestApp.played.isEmpty());
		// After the third count reaches target 3 with nothing played, one more tap leaves the
		// count at 3 and plays exactly one sound.
		layer.performClick();
		layer(screen, R.id.llWord).performClick();
		assertEquals(3, pre.getCurrentNumberTasBeeh());
		assertEquals(1, TestApp.played.size());

		layer(screen, R.id.btnReset).performClick();
		assertEquals("0", text(screen, R.id.lblQuantityDisPlay));
		assertEquals(0, pre.getCurrentNumberTasBeeh());

		pre.setCurrentNumberTasBeeh(2);
		layer.performClick();
		// "12a" is not a whole number, so target 3 and count 2 stay; the valid "7" then sets the
		// target and zeroes the count.
		type(screen, R.id.txtCount, "12a");
		assertEquals(3, pre.getTotalNumberTasBeeh());
		assertEquals(2, pre.getCurrentNumberTasBeeh());
		type(screen, R.id.txtCount, "7");
		assertEquals(7, pre.getTotalNumberTasBeeh());
		assertEquals(0, pre.getCurrentNumberTasBeeh());
		assertEquals("0", text(screen, R.id.lblQuantityDisPlay));
	}

	@Test
	public void mainScreenLayerCountsTargetAndZikr() throws Exception {
		// Runs reset before seeding; start runs reset again, which nulls GlobalValue.preferences
		// but leaves the stored values.
		TestApp.reset();
		MySharedPreferences pre = stored(1, 3, "Alhamdulillah");
		MainActivity main = TestApp.start();
		assertEquals("1", text(main, R.id.lblQuantityDisPlay));
		assertEquals("3", text(main, R.id.txtCount));
		countByClosing(main, pre);

		// With no word typed yet, Add shows a toast and keeps the stored zikr.
		layer(main, R.id.btnAdd).performClick();
		assertEquals("Please input Tasbeeh content !", ShadowToast.getTextOfLatestToast());
		assertEquals("Alhamdulillah", pre.getTextTasBeeh());
		type(main, R.id.txtWord, "SubhanAllah");
		layer(main, R.id.btnAdd).performClick();
		assertEquals("SubhanAllah", pre.getTextTasBeeh());
	}

	@Test
	public void subMenuLayerShowsStoredZikrAndCountsByClosing() throws Exception {
		TestApp.start();
		MySharedPreferences pre = stored(1, 3, "Alhamdulillah");
		// Extras are key/value pairs, which TestApp.open reads two at a time.
		SubMenuScreenActivity screen = TestApp.open(SubMenuScreenActivity.class, "idHome", "cat_daily");
		assertEquals("1", text(screen, R.id.lblQuantityDisPlay));
		assertEquals("3", text(screen, R.id.txtCount));
		assertEquals("Alhamdulillah", ((TextView) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0)).getText().toString());
		countByClosing(screen, pre);
		type(screen, R.id.txtWord, "Allahu Akbar");
		layer(screen, R.id.btnAdd).performClick();
		assertEquals("Allahu Akbar", pre.getTextTasBeeh());
		assertEquals("Allahu Akbar", zikr(screen));
	}

	@Test
	public void pageLayersCountTapsOnTheWordUpToTheTarget() throws Exception {
		TestApp.start();
		MySharedPreferences pre = stored(1, 2, "La ilaha illallah");
		// The loop end restores target 2 and the zikr, and the loop head sets the count back to 1
		// and clears played media, so the second page type starts like the first.
		for (Class<? extends Activity> type : new Class[] { HtmlPageActivity.class, HtmlViewPageActivity.class }) {
			pre.setCurrentNumberTasBeeh(1);
			TestApp.played.clear();
			Activity page = TestApp.open(type, "idHtml", "dua_travel");
			assertEquals("1", text(page, R.id.lblQuantityDisPlay));
			assertEquals("La ilaha illallah", zikr(page));
			SlidingLayer layer = (SlidingLayer) page.findViewById(R.id.sllTasbeeh);
			// On pages the image toggles the layer, and word taps count without closing it.
			page.findViewById(R.id.imgShowHideTasbeeh).performClick();
			assertTrue(layer.isOpened());
			layer(page, R.id.llWord).performClick();
			assertEquals("2", text(page, R.id.lblQuantityDisPlay));
			// At target 2 a further tap keeps 2 but vibrates and plays media.
			layer(page, R.id.llWord).performClick();
			assertEquals("2", text(page, R.id.lblQuantityDisPlay));
			assertTrue(vibrated(page));
			assertFalse(TestApp.played.isEmpty());
			type(page, R.id.txtCount, "5");
			assertEquals("0", text(page, R.id.lblQuantityDisPlay));

			type(page, R.id.txtWord, "SubhanAllah");
			layer(page, R.id.btnAdd).performClick();
			assertEquals("SubhanAllah", zikr(page));
			assertEquals(0, pre.getCurrentNumberTasBeeh());
			// With an empty target, three taps from 0 reach 3 without stopping.
			type(page, R.id.txtCount, "");
			layer(page, R.id.llWord).performClick();
			layer(page, R.id.llWord).performClick();
			layer(page, R.id.llWord).performClick();
			assertEquals("3", text(page, R.id.lblQuantityDisPlay));
			page.findViewById(R.id.imgShowHideTasbeeh).performClick();
			assertFalse(layer.isOpened());
			pre.setTotalNumberTasBeeh(2);
			pre.setTextTasBeeh("La ilaha illallah");
		}
	}
}
