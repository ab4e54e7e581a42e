/*
 * Shows one translation of an HTML page from the app's assets in a WebView, plays the page's
 * audio, saves that audio to the external Music folder, and stores the page's scroll position in a
 * database. onCreateView reads ids and names from the host activity's intent and the fileName
 * argument, then runs initUI, initControl and initData in that order, because each step uses the
 * views or fields set by the one before it. The player, WebView, page id and position manager are
 * static, so all instances share them and the static savePosition acts on the most recently
 * created view. A phone-state listener pauses and resumes that shared player around calls.
 */
package com.zalrania.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.R;
import com.zalrania.database.FavouritesManager;
import com.zalrania.database.PositionHtmlManager;
import com.zalrania.info.GlobalValue;
import com.zalrania.json.util.ParserUtility;
import com.zalrania.object.FavouritesInfo;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.MediaInfo;
import com.zalrania.object.PositionHtmlInfo;
import com.zalrania.object.TranslateInfo;
import com.zalrania.utility.DialogUtility;
import com.zalrania.utility.FileUtility;
import com.zalrania.utility.SmartLog;
import com.zalrania.utility.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * JavaScript is turned on for the WebView in initData, so the lint warning about it is suppressed
 * for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FragmentHtmlPage extends Fragment {
	private MediaInfo mediaInfo;

	/**
	 * Static, so one player is shared by every instance and by the static savePosition; initUI and
	 * playAudio release any earlier player before replacing it.
	 */
	private static MediaPlayer mp;
	private String onlineAudio;
	private String localAudio;
	private String fileName;
	private String name;
	private String description;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Static so that savePosition can read the scroll offset without an instance.
	 */
	private static WebView wbvHtmlPage;
	@SuppressWarnings("unused")
	private FavouritesManager favouritesManager;

	private ArrayList<FavouritesInfo> listFavourites;
	private FavouritesInfo favouritesInfo;

	private String idHome;
	/**
	 * Static key used both to find this page in the config and to store its scroll position; it is
	 * only overwritten when the intent carries the extra, so otherwise it keeps an earlier
	 * instance's value.
	 */
	private static String idHtml;
	private String iconFlag;
	private String idHtmlTranslate;
	private ImageView imgPlay;
	private ImageView imgDownload;
	private ImageView imgShare;

	private ImageView imgTranslateE;

	private ImageView imgStart;
	private ImageView imgTranslateV;
	private LinearLayout layoutAudioBar;
	private SeekBar seekBar;
	private Utilities utils;
	/**
	 * playSong loads and starts its asset only while this is false.
	 */
	private boolean isshow = false;
	private DownloadFileAsync task;
	/**
	 * The Handler is bound to the thread that constructs the fragment, so progress ticks run there
	 * and may touch the seek bar.
	 */
	private Handler mHandler = new Handler();
	private boolean ringPhone = false;
	private PhoneStateListener phoneStateListener;
	public String textContent;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	private ArrayList<TranslateInfo> listTranslateInfo;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	private TextView lblTitle;
	public String textImage;
	private static PositionHtmlManager positionHtmlManager;
	private static PositionHtmlInfo positionHtmlInfo;
	private ArrayList<PositionHtmlInfo> listPositionHtml;

	public float yPos;
	private float mProgressToRestore;

	/**
	 * Carries the scroll fraction from calculateProgression; initData only checks whether such an
	 * object was retained.
	 */
	private static final class OrientationChangeData {
		public float mProgress;
	}

	/**
	 * Set by initData when the activity retained an instance, and consumed once by MyWebViewClient
	 * after the page loads.
	 */
	private boolean mHasToRestoreState = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.html_page_activity, container, false);

		positionHtmlManager = new PositionHtmlManager(getActivity());
		GlobalValue.isSavePosition = false;
		// Each extra is read only when present, so a missing extra leaves the field as it was,
		// which is null for a fresh instance.
		if (getActivity().getIntent().hasExtra("idHome")) {
			idHome = getActivity().getIntent().getStringExtra("idHome");
		}

		if (getActivity().getIntent().hasExtra("idHtml")) {
			idHtml = getActivity().getIntent().getStringExtra("idHtml");
		}

		if (getActivity().getIntent().hasExtra("idHtmlTranslate")) {
			idHtmlTranslate = getActivity().getIntent().getStringExtra("idHtmlTranslate");
		}

		if (getActivity().getIntent().hasExtra("iconFlag")) {
			iconFlag = getActivity().getIntent().getStringExtra("iconFlag");
		}

		if (getActivity().getIntent().hasExtra("localAudio")) {
			localAudio = getActivity().getIntent().getStringExtra("localAudio");
		}

		if (getActivity().getIntent().hasExtra("onlineAudio")) {
			onlineAudio = getActivity().getIntent().getStringExtra("onlineAudio");
		}

		// Each page shows its own translation, which HtmlFragMentAcivity names in its arguments.
		fileName = getArguments().getString("fileName");

		if (getActivity().getIntent().hasExtra("name")) {
			name = getActivity().getIntent().getStringExtra("name");
		}
		if (getActivity().getIntent().hasExtra("description")) {
			description = getActivity().getIntent().getStringExtra("description");
		}

		initUI(rootView);
		initControl();
		initData();

		return rootView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores both offsets as a two-element [x, y] array under the key that
		// onRestoreInstanceState reads back.
		outState.putIntArray("ARTICLE_SCROLL_POSITION",
				new int[] { wbvHtmlPage.getScrollX(), wbvHtmlPage.getScrollY() });

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Reads the [x, y] pair written by onSaveInstanceState; a bundle without the key leaves
		// the page where it is.
		final int[] position = savedInstanceState
				.getIntArray("ARTICLE_SCROLL_POSITION");

		if (position != null)
			wbvHtmlPage.post(new Runnable() {
				public void run() {
					wbvHtmlPage.scrollTo(position[0], position[1]);
				}
			});
	}

	private void initUI(ViewGroup viewGroup) {
		// Releases any earlier static player before replacing it.
		killMediaPlayer();
		// A player exists from the start, so onClickAudio and playSong can work on it before any
		// audio is chosen; playSong reuses it through reset.
		mp = new MediaPlayer();
		utils = new Utilities();
		wbvHtmlPage = (WebView) viewGroup.findViewById(R.id.wbvHtmlPage);
		lblTitle = (TextView) viewGroup.findViewById(R.id.lblTitleHtml);
		// A selected TextView can run a marquee without focus, so a long title can scroll if the
		// layout asks for marquee ellipsizing.
		lblTitle.setSelected(true);

		imgDownload = (ImageView) viewGroup.findViewById(R.id.imgDownload);
		imgShare = (ImageView) viewGroup.findViewById(R.id.imgShare);
		imgTranslateV = (ImageView) viewGroup.findViewById(R.id.imgTranslateV);

		layoutAudioBar = (LinearLayout) viewGroup
				.findViewById(R.id.layoutAudioBar);
		seekBar = (SeekBar) viewGroup.findViewById(R.id.seekBar1);
		favouritesManager = new FavouritesManager(getActivity());
		// The favourites list is read once here and not refreshed while the view lives.
		listFavourites = favouritesManager.getAllFavourites();
		imgPlay = (ImageView) viewGroup.findViewById(R.id.imgPlay);
		imgStart = (ImageView) viewGroup.findViewById(R.id.imgStart);

		// Registered after the player is created, so the listener's null checks find the new
		// player.
		checkCall();

	}

	private void initControl() {
		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// imgPlay toggles an existing player, while imgStart chooses a source and begins playback.
		imgPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAudio();
			}
		});

		imgStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickMedia();
			}
		});

		imgDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickDownload();
			}
		});

	}

	/**
	 * Only methods marked with JavascriptInterface can be called from page scripts once an
	 * instance is added to a WebView.
	 */
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the scroll offset as a fraction of the content height; for example, top 0, scroll
	 * 1500 and height 3000 give 0.5. A height of 0 before the page loads gives Infinity or NaN
	 * rather than an exception, because the division is done in float.
	 */
	private float calculateProgression(WebView content) {

		float positionTopView = content.getTop();
		float contentHeight = content.getContentHeight();
		float currentScrollPosition = content.getScrollY();
		float percentWebview = (currentScrollPosition - positionTopView)
				/ contentHeight;
		return percentWebview;
	}

	/**
	 * initData casts whatever the activity retained to OrientationChangeData, so the activity must
	 * retain an object of that type or null.
	 */
	public Object onRetainNonConfigurationInstance() {
		final OrientationChangeData objectToSave = new OrientationChangeData();
		objectToSave.mProgress = calculateProgression(wbvHtmlPage);
		return objectToSave;
	}

	private void initData() {
		// A missing name extra leaves name null, which the TextView shows as empty text.
		lblTitle.setText(name);

		// The config asset is read and parsed again here and in onClickMedia and onClickDownload,
		// so each call sees the file as it ships.
		String strResponse = FileUtility.readFileTextfromAsset(getActivity(),
				"BT_config.txt");

		try {
			listHtmlScreenInfo = ParserUtility
					.parserHtmlScreenResponse(strResponse);

			// Only the translation named by fileName is loaded, with its flag icon.
			for (HtmlScreenInfo htmlScreenInfo : listHtmlScreenInfo) {

				// equals is called on the config's id, so a null idHtml simply matches no entry.
				if (htmlScreenInfo.getIdHtml().equals(idHtml)) {
					if (htmlScreenInfo.getListTranslate().size() > 0) {
						for (TranslateInfo itemTranslateInfo : htmlScreenInfo
								.getListTranslate()) {
							if (!itemTranslateInfo.getFileName().equals(fileName))
								continue;

							// JavaScript is enabled, the app cache is off, and MyWebViewClient is
							// installed so the saved scroll position can be restored after
							// loading.
							wbvHtmlPage.getSettings()
									.setJavaScriptEnabled(true);
							wbvHtmlPage.getSettings().setAppCacheEnabled(false);
							wbvHtmlPage.setWebChromeClient(new WebChromeClient());
							wbvHtmlPage.setWebViewClient(new MyWebViewClient());
							wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/"
									+ itemTranslateInfo.getFileName());

							SmartLog.log("",
									"listFileName="
											+ itemTranslateInfo.getFileName());

							// getIdentifier looks up the drawable by its config name and returns 0
							// when none exists.
							int imgResIDSub = getResources().getIdentifier(
									itemTranslateInfo.getIconFlag(), "drawable",
									getActivity().getPackageName());
							imgTranslateV.setImageResource(imgResIDSub);
							OrientationChangeData lastCustomNonConfigurationInstance = (OrientationChangeData) getActivity()
									.getLastNonConfigurationInstance();
							// Only the presence of the retained object matters; the scroll target
							// later comes from the stored database position, not from the retained
							// fraction.
							if (lastCustomNonConfigurationInstance != null) {
								mHasToRestoreState = true;
							}
						}

					}
				}
			}
		} catch (JSONException e) {
			// A malformed config leaves the page unloaded; the error is only printed.
			e.printStackTrace();
		}

	}

	/**
	 * Pauses or resumes the shared player and swaps the icon to the opposite action; once
	 * savePosition or killMediaPlayer has set mp to null, taps do nothing.
	 */
	private void onClickAudio() {

		if (mp != null) {
			if (mp.isPlaying()) {

				mp.pause();
				imgPlay.setImageResource(R.drawable.img_btn_play);
			} else {

				mp.start();
				imgPlay.setImageResource(R.drawable.img_btn_pause);
			}
		}

	}

	/**
	 * Static, so the host can call it without an instance, but onCreateView must have run first
	 * because it sets the manager, WebView and page id used here.
	 */
	public static void savePosition() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}

			// Releasing and nulling the shared player stops audio when leaving the page and makes
			// later null checks skip it.
			mp.release();
			mp = null;
		}

		// Upserts the vertical scroll offset as a string, updating the row for this id if one
		// exists and inserting one otherwise.
		positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);
		if (positionHtmlInfo != null) {
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage
					.getScrollY()));

			positionHtmlManager.UpdatePositionHtml(positionHtmlInfo);
		} else {
			positionHtmlInfo = new PositionHtmlInfo();
			positionHtmlInfo.setIdHtml(idHtml);
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage
					.getScrollY()));
			positionHtmlManager.InsertPositionHtml(positionHtmlInfo);
		}

	}

	/**
	 * Audio always comes from the first translation entry: a local asset first, then the online
	 * URL, else an alert. Every matching entry needs at least one translation, because get(0) is
	 * unguarded and only JSONException is caught.
	 */
	private void onClickMedia() {
		String strResponse = FileUtility.readFileTextfromAsset(getActivity(),
				"BT_config.txt");

		try {

			listHtmlScreenInfo = ParserUtility
					.parserHtmlScreenResponse(strResponse);

			for (HtmlScreenInfo htmlScreenInfo : listHtmlScreenInfo) {
				if (htmlScreenInfo.getIdHtml().equals(idHtml)) {

					if (!htmlScreenInfo.getListTranslate().get(0)
							.getLocalAudio().equals("")) {
						mediaInfo = new MediaInfo();
						mediaInfo.setNameMusic(htmlScreenInfo.getListTranslate()
								.get(0).getLocalAudio());
						playSong(mediaInfo);
						imgStart.setVisibility(View.GONE);
						imgPlay.setVisibility(View.VISIBLE);
						imgPlay.setImageResource(R.drawable.img_btn_pause);

					} else if (!htmlScreenInfo.getListTranslate().get(0)
							.getOnlineAudio().equals("")) {
						try {
							// The file name is the URL's tail from its last slash, slash included;
							// a value ending in /song.mp3 gives Music//song.mp3, which File
							// resolves to Music/song.mp3. A value with no slash makes
							// substring(-1) throw, which the catch below absorbs.
							String pathFile = Environment.getExternalStorageDirectory() + "/Music/";
							int slashPos = htmlScreenInfo.getListTranslate()
									.get(0).getOnlineAudio()
									.lastIndexOf("/");
							File file = new File(pathFile, htmlScreenInfo
									.getListTranslate().get(0)
									.getOnlineAudio()
									.substring(slashPos, htmlScreenInfo
											.getListTranslate().get(0)
											.getOnlineAudio()
											.length()));

							// A copy saved earlier by DownloadFileAsync, named the same way, is
							// played instead of streaming the URL.
							if (file.exists()) {
								DialogUtility.alert(getActivity(),
										R.string.alert_play_in_sdcard);

								playAudio(pathFile
										+ htmlScreenInfo.getListTranslate()
												.get(0).getOnlineAudio()
												.substring(
														slashPos,
														htmlScreenInfo
																.getListTranslate()
																.get(0)
																.getOnlineAudio()
																.length()));
							} else {
								DialogUtility.alert(getActivity(),
										R.string.alert_play_online);
								playAudio(htmlScreenInfo.getListTranslate()
										.get(0).getOnlineAudio());

							}

							// The buttons switch as soon as playAudio returns, before asynchronous
							// preparation has finished.
							imgStart.setVisibility(View.GONE);
							imgPlay.setVisibility(View.VISIBLE);
							imgPlay.setImageResource(R.drawable.img_btn_pause);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						DialogUtility.alert(getActivity(),
								R.string.alert_no_audio);
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void checkCall() {
		// Playback pauses while ringing or in a call, and ringPhone records that a call paused it.
		// On idle it resumes only in that case.
		phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					// A second ringing event while already flagged keeps the flag set, so idle
					// still resumes playback.
					if (ringPhone != true) {
						if (mp != null && mp.isPlaying()) {
							mp.pause();
							ringPhone = true;
						}
					} else {
						ringPhone = true;
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (ringPhone == true) {
						if (mp != null && !mp.isPlaying()) {
							mp.start();
						}
						ringPhone = false;
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// Answering or dialling pauses playback and sets the flag, so idle resumes it.
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						ringPhone = true;
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager mgr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService can return null on devices without telephony, so registration is
		// skipped there.
		if (mgr != null) {
			// The listener holds this fragment and the static player, so onDestroyView removes it.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TelephonyManager mgr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			// LISTEN_NONE stops the same listener object that checkCall registered.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Copies the named asset into the Music folder, creating the folder if needed and deleting any
	 * file of that name first. It returns true after a full copy and shows a toast, and returns
	 * false on any IOException.
	 */
	public static boolean storeMusictoSDcard(Context context, String filename) {
		boolean isDownloadSuccess;

		File folder = new File(Environment.getExternalStorageDirectory(),
				"/Music/");
		if (!folder.exists()) {
			folder.mkdirs();
		}

		File file = new File(folder.getPath() + "/", filename);

		if (file.exists()) {
			file.delete();
		}
		AssetManager assetManager = context.getAssets();

		InputStream input;
		try {
			input = assetManager.open(filename);

			OutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int size;
			// Copies in 1 KB chunks until read returns 0 or -1.
			while ((size = input.read(buffer)) > 0) {
				output.write(buffer, 0, size);
			}
			isDownloadSuccess = true;
			Toast.makeText(context, "Download Success " + filename + " in SdCard", Toast.LENGTH_LONG)
					.show();
			output.close();

		} catch (IOException e) {
			isDownloadSuccess = false;
		}
		return isDownloadSuccess;
	}

	/**
	 * Chooses the source the same way as onClickMedia: a local asset is copied with
	 * storeMusictoSDcard, an online URL is downloaded by a new DownloadFileAsync, and otherwise an
	 * alert is shown.
	 */
	private void onClickDownload() {
		String strResponse = FileUtility.readFileTextfromAsset(getActivity(),
				"BT_config.txt");

		try {

			listHtmlScreenInfo = ParserUtility
					.parserHtmlScreenResponse(strResponse);
			for (HtmlScreenInfo htmlScreenInfo : listHtmlScreenInfo) {
				if (htmlScreenInfo.getIdHtml().equals(idHtml)) {

					if (!htmlScreenInfo.getListTranslate().get(0)
							.getLocalAudio().equals("")) {
						mediaInfo = new MediaInfo();
						mediaInfo.setNameMusic(htmlScreenInfo.getListTranslate()
								.get(0).getLocalAudio());
						storeMusictoSDcard(getActivity(), htmlScreenInfo
								.getListTranslate().get(0).getLocalAudio());

					} else if (!htmlScreenInfo.getListTranslate().get(0)
							.getOnlineAudio().equals("")) {
						try {
							DownloadFileAsync downloadFileAsync = new DownloadFileAsync();
							// Each tap starts a new task with the URL as its single parameter.
							downloadFileAsync.execute(htmlScreenInfo
									.getListTranslate().get(0).getOnlineAudio());
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						DialogUtility.alert(getActivity(),
								R.string.alert_no_audio);
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays an asset through the shared player, creating one if savePosition or killMediaPlayer
	 * has nulled it; reset returns an existing player to the idle state that setDataSource
	 * requires.
	 */
	public void playSong(MediaInfo mediaInfo) {
		try {
			if (mp != null) {
				mp.reset();
			} else {
				mp = new MediaPlayer();

			}

			if (!isshow) {
				mp.reset();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
					}

				});

				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// An asset may sit inside the package file, so its descriptor is passed with the
				// start offset and length.
				AssetFileDescriptor afd = getActivity().getAssets().openFd(
						mediaInfo.getNameMusic());
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				// The player keeps its own reference to the descriptor, so closing it here does
				// not stop playback.
				afd.close();
				// prepare blocks until ready, which is quick for a local asset, unlike playAudio's
				// remote URLs.
				mp.prepare();
				mp.start();

			}

			// set Progress bar values
			seekBar.setProgress(0);
			// A maximum of 100 matches the percentage written by mUpdateTimeTask.
			seekBar.setMax(100);

			// Updating progress bar
			updateProgressBar();

		}

		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always builds a fresh player, because a released one cannot be reused. prepareAsync() keeps
	 * the UI thread free while a remote URL is buffering; playback starts once it is prepared.
	 */
	private void playAudio(String url) throws Exception {
		killMediaPlayer();

		mp = new MediaPlayer();
		mp.setDataSource(url);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer player) {
				player.start();

				// set Progress bar values
				seekBar.setProgress(0);
				seekBar.setMax(100);

				// Updating progress bar
				updateProgressBar();
			}
		});
		mp.prepareAsync();
	}

	private void killMediaPlayer() {
		if (mp != null) {
			try {
				mp.release();
				mp = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onCompletion(MediaPlayer mp) {
		mp.start();

	}

	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Runnable that periodically moves the seek bar to the player position
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {

		public boolean isKilled = false;

		// The chain ends when the player is null or a call on it throws, for example on a released
		// player.
		public void run() {
			if (isKilled)
				return;
			if (mp != null) {
				try {
					long totalDuration = mp.getDuration();
					long currentDuration = mp.getCurrentPosition();

					// Updating progress bar
					int progress = Utilities
							.getProgressPercentage(currentDuration, totalDuration);
					seekBar.setProgress(progress);
					mHandler.postDelayed(this, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void stop() {
			isKilled = true;
		}
	};

	/**
	 * When user starts moving the progress handler
	 * */
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		int currentPosition = Utilities.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private boolean onTouch;

	private boolean isCheck = true;

	/**
	 * Downloads one URL into the Music folder behind a modal, non-cancelable dialog that shows
	 * percent progress and has a Cancel button. The result is null on success and the exception
	 * text on failure.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		TextView tvPer, tvLoading;
		ProgressBar progressBar;
		Button btnCancel;

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built from getActivity, so the task must start while the fragment is
			// attached.
			dialog = new Dialog(getActivity());
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.progressdialog);

			tvLoading = (TextView) dialog.findViewById(R.id.tv1);
			tvPer = (TextView) dialog.findViewById(R.id.tvper);
			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			btnCancel = (Button) dialog.findViewById(R.id.btncancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					task = DownloadFileAsync.this;
					// cancel(true) interrupts the worker, and AsyncTask then calls onCancelled
					// instead of onPostExecute, so the dialog is dismissed here.
					task.cancel(true);
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			String path = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				// The content length comes from this first connection, and the bytes are read
				// through a second one opened by openStream.
				conection.connect();

				int slashPos;
				// getContentLength returns -1 when the server sends no length.
				int lenghtOfFile = conection.getContentLength();
				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				slashPos = url.toString().lastIndexOf("/");
				// Uses the same tail-from-last-slash name as onClickMedia, so a finished download
				// is found there later.
				path = Environment.getExternalStorageDirectory() + "/Music/"
						+ url.toString().substring(slashPos, url.toString().length());
				// This fails if the Music folder does not exist, since only storeMusictoSDcard
				// creates it; the catch then deletes the path and reports the error.
				OutputStream output = new FileOutputStream(path);
				byte data[] = new byte[1024];

				long total = 0;

				// Checking isCancelled() on every chunk lets the Cancel button stop the loop
				// between reads. The partial file is then closed and deleted.
				while (!isCancelled() && (count = input.read(data)) != -1) {
					total += count;
					// Percent of the bytes received so far, sent as a string for onProgressUpdate.
					// For example, 512 of 2048 bytes gives "25". The multiplication is done in
					// long, so large files do not overflow before the division. An unknown
					// length (-1) shows no percentage.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);

				}

				output.flush();
				output.close();
				input.close();
				if (isCancelled())
					new File(path).delete();
			} catch (Exception e) {
				// A partial file would later pass for a saved copy.
				if (path != null)
					new File(path).delete();
				// A non-null result tells onPostExecute to show the failure alert.
				return e.toString();
			}
			return null;

		}

		/**
		 * Runs on the UI thread and parses the percent string back into an int for the bar and
		 * both labels.
		 */
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			Log.d("ANDRO_ASYNC", progress[0]);
			progressBar.setProgress(Integer.parseInt(progress[0]));
			tvLoading.setText("Loading...  " + progress[0] + " %");
			tvPer.setText(progress[0] + " %");

		}

		@Override
		protected void onPostExecute(String error) {
			// Runs only for a task that was not cancelled.
			dialog.dismiss();
			if (error != null)
				DialogUtility.alert(getActivity(), "Download failed !");
		}
	}

	/**
	 * Because no URL loading override is given, links load inside this WebView rather than in
	 * another app.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (mHasToRestoreState) {
				// The flag is cleared first so later page loads, such as followed links, do not
				// jump to the stored position.
				mHasToRestoreState = false;
				// restore the saved scroll position after a short delay

				view.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The 400 ms delay lets the content lay out before scrolling. The stored
						// value parses back because savePosition writes String.valueOf of an int,
						// and a page without a stored row goes to the top.
						positionHtmlInfo = positionHtmlManager
								.getPositionHtmlById(idHtml);
						if (positionHtmlInfo != null)
							wbvHtmlPage.scrollTo(0, Integer.valueOf(positionHtmlInfo
									.getPosition()));
						else {
							wbvHtmlPage
									.scrollTo(0, 0);
						}
					}
				}, 400);

			}
			super.onPageFinished(view, url);
		}
	}

}
