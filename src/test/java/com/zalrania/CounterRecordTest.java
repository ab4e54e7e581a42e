/*
 * Drives the counter and qaza record tabs by tapping tab-strip children and buttons, then checks
 * labels, backgrounds, vibration, played sounds and stored quantities. The counter runs three
 * rounds of 34, 33 and 33 taps, each round with its own lever drawables, and a round in progress
 * survives a fresh start of the app. TestApp supplies start, idle, the row helpers and the played
 * list. Each test assigns the main field before tab() reads it.
 */
package com.zalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.zalrania.adapter.TabsAdapter;
import com.zalrania.databases.DatabaseUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 8 and 9: the counter tab and the qaza record tab. */
@RunWith(RobolectricTestRunner.class)
public class CounterRecordTest {

	private MainActivity main;

	/**
	 * The strip's first child holds one view per page. Clicking one switches the pager, idling
	 * lets the switch and fragment creation run, and getActiveFragment then returns the fragment
	 * shown at that position.
	 */
	private View tab(int position) {
		LinearLayout strip = (LinearLayout) ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildAt(0);
		strip.getChildAt(position).performClick();
		TestApp.idle();
		return ((TabsAdapter) main.pager.getAdapter()).getActiveFragment(main.pager, position).getView();
	}

	/** Whether the phone vibrated since the last call. */
	private boolean vibrated() {
		// The vibrator shadow is read first. The main looper clock is then moved on by 100 ms
		// before the result is returned.
		boolean vibrating = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return vibrating;
	}

	private int background(View view) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, so it
		// can be compared with R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void counterRunsThreeRoundsAndResets() throws Exception {
		main = TestApp.start();
		View counter = tab(MainActivity.COUNTER_FRAG);
		TextView label = (TextView) counter.findViewById(R.id.lblQuantityDisPlay);
		View plus = counter.findViewById(R.id.btnPlus);
		int[] rounds = { 34, 33, 33 };
		int[] levers = { R.drawable.lever1, R.drawable.lever2, R.drawable.lever3 };
		int[] buttons = { R.drawable.lever1_text, R.drawable.lever2_text, R.drawable.lever3_text };
		for (int round = 0; round < 3; round++) {
			// a new round starts on the tap after the last one ended, counting it as one
			for (int count = round == 0 ? 1 : 2; count < rounds[round]; count++) {
				plus.performClick();
			}
			// No vibration happens before the tap that completes the round.
			assertFalse(vibrated());
			// This tap ends the round. The label shows the round size, the label and button switch
			// to that round's drawables, and the phone vibrates.
			plus.performClick();
			assertEquals(String.valueOf(rounds[round]), label.getText().toString());
			assertEquals(levers[round], background(label));
			assertEquals(buttons[round], background(plus));
			assertTrue(vibrated());
			if (round < 2) {
				plus.performClick();
				assertEquals("1", label.getText().toString());
			}
		}
		// None of the three rounds played a sound by itself.
		assertTrue(TestApp.played.isEmpty());
		// The tap after the third round vibrates and plays one sound, and the label stays at 33
		// instead of rolling over to 1.
		plus.performClick();
		assertTrue(vibrated());
		assertEquals(1, TestApp.played.size());
		assertEquals("33", label.getText().toString());

		// Reset returns the label to 0 with the first lever, and the next tap counts from 1.
		counter.findViewById(R.id.btnReset).performClick();
		assertEquals("0", label.getText().toString());
		assertEquals(R.drawable.lever1, background(label));
		plus.performClick();
		assertEquals("1", label.getText().toString());
	}

	/** Started again partway through a round, the counter goes on with that round. */
	@Test
	public void counterGoesOnWithItsRoundAfterARestart() throws Exception {
		main = TestApp.start();
		View plus = tab(MainActivity.COUNTER_FRAG).findViewById(R.id.btnPlus);
		// round 0's 34, then 10 of round 1
		for (int i = 0; i < 44; i++) {
			// 44 taps are round 0's 34 plus 10 into round 1.
			plus.performClick();
		}
		int[] levers = { R.drawable.lever1, R.drawable.lever2, R.drawable.lever3 };
		for (int round = 1; round < 3; round++) {
			// Each start builds the main screen anew, and the counter must come back at 10 within
			// the current round, showing that round's lever.
			main = TestApp.start();
			View counter = tab(MainActivity.COUNTER_FRAG);
			TextView label = (TextView) counter.findViewById(R.id.lblQuantityDisPlay);
			plus = counter.findViewById(R.id.btnPlus);
			assertEquals("10", label.getText().toString());
			assertEquals(levers[round], background(label));
			// Counts 11 to 33 appear one by one, since rounds 1 and 2 are 33 long.
			for (int count = 11; count <= 33; count++) {
				plus.performClick();
				assertEquals(String.valueOf(count), label.getText().toString());
			}
			// on into the next round, up to 10 again
			for (int i = 0; i < 10 && round == 1; i++) {
				// The first of these taps opens round 2 at 1, so the next start finds it at 10
				// again.
				plus.performClick();
			}
		}
		// The third round never completes, so no sound is played.
		assertTrue(TestApp.played.isEmpty());
	}

	@Test
	public void recordPlusMinusStoreAndReloadOnSelection() throws Exception {
		main = TestApp.start();
		ListView records = (ListView) tab(MainActivity.RECORD_FRAG).findViewById(R.id.lsvRecord);
		// The record tab lists the six prayers in order.
		assertEquals(Arrays.asList("Fajr", "Zuhr", "Asr", "Maghrib", "Isha", "Witr"), TestApp.texts(records, R.id.lblTitle));
		// The row is built once and kept. Its buttons update this same view and the stored record
		// together.
		View row = records.getAdapter().getView(0, null, records);
		TextView quantity = (TextView) row.findViewById(R.id.txtQuantity);
		assertEquals("0", quantity.getText().toString());
		row.findViewById(R.id.btnPlus).performClick();
		row.findViewById(R.id.btnPlus).performClick();
		assertEquals("2", quantity.getText().toString());
		// The stored quantity follows the tap at once, with no save step.
		assertEquals(2, DatabaseUtility.getListRecord(main).get(0).getQuantity());
		// Three taps of minus from 2 leave the quantity at 0 rather than -1.
		for (int i = 0; i < 3; i++) {
			row.findViewById(R.id.btnMinus).performClick();
		}
		assertEquals("0", quantity.getText().toString());
		assertEquals(0, DatabaseUtility.getListRecord(main).get(0).getQuantity());

		// This writes to the database behind the view's back. Leaving the tab and coming back
		// makes the list reload, so row 1 then reads 5.
		DatabaseUtility.updateRecord(main, DatabaseUtility.getListRecord(main).get(1).getId(), 5);
		tab(MainActivity.MAIN_SCREEN);
		records = (ListView) tab(MainActivity.RECORD_FRAG).findViewById(R.id.lsvRecord);
		assertEquals("5", ((TextView) records.getAdapter().getView(1, null, records)
				.findViewById(R.id.txtQuantity)).getText().toString());
	}
}
