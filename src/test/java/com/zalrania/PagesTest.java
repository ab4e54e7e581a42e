/*
 * Tests the three page screens: HtmlPageActivity, HtmlViewPageActivity with Arabic, translation
 * and transliteration tabs, and HtmlFragMentAcivity with one page per translation. Online audio
 * comes from a local HttpServer whose address replaces the configured host in GlobalValue.data,
 * and the page list is then parsed again so the screens see the new URLs. The server can hold or
 * break a response partway to exercise cancelled and failed downloads. Playback, seeking, call
 * pauses, WebView back steps, bookmarks, sharing and release on destroy are checked through
 * Robolectric shadows and TestApp's record of played sources.
 */
package com.zalrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalrania.activity.HtmlFragMentAcivity;
import com.zalrania.activity.HtmlPageActivity;
import com.zalrania.activity.HtmlViewPageActivity;
import com.zalrania.database.PositionHtmlManager;
import com.zalrania.databases.DatabaseUtility;
import com.zalrania.fragment.FragmentHtmlPage;
import com.zalrania.fragment.WebiewFragment;
import com.zalrania.info.GlobalValue;
import com.zalrania.json.util.ParserUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Jobs 12, 13 and 15: the page screens. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * Only the length matters: downloaded files must come out at 5000 bytes.
	 */
	private static final byte[] AUDIO = new byte[5000];
	/**
	 * Created only by tests that call serveOnlineAudio, and stopped in stopServer.
	 */
	private HttpServer server;
	/** When set, each response stops after its first 1000 bytes until released, or drops there. */
	private volatile CountDownLatch hold;
	/**
	 * Set and cleared by the failed-download test; the handler reads it on a server thread, hence
	 * volatile.
	 */
	private volatile boolean drop;

	/** Serves AUDIO on a loopback address and points the entries' online audio at it. */
	private void serveOnlineAudio() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread per exchange keeps a held or slow response from blocking others, such as
		// playback and download running at once.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// A length of 0 makes the server send a chunked body of unknown size, so held and
				// dropped responses do not announce 5000 bytes; a normal response declares the
				// full length.
				exchange.sendResponseHeaders(200, hold == null && !drop ? AUDIO.length : 0);
				OutputStream body = exchange.getResponseBody();
				body.write(AUDIO, 0, 1000);
				body.flush();
				// The exception ends the exchange after the first 1000 bytes, so the client sees
				// the connection cut mid-body.
				if (drop) {
					throw new java.io.IOException("connection dropped");
				}
				try {
					if (hold != null) {
						// The handler thread waits here until the test or stopServer counts the
						// latch down.
						hold.await();
					}
				} catch (InterruptedException e) {
					throw new java.io.IOException(e);
				}
				body.write(AUDIO, 1000, AUDIO.length - 1000);
				body.close();
			}
		});
		server.start();
		// The host is replaced in the raw config text. The parsed page list was built at start
		// from the old text, so it is parsed again.
		GlobalValue.data = GlobalValue.data.replace("https://audio.example.org",
				"http://127.0.0.1:" + server.getAddress().getPort());
		GlobalValue.listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
	}

	@After
	public void stopServer() {
		// A held handler is released first, so its thread is not left waiting; stop(0) does not
		// wait for open exchanges.
		if (hold != null) {
			hold.countDown();
		}
		if (server != null) {
			server.stop(0);
		}
	}

	private static void phone(Activity activity, int state) {
		// Setting the shadow's call state notifies registered listeners, and idling runs whatever
		// they post.
		shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class)).setCallState(state);
		TestApp.idle();
	}

	private static String alert() {
		// The message of the most recent alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Taps download and waits for the background work until its progress dialog closes. */
	private static void download(Activity page) throws Exception {
		page.findViewById(R.id.imgDownload).performClick();
		Dialog dialog = TestApp.dialog();
		// The download runs off the main thread. The loop sleeps and idles so posted progress and
		// the dismissal can run, waiting up to 500 × 10 ms = 5 s.
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			TestApp.idle();
		}
		assertFalse(dialog.isShowing());
	}

	private static String shared(Activity page) {
		page.findViewById(R.id.imgShare).performClick();
		// Share starts a chooser that wraps a text/plain send intent; the helper returns that
		// intent's text.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static void assertSharedText(String text, String heading) {
		// The text keeps the heading and the [ornament] text but loses the "| ZalraNia" suffix,
		// font-family styling and every "<", so markup is stripped before sharing.
		assertTrue(text.contains(heading));
		assertTrue(text.contains("[ornament]"));
		assertFalse(text.contains("| ZalraNia"));
		assertFalse(text.contains("font-family"));
		assertFalse(text.contains("<"));
	}

	@Test
	public void htmlPagePlaysLocalAudioAndStopsOnBack() throws Exception {
		TestApp.start();
		// Granting READ_PHONE_STATE lets the page register its call-state listener, which the
		// ringing and idle steps below reach.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		HtmlPageActivity page = TestApp.open(HtmlPageActivity.class, "idHtml", "dua_travel", "name", "Dua for Travel");
		assertEquals("Dua for Travel", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.wbvHtmlPage);
		assertEquals("file:///android_asset/BT_Docs/travel.html", shadowOf(web).getLastLoadedUrl());
		// A page with audio shows the audio bar.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutAudioBar).getVisibility());

		page.findViewById(R.id.imgStart).performClick();
		// Reads the activity's own field named mp so the player itself can be checked.
		MediaPlayer mp = TestApp.field(page, "mp");
		assertTrue(mp.isPlaying());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imgPlay).getVisibility());
		page.findViewById(R.id.imgPlay).performClick();
		assertFalse(mp.isPlaying());
		page.findViewById(R.id.imgPlay).performClick();
		assertTrue(mp.isPlaying());

		SeekBar seek = (SeekBar) page.findViewById(R.id.seekBar1);
		// Progress 50 maps to 32500 ms, half of a 65000 ms length: 50 / 100 × 65000. The other
		// page screen shows that same length as 1:05.
		seek.setProgress(50);
		page.onStopTrackingTouch(seek);
		TestApp.idle();
		assertEquals(32500, mp.getCurrentPosition());

		// A ringing call pauses playback, and returning to idle resumes it.
		phone(page, TelephonyManager.CALL_STATE_RINGING);
		assertFalse(mp.isPlaying());
		phone(page, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(mp.isPlaying());

		shadowOf(web).pushEntryToHistory("file:///android_asset/BT_Docs/travel.html");
		shadowOf(web).pushEntryToHistory("file:///android_asset/BT_Docs/return.html");
		// With WebView history present, Back steps back inside the page and reports the key as
		// handled instead of leaving.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// Back on the activity itself releases the player, sets the field to null and finishes.
		page.onBackPressed();
		assertNull(TestApp.field(page, "mp"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void htmlPageAudioSourcesDownloadAndShare() throws Exception {
		TestApp.start();
		serveOnlineAudio();
		HtmlPageActivity none = TestApp.open(HtmlPageActivity.class, "idHtml", "dua_return", "name", "Dua on Return");
		none.findViewById(R.id.imgStart).performClick();
		// dua_return has no audio: the start button shows alert_no_audio and plays nothing.
		assertEquals(none.getString(R.string.alert_no_audio), alert());
		assertTrue(TestApp.played.isEmpty());

		HtmlPageActivity local = TestApp.open(HtmlPageActivity.class, "idHtml", "dua_travel");
		// The local asset is copied to Music on external storage with no wait, so the copy is
		// complete when the click returns.
		local.findViewById(R.id.imgDownload).performClick();
		File copy = new File(Environment.getExternalStorageDirectory(), "Music/recitation.wav");
		android.content.res.AssetFileDescriptor asset = local.getAssets().openFd("recitation.wav");
		assertEquals(asset.getLength(), copy.length());
		asset.close();
		assertSharedText(shared(local), "Dua for Travel");

		// surah_ikhlas has only online audio. Start shows alert_play_online and plays the URL that
		// now points at the local server.
		HtmlPageActivity online = TestApp.open(HtmlPageActivity.class, "idHtml", "surah_ikhlas");
		online.findViewById(R.id.imgStart).performClick();
		assertEquals(online.getString(R.string.alert_play_online), alert());
		// Entry 7 of the re-parsed list carries the rewritten URL.
		String url = GlobalValue.listHtmlScreenInfo.get(7).getOnlineAudio();
		assertTrue(url, TestApp.played(url));
		// prepared off the UI thread, it plays once ready
		MediaPlayer player = TestApp.field(online, "mp");
		// prepareAsync leaves the player in PREPARING until the looper runs its prepared callback.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
		TestApp.idle();
		assertTrue(player.isPlaying());
		File stored = new File(Environment.getExternalStorageDirectory(), "Music/ikhlas.mp3");
		// After a full download, the next start uses the stored copy, shown by
		// alert_play_in_sdcard.
		download(online);
		assertEquals(AUDIO.length, stored.length());
		online.findViewById(R.id.imgStart).performClick();
		assertEquals(online.getString(R.string.alert_play_in_sdcard), alert());
		// The expected path contains a double slash, and the check matches that string exactly.
		assertTrue(TestApp.played(Environment.getExternalStorageDirectory() + "/Music//ikhlas.mp3"));
	}

	@Test
	public void htmlPageBookmarkSavesRemovesAndRestores() throws Exception {
		TestApp.start();
		HtmlPageActivity page = TestApp.open(HtmlPageActivity.class, "idHtml", "dua_travel");
		WebView web = (WebView) page.findViewById(R.id.wbvHtmlPage);
		View bookmark = page.findViewById(R.id.imgStickPosition);
		PositionHtmlManager positions = new PositionHtmlManager(page);
		web.scrollTo(0, 120);
		// The first tap saves the scroll offset as the string "120" and switches to the bkmarkon
		// icon; the second tap removes it.
		bookmark.performClick();
		assertEquals("Position saved", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bkmarkon, shadowOf(bookmark.getBackground()).getCreatedFromResId());
		assertEquals("120", positions.getPositionHtmlById("dua_travel").getPosition());
		bookmark.performClick();
		assertEquals("Position removed", ShadowToast.getTextOfLatestToast());
		assertNull(positions.getPositionHtmlById("dua_travel"));

		// Saved again, then the page is left and opened anew.
		bookmark.performClick();
		page.onBackPressed();
		HtmlPageActivity again = TestApp.open(HtmlPageActivity.class, "idHtml", "dua_travel");
		WebView restored = (WebView) again.findViewById(R.id.wbvHtmlPage);
		// onPageFinished is fired by hand because the shadow WebView loads nothing. The scroll is
		// posted, so the looper is moved on 100 ms before checking 120.
		shadowOf(restored).getWebViewClient().onPageFinished(restored, shadowOf(restored).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(120, restored.getScrollY());
	}

	private static WebView tab(HtmlViewPageActivity page, int index) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// each tab's fragment can be found by index.
		int pager = page.findViewById(R.id.viewPager).getId();
		return ((WebiewFragment) page.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + index)).wbvHtmlPage;
	}

	@Test
	public void htmlViewPageCutsTabsAndPlaysPreparedAudio() throws Exception {
		TestApp.start();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		HtmlViewPageActivity page = TestApp.open(HtmlViewPageActivity.class, "idHtml", "dua_morning", "name", "Morning Dua");
		// dua_morning has translations, so the tab bar and transliteration button show.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutTab).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btnTransliterationTab).getVisibility());
		assertEquals("file:///android_asset/BT_Docs/morning.html", shadowOf(tab(page, 0)).getLastLoadedUrl());
		// The translation tab gets HTML through loadDataWithBaseURL. It holds the translation but
		// not the transliteration, which tab 2 holds instead.
		String translation = shadowOf(tab(page, 1)).getLastLoadDataWithBaseURL().data;
		assertTrue(translation.contains("dominion belongs to Allah"));
		assertFalse(translation.contains("Asbahna"));
		assertTrue(shadowOf(tab(page, 2)).getLastLoadDataWithBaseURL().data.contains("Asbahna"));
		page.findViewById(R.id.btnTransliterationTab).performClick();
		// Each tab button moves its own selection indicator.
		assertEquals(View.VISIBLE, page.findViewById(R.id.viewSelectTransliteration).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.viewSelectArabic).getVisibility());
		page.findViewById(R.id.btnArabicTab).performClick();

		// The length is shown before playing starts: 65 s as 1:05.
		assertEquals("1:05", ((TextView) page.findViewById(R.id.lblTime)).getText().toString());
		page.findViewById(R.id.imgStart).performClick();
		MediaPlayer mp = TestApp.field(page, "mp");
		assertTrue(mp.isPlaying());
		page.findViewById(R.id.imgPlay).performClick();
		assertFalse(mp.isPlaying());
		page.findViewById(R.id.imgPlay).performClick();
		SeekBar seek = (SeekBar) page.findViewById(R.id.seekBar1);
		seek.setProgress(50);
		page.onStopTrackingTouch(seek);
		TestApp.idle();
		assertEquals(32500, mp.getCurrentPosition());

		WebView arabic = tab(page, 0);
		// The Arabic tab is scrolled to 200 when the call comes in and moved to 0 during it.
		// Resuming restores 200, so the offset taken at the call is put back.
		arabic.scrollTo(0, 200);
		phone(page, TelephonyManager.CALL_STATE_RINGING);
		assertFalse(mp.isPlaying());
		arabic.scrollTo(0, 0);
		phone(page, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(mp.isPlaying());
		assertEquals(200, arabic.getScrollY());

		shadowOf(arabic).pushEntryToHistory("file:///android_asset/BT_Docs/morning.html");
		shadowOf(arabic).pushEntryToHistory("file:///android_asset/BT_Docs/about.html");
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back steps through the Arabic tab's WebView history, just as on the single page screen.
		assertEquals(1, shadowOf(arabic).getGoBackInvocations());
		assertSharedText(shared(page), "Morning Dua");

		HtmlViewPageActivity plain = TestApp.open(HtmlViewPageActivity.class, "idHtml", "dua_travel");
		// A page without translations hides the tab bar.
		assertEquals(View.GONE, plain.findViewById(R.id.layoutTab).getVisibility());
	}

	@Test
	public void htmlViewPageBookmarksEachTab() throws Exception {
		TestApp.start();
		HtmlViewPageActivity page = TestApp.open(HtmlViewPageActivity.class, "idHtml", "dua_morning");
		View bookmark = page.findViewById(R.id.imgStickPosition);
		// Bookmarks are kept per tab in the position table. Tab 1, the translation tab, is saved
		// at 300 here.
		page.findViewById(R.id.btnTranslationTab).performClick();
		tab(page, 1).scrollTo(0, 300);
		bookmark.performClick();
		assertEquals("Position saved", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bkmarkon, shadowOf(bookmark.getBackground()).getCreatedFromResId());
		assertEquals(300, DatabaseUtility.getPositionById(page, "dua_morning", 1).getPosition());

		page.findViewById(R.id.btnArabicTab).performClick();
		// The Arabic tab has no saved position, so the icon turns off on switching.
		assertEquals(R.drawable.bkmarkoff, shadowOf(bookmark.getBackground()).getCreatedFromResId());
		bookmark.performClick();
		// Two taps save and then remove; tab 0's row stays, with its save flag false.
		bookmark.performClick();
		assertEquals("Position removed", ShadowToast.getTextOfLatestToast());
		assertFalse(DatabaseUtility.getPositionById(page, "dua_morning", 0).isSavePosition());

		tab(page, 1).scrollTo(0, 0);
		page.findViewById(R.id.btnTranslationTab).performClick();
		// Returning to the translation tab restores its saved 300 and turns the icon on.
		assertEquals(300, tab(page, 1).getScrollY());
		assertEquals(R.drawable.bkmarkon, shadowOf(bookmark.getBackground()).getCreatedFromResId());

		// Leaving deletes the unsaved row for tab 0 but keeps tab 1's saved row.
		page.onBackPressed();
		assertNull(DatabaseUtility.getPositionById(page, "dua_morning", 0));
		assertTrue(DatabaseUtility.getPositionById(page, "dua_morning", 1).isSavePosition());
	}

	@Test
	public void htmlViewPageAudioFromStoredCopyNetworkOrNothing() throws Exception {
		TestApp.start();
		// A file name with a space is stored with that space under the ZalraNia folder, and is
		// played from the URL with the space as %20.
		GlobalValue.data = GlobalValue.data.replace("evening.mp3", "evening dua.mp3");
		serveOnlineAudio();
		String url = GlobalValue.listHtmlScreenInfo.get(3).getOnlineAudio();
		File stored = new File(Environment.getExternalStorageDirectory(), "ZalraNia/evening dua.mp3");

		HtmlViewPageActivity online = TestApp.open(HtmlViewPageActivity.class, "idHtml", "dua_evening");
		assertEquals(View.GONE, online.findViewById(R.id.btnTransliterationTab).getVisibility());
		// Opening dua_evening streams its online audio with no tap, and the transliteration button
		// is hidden for this page.
		assertTrue(url, TestApp.played(url.replace(" ", "%20")));
		// a download cut off partway leaves no file to pass for a saved copy
		drop = true;
		// With drop set, the download fails after 1000 bytes, leaves no file and shows a failure
		// alert.
		download(online);
		assertFalse(stored.exists());
		assertEquals("Download failed !", alert());
		drop = false;
		// The next attempt writes all 5000 bytes.
		download(online);
		assertEquals(AUDIO.length, stored.length());

		TestApp.played.clear();
		TestApp.open(HtmlViewPageActivity.class, "idHtml", "dua_evening");
		// Opened again, the page plays the stored copy and never asks for the URL.
		assertTrue(TestApp.played(stored.getPath()));
		assertFalse(TestApp.played(url));

		stored.delete();
		TestApp.played.clear();
		// With no stored copy and no active network, opening plays nothing, and a tap on start
		// shows the network error toast.
		shadowOf((android.net.ConnectivityManager) online.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HtmlViewPageActivity offline = TestApp.open(HtmlViewPageActivity.class, "idHtml", "dua_evening");
		assertTrue(TestApp.played.isEmpty());
		offline.findViewById(R.id.imgStart).performClick();
		assertEquals(offline.getString(R.string.message_error_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void htmlPageDownloadCanBeCancelled() throws Exception {
		TestApp.start();
		serveOnlineAudio();
		// The latch is set before opening, so every response stalls after its first 1000 bytes.
		hold = new CountDownLatch(1);
		HtmlPageActivity page = TestApp.open(HtmlPageActivity.class, "idHtml", "surah_ikhlas");
		File stored = new File(Environment.getExternalStorageDirectory(), "Music/ikhlas.mp3");
		page.findViewById(R.id.imgDownload).performClick();
		Dialog dialog = TestApp.dialog();
		assertTrue(dialog.isShowing());
		// The loop waits up to 5 s for those 1000 bytes to reach the file before cancelling.
		for (int i = 0; i < 500 && stored.length() < 1000; i++) {
			Thread.sleep(10);
		}
		dialog.findViewById(R.id.btncancel).performClick();
		assertFalse(dialog.isShowing());
		// the partial file goes, so a later tap downloads again rather than report it saved
		hold.countDown();
		// Once the handler is released, the loop waits up to 5 s for the download to delete its
		// partial file.
		for (int i = 0; i < 500 && stored.exists(); i++) {
			Thread.sleep(10);
		}
		assertFalse(stored.exists());
	}

	private static int callListeners(Activity page) throws Exception {
		// The shadow keeps registrations in a private map named phoneStateRegistrations; its size
		// is the count of call listeners.
		Map<?, ?> listeners = TestApp.field(shadowOf((TelephonyManager) page.getSystemService(TelephonyManager.class)),
				"phoneStateRegistrations");
		return listeners.size();
	}

	/** Ended without Back, as by a rotation, a page screen still lets go of its player and call listener. */
	@Test
	public void pageScreensReleaseAudioWhenDestroyed() throws Exception {
		TestApp.start();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		for (Class<? extends Activity> type : new Class[] { HtmlPageActivity.class, HtmlViewPageActivity.class }) {
			// setup() runs the activity through create, start and resume with only the idHtml
			// extra. The test then destroys it without Back and checks that the player reaches END
			// and the listener count drops to 0.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
					new Intent().putExtra("idHtml", "dua_morning")).setup();
			Activity page = controller.get();
			TestApp.idle();
			assertEquals(1, callListeners(page));
			page.findViewById(R.id.imgStart).performClick();
			MediaPlayer mp = TestApp.field(page, "mp");
			assertTrue(mp.isPlaying());
			controller.destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
			assertEquals(0, callListeners(page));
		}
	}

	@Test
	public void translationsActivityShowsOnePagePerTranslation() throws Exception {
		TestApp.start();
		HtmlFragMentAcivity pages = TestApp.open(HtmlFragMentAcivity.class, "idHtml", "dua_morning", "name", "Morning Dua");
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.findViewById(R.id.pageContent);
		// dua_morning has two translations, en and ur, so the pager holds two pages.
		assertEquals(2, pager.getAdapter().getCount());
		String[] languages = { "en", "ur" };
		for (int i = 0; i < languages.length; i++) {
			// instantiateItem returns the fragment for that position, creating it if needed. Each
			// page must show the title, load morning_<language>.html and use the flag_<language>
			// drawable.
			View page = ((FragmentHtmlPage) pager.getAdapter().instantiateItem(pager, i)).getView();
			assertEquals("Morning Dua", ((TextView) page.findViewById(R.id.lblTitleHtml)).getText().toString());
			assertEquals("file:///android_asset/BT_Docs/morning_" + languages[i] + ".html",
					shadowOf((WebView) page.findViewById(R.id.wbvHtmlPage)).getLastLoadedUrl());
			android.widget.ImageView flag = (android.widget.ImageView) page.findViewById(R.id.imgTranslateV);
			assertEquals(pages.getResources().getIdentifier("flag_" + languages[i], "drawable", "com.zalrania"),
					shadowOf(flag.getDrawable()).getCreatedFromResId());
		}
	}
}
