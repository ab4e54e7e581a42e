/*
 * Shows one HTML document from the app's assets as swipeable web-view pages, with an audio bar, a
 * per-tab bookmark of the scroll position, a share action and a sliding tasbeeh counter. initData
 * finds the screen record in GlobalValue.listHtmlScreenInfo by the "idHtml" intent extra and
 * builds the pages: the full file first, then its "Translation" and "Transliteration" sections
 * when the HTML has elements with those ids. It then loads the audio, so currentHtmlDetail must be
 * set before loadMusic or any audio button runs. The MediaPlayer in mp is shared by the play
 * buttons, the call-state listener, the 100 ms progress loop and the seek bar. Scroll bookmarks go
 * through DatabaseUtility, keyed by idHtml and tab index, and the tasbeeh word and counts live in
 * MySharedPreferences.
 */
package com.zalrania.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.AutoResizeTextView.AutoResizeTextView;
import com.zalrania.R;
import com.zalrania.databases.DatabaseUtility;
import com.zalrania.fragment.WebiewFragment;
import com.zalrania.info.GlobalValue;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.MediaInfo;
import com.zalrania.object.NewPosittionInfo;
import com.zalrania.utility.AssetUtil;
import com.zalrania.utility.ClassSound;
import com.zalrania.utility.DialogUtility;
import com.zalrania.utility.FileUtility;
import com.zalrania.utility.MySharedPreferences;
import com.zalrania.utility.NetworkUtility;
import com.zalrania.utility.Utilities;
import com.zalrania.widget.SlidingLayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The toolbar, play and tab buttons all route through the single onClick below, which switches on
 * the view id; the tasbeeh controls get their own anonymous listeners in initControl.
 */
public class HtmlViewPageActivity extends FragmentActivity implements
		OnClickListener, OnSeekBarChangeListener {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public String name;
	public String textContent;
	public String textImage;
	private Button btnAdd;
	private Button btnReset;
	
	private AutoResizeTextView textView;
	// vibrator phone when click tasbeeh
	public static void vibrate(HtmlViewPageActivity activity) {
		// Static and called with the outer instance from the tasbeeh tap listener; gives a single
		// 50 millisecond pulse when the counter reaches or passes its target.
		Vibrator mvibrator = (Vibrator) activity.getApplicationContext()
				.getSystemService(VIBRATOR_SERVICE);
		mvibrator.vibrate(50);
	}

	/**
	 * The activity kept as a Context, so that inner listeners, the adapter and the download task
	 * can reach it.
	 */
	private FragmentActivity self;
	public float yPos;
	private TextView lblTitle;
	private ImageView imgStart;
	private ImageView imgPlay;
	private ImageView imgDownload;
	private ImageView imgStickPosition;
	private ImageView imgShowHideTasbeeh;
	private ImageView imgShare;
	private TextView lblTime;
	private TextView lblCurrentTime;
	private TextView lblQuantityShow;
	private SeekBar seekBar;
	/**
	 * Main-thread handler. It runs mUpdateTimeTask every 100 ms while audio plays, and runs the
	 * delayed file cleanup after a download is cancelled.
	 */
	private Handler mHandler = new Handler();
	private MediaPlayer mp;
	/**
	 * Set when a call rings or goes off hook, so that only a return to idle that follows one of
	 * those resumes the audio and restores the scroll position.
	 */
	private boolean ringPhone = false;
	private PhoneStateListener phoneStateListener;
	/**
	 * Records whether the user wants playback running; the idle branch of the call listener
	 * restarts the player only when this is true.
	 */
	private boolean isPlayAudio = false;
	/**
	 * Whether the current tab's scroll position is bookmarked. It is read again from the database
	 * on every tab change, and the click handler flips it.
	 */
	private boolean isStickPosition = false;
	/**
	 * Becomes true only in the prepared callback and false whenever the player is released. It
	 * gates the start button and the retry in onWindowFocusChanged.
	 */
	private boolean isLoadAudio = false;
	private LinearLayout layoutAudioBar;
	private LinearLayout layoutTab;
	private RelativeLayout btnArabicTab;
	private RelativeLayout btnTranslationTab;
	private RelativeLayout btnTransliterationTab;
	/**
	 * Pager index of the shown page; 0 is always the full document.
	 */
	private int currentTab = 0;
	private ViewPager viewPager;
	private View viewSelectedArabic;
	private View viewSelectedTranslation;
	private View viewSelectedTransliteration;
	public String idHtml;
	private HTMLFragmentAdapter pagerAdapter;
	private HtmlScreenInfo currentHtmlDetail;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	public String htmlString = "";
	/**
	 * arrFragments and listTab run in parallel: entry i of each describes pager page i, and the
	 * adapter's page count is the size of listTab.
	 */
	private List<WebiewFragment> arrFragments;
	private List<String> listTab;
	private LinearLayout llSliderMain;
	private SlidingLayer sllTasbeeh;
	private EditText txtAddWord;
	private EditText txtCount;
	private MySharedPreferences pre;
	private MediaInfo mediaInfo;
	/**
	 * Records which optional tabs exist. The value decides which indicator lights for pager index
	 * 1. TABS_WITH_ALL is also used when neither section exists.
	 */
	public static int TABS_WITH_TRANSLATION = 1;
	public static int TABS_WITH_TRANSLITERATION = 2;
	public static int TABS_WITH_ALL = 0;
	private int current_status_tabs = 0;
	/**
	 * Scroll position of the current tab, saved when a call starts and written back when it ends.
	 */
	private int positionCallCome = 0;
	/**
	 * Holds the tasbeeh word; its measured height sets the text size in recreateTextView.
	 */
	private ViewGroup _textViewcontainer;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_html_details);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		self = this;

		// Folder under external storage named after the app name with its spaces removed.
		// Downloads are written here, and the checks for an existing saved copy look here.
		Stored_Music_SDCard_Path = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.app_name).replace(" ", "");

		// initControl adds the txtCount watcher before initDataTasbeeh fills that field. The
		// watcher therefore fires, but the text equals the stored target, so the counter is not
		// reset.
		initUI();
		initControl();
		initDataTasbeeh();
		initData();

		// The record's translate flag can hide the tab strip even when the HTML has translation
		// sections.
		if (!checkIsTranslate(idHtml)) {
			layoutTab.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Retries loading the audio 500 ms after the window gains focus, while no player has
		// prepared yet. loadMusic resets the existing player, so repeated attempts reuse it.
		if (!isLoadAudio && hasFocus) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					loadMusic();
				}
			}, 500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** Releases the player, its progress loop and the call listener, however the screen ends. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
			mp = null;
			isLoadAudio = false;
		}
		mHandler.removeCallbacks(mUpdateTimeTask);
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the current tab's web-view history. instantiateItem hands back the
		// fragment already created for currentTab, and only when that view cannot go back does the
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebiewFragment item = (WebiewFragment) viewPager.getAdapter().instantiateItem(
					viewPager, currentTab);
			if (item.wbvHtmlPage.canGoBack()) {
				item.wbvHtmlPage.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initUI() {
		layoutAudioBar = (LinearLayout) findViewById(R.id.layoutAudioBar);
		lblTitle = ((TextView) findViewById(R.id.lblTitleHtml));
		lblTitle.setSelected(true);
		lblTime = ((TextView) findViewById(R.id.lblTime));
		lblCurrentTime = ((TextView) findViewById(R.id.lblCurrentTime));
		imgDownload = (ImageView) findViewById(R.id.imgDownload);
		imgStickPosition = (ImageView) findViewById(R.id.imgStickPosition);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		seekBar = ((SeekBar) findViewById(R.id.seekBar1));
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		imgStart = (ImageView) findViewById(R.id.imgStart);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		layoutTab = (LinearLayout) findViewById(R.id.layoutTab);
		btnArabicTab = (RelativeLayout) findViewById(R.id.btnArabicTab);
		btnTranslationTab = (RelativeLayout) findViewById(R.id.btnTranslationTab);
		btnTransliterationTab = (RelativeLayout) findViewById(R.id.btnTransliterationTab);
		viewSelectedArabic = findViewById(R.id.viewSelectArabic);
		viewSelectedTranslation = findViewById(R.id.viewSelectTranslation);
		viewSelectedTransliteration = findViewById(R.id.viewSelectTransliteration);

		// init for add tasbeeh
		imgShowHideTasbeeh = (ImageView) findViewById(R.id.imgShowHideTasbeeh);
		sllTasbeeh = (SlidingLayer) findViewById(R.id.sllTasbeeh);
		// The tasbeeh panel is attached on the left and set to close when tapped;
		// imgShowHideTasbeeh toggles it open and closed.
		sllTasbeeh.setStickTo(SlidingLayer.STICK_TO_LEFT);
		sllTasbeeh.setCloseOnTapEnabled(true);
		llSliderMain = (LinearLayout) findViewById(R.id.llWord);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnReset = (Button) findViewById(R.id.btnReset);
		lblQuantityShow = (TextView) findViewById(R.id.lblQuantityDisPlay);
		txtAddWord = (EditText) findViewById(R.id.txtWord);
		txtCount = (EditText) findViewById(R.id.txtCount);
		// Created in code rather than found by id; recreateTextView puts it into the container.
		textView = new AutoResizeTextView(this);
		_textViewcontainer = (ViewGroup) findViewById(R.id.container);
	}

	/**
	 * Restores the running count and the target from preferences, then waits for layout before
	 * drawing the saved word.
	 */
	private void initDataTasbeeh() {
		pre = new MySharedPreferences(this);
		lblQuantityShow.setText(""
				+ pre.getCurrentNumberTasBeeh());
		txtCount.setText(""
				+ pre.getTotalNumberTasBeeh());
		
		
		// The container has no height until it is laid out, so the text size is worked out just
		// before the first draw.
		runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {
			
			@Override
			public void run() {
				recreateTextView(pre.getTextTasBeeh());
				
			}
		});
	}
	
	@SuppressLint("ResourceAsColor")
	protected void recreateTextView(String text) {
		// The same textView instance is added again each time, and a view can have only one
		// parent, so it must be detached before addView.
		_textViewcontainer.removeAllViews();
		int maxHeight = _textViewcontainer.getHeight();
		
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxHeight, getResources().getDisplayMetrics()));
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setEnableSizeCache(false);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setText(text);
		
		_textViewcontainer.addView(textView);
		
	}

	private void initControl() {
		// Registers the call-state listener. loadMusic calls this again, and the null check inside
		// keeps that to one registration.
		checkCall();
		seekBar.setOnSeekBarChangeListener(this);
		imgPlay.setOnClickListener(this);
		imgStart.setOnClickListener(this);
		imgDownload.setOnClickListener(this);
		imgStickPosition.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		btnArabicTab.setOnClickListener(this);
		btnTranslationTab.setOnClickListener(this);
		btnTransliterationTab.setOnClickListener(this);

		// Each tap on the panel counts one. With the target field empty, or a stored target of 0,
		// the count rises without limit. With a target of 33, taps raise it to 33 and the tap that
		// reaches 33 vibrates and plays a sound; later taps leave it at 33 but vibrate and play
		// again.
		llSliderMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (txtCount.getText().toString().equalsIgnoreCase("")) {
					pre.setCurrentNumberTasBeeh(pre
							.getCurrentNumberTasBeeh() + 1);
					lblQuantityShow.setText(""
							+ pre.getCurrentNumberTasBeeh());
				} else {
					if (pre.getTotalNumberTasBeeh() == 0) {
						pre.setCurrentNumberTasBeeh(pre
								.getCurrentNumberTasBeeh() + 1);
						lblQuantityShow.setText(""
								+ pre.getCurrentNumberTasBeeh());
						return;
					}
					if (pre.getTotalNumberTasBeeh() > pre
							.getCurrentNumberTasBeeh()) {
						pre.setCurrentNumberTasBeeh(pre
								.getCurrentNumberTasBeeh() + 1);
						lblQuantityShow.setText(""
								+ pre.getCurrentNumberTasBeeh());
						if (pre.getTotalNumberTasBeeh() == pre
								.getCurrentNumberTasBeeh()) {
							vibrate(HtmlViewPageActivity.this);
							ClassSound.PlaySound(getApplicationContext());
						}

					} else {
						vibrate(HtmlViewPageActivity.this);
						ClassSound.PlaySound(getApplicationContext());
					}
				}
			}
		});

		imgShowHideTasbeeh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sllTasbeeh.isOpened()) {
					sllTasbeeh.closeLayer(true);
				} else {
					sllTasbeeh.openLayer(true);
				}

			}
		});

		sllTasbeeh
				.setOnInteractListener(new SlidingLayer.OnInteractListener() {

					@Override
					public void onOpen() {
					}

					@Override
					public void onOpened() {
					}

					@Override
					public void onClose() {
					}

					@Override
					public void onClosed() {
					}
				});

		// Text that does not parse, such as an empty field, falls back to the stored target, so
		// nothing changes. A new number resets the count to 0 and stores that number as the
		// target; typing "100" over "33" resets the count on each keystroke whose value differs.
		txtCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int aCount;
				try {
					aCount = Integer.parseInt(txtCount.getText().toString());
				} catch (Exception e) {
					aCount = pre.getTotalNumberTasBeeh();
				}

				if (aCount != pre.getTotalNumberTasBeeh()) {
					pre.setCurrentNumberTasBeeh(0);
					pre.setTotalNumberTasBeeh(aCount);
					lblQuantityShow.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// An empty word shows a toast. Otherwise the word is saved, the field cleared and the
		// count reset, and the word is redrawn on the container's next draw pass.
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// save content tasbeeh to shareProference
				final String strTextTasbeeh = txtAddWord.getText().toString();
				if (strTextTasbeeh.isEmpty()) {
					Toast.makeText(HtmlViewPageActivity.this,
							"Please input Tasbeeh content !", Toast.LENGTH_SHORT)
							.show();
				} else {
					txtAddWord.setText("");
					pre.setTextTasBeeh(strTextTasbeeh);
					
					runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {
						
						@Override
						public void run() {
							recreateTextView(strTextTasbeeh);
							
						}
					});
					
					pre.setCurrentNumberTasBeeh(0);
					lblQuantityShow.setText(""
							+ pre.getCurrentNumberTasBeeh());
				}
			}
		});

		// Clears only the running count; the target and the word stay.
		btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pre.setCurrentNumberTasBeeh(0);
				lblQuantityShow.setText("0");
			}
		});
	}

	/**
	 * Parses the whole document on each call and returns the element with the given id as HTML,
	 * tag included. If there is no such element, it returns the asset BT_Docs/no_data.html
	 * instead. The result is passed to WebiewFragment as content, not as a URL.
	 */
	private String getHTMLContentById(String htmlString, String id) {
		Document doc = Jsoup.parse(htmlString);
		Element element = doc.getElementById(id);
		if (element != null) {
			return element.outerHtml();
		} else {
			return AssetUtil.getString(self, "BT_Docs/no_data.html");
		}
	}

	/**
	 * Reports whether an element with this id exists. setListTab can call it up to four times, and
	 * each call parses the document again.
	 */
	private boolean checkExistKey(String htmlString, String id) {
		Document doc = Jsoup.parse(htmlString);
		Element element = doc.getElementById(id);
		if (element != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Raw text of the current record's asset file under BT_Docs; currentHtmlDetail must already be
	 * set.
	 */
	private String getHTMLString() {
		return AssetUtil.getString(self, "BT_Docs/"
				+ currentHtmlDetail.getFileName());
	}

	private void initData() {
		if (getIntent().hasExtra("idHtml")) {
			idHtml = getIntent().getStringExtra("idHtml");

			Log.e("DEV_ID: ", idHtml);
		}
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
			Log.e("DEV_NAME: ", name);
		}

		// Takes the first record whose id equals idHtml. Every later step reads currentHtmlDetail.
		listHtmlScreenInfo = GlobalValue.listHtmlScreenInfo;
		for (HtmlScreenInfo item : listHtmlScreenInfo) {
			if (item.getIdHtml().equals(idHtml)) {
				currentHtmlDetail = item;
				Log.e("NAME:", currentHtmlDetail.getFileName());
				break;
			}
		}
		// The audio bar shows only when the record's visible flag is "yes", in any letter case.
		if (currentHtmlDetail.getIsVisible().equalsIgnoreCase("yes")) {
			layoutAudioBar.setVisibility(View.VISIBLE);
		} else {
			layoutAudioBar.setVisibility(View.GONE);
		}
		htmlString = getHTMLString();
		lblTitle.setText(name);
		createViewPage();
		// Starts preparing the audio now; onWindowFocusChanged tries again if it has not prepared
		// by the time the window gains focus.
		loadMusic();
	}

	private void setListTab() {
		if (listTab == null) {
			listTab = new ArrayList<String>();
			arrFragments = new ArrayList<WebiewFragment>();
		} else {
			listTab.clear();
			arrFragments.clear();
		}
		listTab.add("Arabic");
		arrFragments.add(WebiewFragment.getNewInstance("file:///android_asset/BT_Docs/"
				+ currentHtmlDetail.getFileName(), 0, true));
		// Both sections present gives three pages, 0, 1 and 2. Only Translation gives two pages.
		// Only Transliteration puts that section at index 1 and marks TABS_WITH_TRANSLITERATION so
		// that index 1 lights its indicator. Neither hides the tab strip and leaves a single page.
		if (checkExistKey(htmlString, "Translation")
				&& checkExistKey(htmlString, "Transliteration")) {
			listTab.add("Translation");
			listTab.add("Transliteration");
			arrFragments.add(WebiewFragment.getNewInstance(getHTMLContentById(
					htmlString, "Translation"), 1, false));
			arrFragments.add(WebiewFragment.getNewInstance(getHTMLContentById(
					htmlString, "Transliteration"), 2, false));
			btnTranslationTab.setVisibility(View.VISIBLE);
			btnTransliterationTab.setVisibility(View.VISIBLE);
			current_status_tabs = TABS_WITH_ALL;
		} else if (checkExistKey(htmlString, "Translation")) {
			listTab.add("Translation");
			arrFragments.add(WebiewFragment.getNewInstance(getHTMLContentById(
					htmlString, "Translation"), 1, false));
			btnTranslationTab.setVisibility(View.VISIBLE);
			btnTransliterationTab.setVisibility(View.GONE);
			current_status_tabs = TABS_WITH_TRANSLATION;
		} else if (checkExistKey(htmlString, "Transliteration")) {
			listTab.add("Transliteration");
			arrFragments.add(WebiewFragment.getNewInstance(getHTMLContentById(
					htmlString, "Transliteration"), 1, false));
			btnTranslationTab.setVisibility(View.GONE);
			btnTransliterationTab.setVisibility(View.VISIBLE);
			current_status_tabs = TABS_WITH_TRANSLITERATION;
		} else {
			layoutTab.setVisibility(View.GONE);
			current_status_tabs = TABS_WITH_ALL;
		}
	}

	private void createViewPage() {
		setListTab();

		pagerAdapter = new HTMLFragmentAdapter(getSupportFragmentManager());
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		viewPager.getAdapter().notifyDataSetChanged();
		// With at most three pages and a limit of 2, every page stays alive next to the current
		// one, so getActiveFragment can find each of them by tag.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// currentTab still holds the page being left here. Its bookmark is saved before
				// the index moves to arg0, so this order must stay.
				if (isStickPosition) {
					saveOldPosition(idHtml, currentTab, isStickPosition);
				}
				pagerAdapter.notifyDataSetChanged();
				currentTab = arg0;
				Log.e("webview", "currentTab: " + currentTab);
				updateSelectedTab(currentTab, current_status_tabs);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The first page's indicator and bookmark icon are set by a direct call rather than
		// through the page listener.
		viewPager.setCurrentItem(currentTab);
		updateSelectedTab(currentTab, current_status_tabs);
	}

	/**
	 * Reads the bookmark flag for this document and tab from the database, then swaps the icon's
	 * background to match.
	 */
	private void updateStickButton(String idHtml, int currentTab) {
		isStickPosition = DatabaseUtility.isSavePosition(self, idHtml,
				currentTab);
		Log.e("DEVVVV: ", currentTab + "");
		Log.e("DEVVVV222: ", isStickPosition + "");
		if (isStickPosition) {
			imgStickPosition.setBackgroundResource(R.drawable.bkmarkon);
			Log.e("load stick", "Stick = true");
		} else {
			imgStickPosition.setBackgroundResource(R.drawable.bkmarkoff);
			Log.e("load stick", "Stick = false");
		}
	}

	/**
	 * Restores the tab's saved scroll position when it is bookmarked, refreshes the bookmark
	 * state, then lights a single indicator. Index 1 means Translation unless only Transliteration
	 * exists, and any index other than 1 or 2 lights Arabic.
	 */
	private void updateSelectedTab(int position, int tab_status) {
		Log.e("html", "position: " + position);
		updatePositionWebview(idHtml, position);
		updateStickButton(idHtml, position);
		switch (position) {
		case 0:
			viewSelectedArabic.setVisibility(View.VISIBLE);
			viewSelectedTranslation.setVisibility(View.GONE);
			viewSelectedTransliteration.setVisibility(View.GONE);
			break;
		case 1:
			if (tab_status == TABS_WITH_TRANSLITERATION) {
				viewSelectedArabic.setVisibility(View.GONE);
				viewSelectedTranslation.setVisibility(View.GONE);
				viewSelectedTransliteration.setVisibility(View.VISIBLE);
			} else {
				viewSelectedArabic.setVisibility(View.GONE);
				viewSelectedTranslation.setVisibility(View.VISIBLE);
				viewSelectedTransliteration.setVisibility(View.GONE);
			}
			break;
		case 2:
			viewSelectedArabic.setVisibility(View.GONE);
			viewSelectedTranslation.setVisibility(View.GONE);
			viewSelectedTransliteration.setVisibility(View.VISIBLE);
			break;
		default:
			viewSelectedArabic.setVisibility(View.VISIBLE);
			viewSelectedTranslation.setVisibility(View.GONE);
			viewSelectedTransliteration.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Writes the tab's current scroll position and bookmark flag, updating the row if one exists
	 * for this document and tab and inserting one otherwise. It returns false, without writing,
	 * when no fragment is found for that tab. A row whose flag is false stays until
	 * processWhenClose calls deletePosittionNotStick for this document.
	 */
	private boolean saveOldPosition(String idHtml, int tabIndex,
			boolean savePosition) {
		boolean isSaveSuccess;
		// Get current webview and update its postion
		HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager
				.getAdapter();
		WebiewFragment currentFrag = (WebiewFragment) adapter.getActiveFragment(
				viewPager, tabIndex);
		if (currentFrag != null) {
			// Update record
			if (DatabaseUtility.checkExistPositionRow(self, idHtml, tabIndex)) {
				isSaveSuccess = DatabaseUtility.updateCurrentPostionIndex(self,
						idHtml, tabIndex, currentFrag.getPostion(),
						savePosition);
			} else {
				NewPosittionInfo newInfo = new NewPosittionInfo(tabIndex,
						currentFrag.getPostion(), idHtml, savePosition);
				isSaveSuccess = DatabaseUtility.addNewPostionIndex(self,
						newInfo);
			}
		} else {
			isSaveSuccess = false;
		}

		return isSaveSuccess;
	}

	/**
	 * Moves the tab's web view to the stored position only when a row exists and its flag is set;
	 * otherwise the page keeps its own scroll.
	 */
	private void updatePositionWebview(String idHtml, int tabIndex) {
		// Get current webview and update its postion
		HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager
				.getAdapter();
		WebiewFragment currentFrag = (WebiewFragment) adapter.getActiveFragment(
				viewPager, tabIndex);
		if (currentFrag != null) {
			NewPosittionInfo currentInfo = DatabaseUtility.getPositionById(self,
					idHtml, tabIndex);
			if (currentInfo != null && currentInfo.isSavePosition()) {
				currentFrag.updatePosition(currentInfo.getPosition());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Stops and releases the player and ends the progress loop before saving the bookmark.
		// Because mp is null afterwards, the release in onDestroy is skipped.
		super.onBackPressed();
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}

			mp.release();
			mp = null;
			isLoadAudio = false;
		}
		mHandler.removeCallbacks(mUpdateTimeTask);
		processWhenClose();

		finish();
	}

	/**
	 * Saves the current tab's position when it is bookmarked, then calls
	 * DatabaseUtility.deletePosittionNotStick for this document.
	 */
	private void processWhenClose() {
		if (isStickPosition) {
			saveOldPosition(idHtml, currentTab, isStickPosition);
		}
		DatabaseUtility.deletePosittionNotStick(self, idHtml);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgStickPosition:
			// The flag is flipped before the write, so the saved row carries the new state. On
			// success the icon is read back from the database and a toast reports which way it
			// went.
			isStickPosition = !isStickPosition;
			if (saveOldPosition(idHtml, currentTab, isStickPosition)) {
				updateStickButton(idHtml, currentTab);
				if (isStickPosition) {
					Toast.makeText(self, R.string.position_saved,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(self, R.string.position_removed,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.imgShare:
			onClickShare();
			break;
		case R.id.imgStart:
			// Plays the audio once it has prepared. Otherwise, with a network connection, it shows
			// the loading message and calls loadMusic again; without one, it reports the network
			// error.
			if (isLoadAudio) {
				onClickMedia();
			} else {
				if (NetworkUtility.getInstance(self).isNetworkAvailable()) {
					Toast.makeText(this, R.string.message_audio_loading,
							Toast.LENGTH_SHORT).show();
					loadMusic();
				} else {
					Toast.makeText(this, R.string.message_error_network,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.imgPlay:
			onClickAudio();
			break;
		case R.id.imgDownload:
			onClickDownload();
			break;
		case R.id.btnArabicTab:
			// setCurrentItem fires onPageSelected, which saves the bookmark of the tab being left
			// and updates the indicators. Index 2 exists only when both sections are present, and
			// its button is hidden otherwise.
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			break;
		case R.id.btnTranslationTab:
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(1);
			break;
		case R.id.btnTransliterationTab:
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles between pause and play and sets the icon and isPlayAudio to match. updateProgressBar
	 * then starts or stops the 100 ms loop depending on whether the player is playing.
	 */
	private void onClickAudio() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
				imgPlay.setImageResource(R.drawable.img_btn_play);
				isPlayAudio = false;
				updateProgressBar();
			} else {
				mp.start();
				imgPlay.setImageResource(R.drawable.img_btn_pause);
				isPlayAudio = true;
				updateProgressBar();
			}
		}
	}

	/**
	 * Local asset audio takes precedence over online audio. Either way the player was already
	 * prepared by loadMusic; this method only starts it and swaps the start button for the
	 * play/pause button.
	 */
	private void onClickMedia() {
		if (!currentHtmlDetail.getLocalAudio().equals("")) {
			if (isLoadAudio) {
				mp.start();
				updateProgressBar();
				imgStart.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.img_btn_pause);
				isPlayAudio = true;
			} else {
				Toast.makeText(self, R.string.message_audio_loading,
						Toast.LENGTH_SHORT).show();
			}
		} else if (!currentHtmlDetail.getOnlineAudio().equals("")) {
			try {
				if (isLoadAudio) {
					// The name keeps its leading slash; for a URL ending "/audio/track.mp3" it is
					// "/track.mp3". The check for a downloaded copy only chooses which alert to
					// show.
					int slashIndex = currentHtmlDetail.getOnlineAudio().lastIndexOf("/");
					File f = new File(Stored_Music_SDCard_Path,
							currentHtmlDetail
									.getOnlineAudio()
									.substring(
											slashIndex,
											currentHtmlDetail.getOnlineAudio().length()));

					if (f.exists()) {
						DialogUtility.alert(self, R.string.alert_play_in_sdcard);
					} else {
						DialogUtility.alert(self, R.string.alert_play_online);
					}

					imgStart.setVisibility(View.GONE);
					imgPlay.setVisibility(View.VISIBLE);
					imgPlay.setImageResource(R.drawable.img_btn_pause);
					mp.start();
					isPlayAudio = true;
					updateProgressBar();
				} else {
					Toast.makeText(self, "Audio is loading...",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			DialogUtility.alert(self, R.string.alert_no_audio);
		}
	}

	/**
	 * Ringing and off-hook both pause the player and record the scroll position. A later idle
	 * resumes playback if isPlayAudio is set, then restores the position. An idle report with no
	 * ring or off-hook before it is ignored, because ringPhone is false.
	 */
	private void checkCall() {
		// One listener serves the whole screen, however often the audio is loaded again.
		if (phoneStateListener != null) {
			return;
		}
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (mp != null && mp.isPlaying()) {
						mp.pause();
					}
					updateProgressBar();
					ringPhone = true;
					getCurrentPosition();
					Log.e("current position",
							"current position - save : ringtone"
									+ positionCallCome);
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (ringPhone) {
						if (mp != null && !mp.isPlaying() && isPlayAudio) {
							mp.start();
						}
						updateProgressBar();
						ringPhone = false;
						updateCurrentPosition();
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					if (mp != null && mp.isPlaying()) {
						mp.pause();
					}
					updateProgressBar();
					ringPhone = true;
					getCurrentPosition();
					Log.e("current position",
							"current position - save : offhook"
									+ positionCallCome);
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Copies the current tab's scroll position into positionCallCome; if that tab's fragment
	 * cannot be found, the value is left as it was.
	 */
	private void getCurrentPosition() {
		HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager
				.getAdapter();
		WebiewFragment currentFrag = (WebiewFragment) adapter.getActiveFragment(
				viewPager, currentTab);
		if (currentFrag != null) {
			positionCallCome = currentFrag.getPostion();
		}
	}

	/**
	 * Writes positionCallCome back into the current tab's web view; it is called when a call ends.
	 */
	private void updateCurrentPosition() {
		Log.e("current position", "current position - update :"
				+ positionCallCome);
		HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager
				.getAdapter();
		WebiewFragment currentFrag = (WebiewFragment) adapter.getActiveFragment(
				viewPager, currentTab);
		if (currentFrag != null) {
			currentFrag.updatePosition(positionCallCome);
		}
	}

	/**
	 * Hands the pager the fragments that setListTab already built, so the page content is fixed
	 * when the adapter is created.
	 */
	class HTMLFragmentAdapter extends FragmentPagerAdapter {
		public HTMLFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return arrFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listTab.get(position);
		}

		@Override
		public int getCount() {
			return listTab.size();
		}

		/**
		 * Builds the tag that FragmentPagerAdapter gives its fragments, "android:switcher:" plus
		 * the pager id and the position. The result is null for a page that has not been created
		 * yet.
		 */
		public Fragment getActiveFragment(ViewPager container, int position) {
			String name = makeFragmentName(container.getId(), position);
			return getSupportFragmentManager().findFragmentByTag(name);
		}

		private String makeFragmentName(int viewId, int index) {
			return "android:switcher:" + viewId + ":" + index;
		}
	}

	/**
	 * Set in onCreate from the external storage directory.
	 */
	private String Stored_Music_SDCard_Path = "";

	/**
	 * Store From Asset to SD CARD
	 */
	public static boolean storeMusictoSDcard(Context mContext,
			String FileName) {

		boolean isDownloadSuccess;

		File folder = new File(Environment.getExternalStorageDirectory() + "",
				mContext.getString(R.string.app_name));
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(
				Environment.getExternalStorageDirectory() + "",
				mContext.getString(R.string.app_name) + "/" + FileName);
		if (file.exists()) {
			file.delete();
		}
		AssetManager assetManager = mContext.getAssets();
		InputStream istr;
		try {
			istr = assetManager.open(FileName);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((read = istr.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			Toast.makeText(mContext,
					"Download Success " + FileName + " in SdCard",
					Toast.LENGTH_LONG).show();
			out.close();
			isDownloadSuccess = true;
		} catch (IOException e) {
			isDownloadSuccess = false;
		}
		return isDownloadSuccess;
	}

	/**
	 * Local audio is copied out of the assets and online audio is downloaded, each only when no
	 * copy exists yet; otherwise an alert says it was already saved.
	 */
	private void onClickDownload() {
		File folder = new File(Stored_Music_SDCard_Path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		if (!currentHtmlDetail.getLocalAudio().equals("")) {
			File file = new File(Stored_Music_SDCard_Path,
					currentHtmlDetail.getLocalAudio());
			if (!file.exists()) {
				mediaInfo = new MediaInfo();
				mediaInfo.setNameMusic(currentHtmlDetail.getLocalAudio());
				storeMusictoSDcard(self, currentHtmlDetail.getLocalAudio());
			} else {
				DialogUtility.alert(self,
						getString(R.string.message_audio_was_saved));
			}
		} else if (!currentHtmlDetail.getOnlineAudio().equals("")) {
			// As in onClickMedia, the name keeps its leading slash, and a File made from the
			// folder and that child still resolves to the folder plus "/track.mp3".
			int slashIndex = currentHtmlDetail.getOnlineAudio().lastIndexOf("/");
			String fileName = currentHtmlDetail
					.getOnlineAudio()
					.substring(
							slashIndex,
							currentHtmlDetail.getOnlineAudio()
									.length());
			File f = new File(Stored_Music_SDCard_Path, fileName);
			if (!f.exists()) {
				try {
					new DownloadFileAsync().execute(currentHtmlDetail
							.getOnlineAudio());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DialogUtility.alert(self,
						getString(R.string.message_audio_was_saved));
			}
		} else {
			DialogUtility.alert(self, R.string.alert_no_audio);
		}
	}

	private void loadMusic() {
		// The player is created once and reset afterwards, which returns it to the state in which
		// a new data source can be set.
		if (mp == null) {
			mp = new MediaPlayer();
		} else {
			mp.reset();
		}
		// Registers the call-state listener unless the screen has one already.
		checkCall();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// At the end of the track, rewinds to 0, resets the bar, the time label and the icon, and
		// lets updateProgressBar cancel the loop because the player has stopped.
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				seekBar.setProgress(0);
				mp.seekTo(0);
				lblCurrentTime.setText(Utilities.milliSecondsToTimer(mp
						.getCurrentPosition()));
				imgPlay.setImageResource(R.drawable.img_btn_play);
				updateProgressBar();
			}
		});
		// Shows the duration and sets a seek-bar range of 0 to 100, so the bar works in percent.
		// This is the only place that sets isLoadAudio to true.
		mp.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				lblTime.setText(
						Utilities.milliSecondsToTimer(mp.getDuration()));
				lblCurrentTime.setText(Utilities.milliSecondsToTimer(mp
						.getCurrentPosition()));
				seekBar.setProgress(0);
				seekBar.setMax(100);
				isLoadAudio = true;
			}
		});
		// Local asset audio is tried first. Online audio plays from a downloaded copy when one
		// exists, and streams only when a network is available; with neither, nothing is loaded
		// and isLoadAudio stays false.
		if (!currentHtmlDetail.getLocalAudio().equals("")) {
			try {
				playAudio(currentHtmlDetail.getLocalAudio(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!currentHtmlDetail.getOnlineAudio().equals("")) {
			try {
				Log.e("dev-log", "url-music : " + "chay online");
				int slashIndex = currentHtmlDetail.getOnlineAudio()
						.lastIndexOf("/");
				File f = new File(Stored_Music_SDCard_Path, currentHtmlDetail
						.getOnlineAudio()
						.substring(
								slashIndex,
								currentHtmlDetail.getOnlineAudio()
										.length()));
				if (f.exists()) {
					// Concatenation gives the folder plus "/track.mp3", the same file the check
					// above found.
					String path = Stored_Music_SDCard_Path
							+ currentHtmlDetail
									.getOnlineAudio()
									.substring(
											slashIndex,
											currentHtmlDetail.getOnlineAudio().length());
					playAudio(path, true);
				} else {
					if (NetworkUtility.getInstance(self).isNetworkAvailable()) {
						playAudio(currentHtmlDetail.getOnlineAudio(),
								true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void playAudio(String urlMusic, boolean isOnline) throws Exception {
		// Spaces are encoded so that URLs with spaces can be streamed. Asset names and file paths
		// keep theirs, since they are opened by name.
		if (urlMusic.startsWith("http"))
			urlMusic = urlMusic.replace(" ", "%20");
		Log.e("dev-log", "url-music : " + urlMusic);
		// Asset audio is prepared synchronously. URLs and downloaded file paths go through
		// setDataSource(String) and prepareAsync, so they become ready only when the prepared
		// callback runs.
		if (!isOnline) {
			AssetFileDescriptor afd = getAssets().openFd(urlMusic);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mp.prepare();
		} else {
			mp.setDataSource(urlMusic);
			mp.prepareAsync();
		}
	}

	/**
	 * Converts the document to plain text for sharing. Each image is replaced by its alt text, and
	 * title and style elements are removed, by matching their serialized HTML inside the
	 * serialized document; this works because both strings come from the same jsoup serialization.
	 * Html.fromHtml then drops the remaining tags.
	 */
	private void onClickShare() {

		String htmlContent = FileUtility.readFileTextfromAsset(self,
				"BT_Docs/" + currentHtmlDetail.getFileName());
		Document doc = Jsoup.parse(htmlContent);
		Elements content = doc.select("img");
		Elements cssStyle = doc.select("style");
		htmlContent = doc.toString();
		for (Element link : content) {
			String image = link.toString();
			String alt = link.attr("alt");
			htmlContent = htmlContent.replace(image, alt);
		}
		Elements titleHTML = doc.select("title");
		for (Element link : titleHTML) {
			String title = link.toString();
			htmlContent = htmlContent.replace(title, "");

		}
		for (Element link : cssStyle) {
			String styles = link.toString();
			htmlContent = htmlContent.replace(styles, "");
		}
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "" + Html.fromHtml(htmlContent));
		startActivity(Intent.createChooser(shareIntent, "Share via..."));
	}

	/**
	 * While the player is playing, posts one tick 100 ms ahead; each tick calls this method again,
	 * which keeps the loop going. When the player is not playing, any pending tick is removed.
	 */
	public void updateProgressBar() {
		if (mp != null && mp.isPlaying()) {
			mHandler.postDelayed(mUpdateTimeTask, 100);
		} else {
			mHandler.removeCallbacks(mUpdateTimeTask);
		}
	}

	private Runnable mUpdateTimeTask = new Runnable() {
		public boolean isKilled = false;

		public void run() {
			// The player may already be released when a tick runs, so the tick ends quietly.
			if (isKilled || mp == null) {
				return;
			}
			try {
				long totalDuration = mp.getDuration();
				long currentDuration = mp.getCurrentPosition();

				// Displaying time completed playing
				lblCurrentTime.setText(Utilities
						.milliSecondsToTimer(currentDuration));

				// Updating progress bar
				int progress = Utilities.getProgressPercentage(
						currentDuration, totalDuration);
				seekBar.setProgress(progress);

				// Running this thread after 100 milliseconds
				updateProgressBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the ticks while the thumb is dragged, so the loop cannot move it back.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Converts the bar's 0 to 100 value into milliseconds of the track, seeks there, and
		// restarts the tick loop.
		int totalDuration = mp.getDuration();
		int currentPosition = Utilities.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);
		// update timer progress again
		updateProgressBar();
	}

	/**
	 * Downloads an online track into the storage folder behind a dialog that cannot be dismissed.
	 * Cancel stops the task, then after one second deletes the partial file and closes the dialog;
	 * a cancelled AsyncTask does not reach onPostExecute, so its dismiss does not run.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		private String fileName;
		private TextView tvLoading = null;
		private TextView tvPer = null;
		private ProgressBar progressBar = null;
		private Button btnCancel;
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(self);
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
					cancel(true);
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							File file = new File(Stored_Music_SDCard_Path,
									fileName);
							if (file.exists()) {
								file.delete();
								Log.e("download file",
										"download file : Delete success");
							} else {
								Log.e("download file",
										"download file : Delete unsuccessfull !");
							}
							dialog.dismiss();
						}
					}, 1000);
				}
			});
			dialog.show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Spaces are encoded only in the URL that is fetched; the saved file name keeps
				// them.
				String link = f_url[0].replace(" ", "%20");
				URL url = new URL(link);
				int slashIndex = f_url[0].lastIndexOf("/");
				// As elsewhere, the name keeps its leading "/", and the output path adds another
				// "/" before it. It is cut from the URL as given, spaces and all, which is the name
				// the other checks look for.
				fileName = f_url[0].substring(slashIndex, f_url[0].length());
				URLConnection conection = url.openConnection();
				conection.connect();
				// getContentLength gives -1 when the server does not send a length.
				int lenghtOfFile = conection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				OutputStream output = new FileOutputStream(
						Stored_Music_SDCard_Path + "/" + fileName);

				byte data[] = new byte[1024];

				long total = 0;

				// The Cancel button stops the loop between reads; it deletes the file itself.
				while (!isCancelled() && (count = input.read(data)) != -1) {
					total += count;
					// The percentage is computed in long arithmetic so large files do not overflow
					// before the division. For example, 512000 of 1024000 bytes gives 50. An
					// unknown length (-1) or 0 shows no percentage.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A partial file would later pass for a saved copy.
				if (fileName != null)
					new File(Stored_Music_SDCard_Path, fileName).delete();
				// Returns the error text so onPostExecute can alert; a null result means the
				// download finished.
				return e.toString();
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			Log.d("ANDRO_ASYNC", progress[0]);
			// Runs on the main thread with the percentage that doInBackground published as text.
			progressBar.setProgress(Integer.parseInt(progress[0]));
			tvLoading.setText("Loading...  " + progress[0] + " %");
			tvPer.setText(progress[0] + " %");
		}

		@Override
		protected void onPostExecute(String error) {
			dialog.dismiss();
			if (error != null)
				DialogUtility.alert(self, "Download failed !");
		}
	}

	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Runs the task once, on the view's next draw after layout, when sizes are known, and then
	 * removes its own listener. Returning true lets that draw go ahead. The observer is fetched
	 * again at removal because the one fetched at registration may no longer be live.
	 */
	public static void runJustBeforeBeingDrawn(final View view,
			final Runnable runnable) {
		final OnPreDrawListener preDrawListener = new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				runnable.run();
				final ViewTreeObserver viewTreeObserver = view
						.getViewTreeObserver();
				viewTreeObserver.removeOnPreDrawListener(this);
				return true;
			}
		};
		view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	/**
	 * Searches the screen records with the same id match as initData and returns that record's
	 * translate flag.
	 */
	private boolean checkIsTranslate(String idHtml) {
		ArrayList<HtmlScreenInfo> listItem = GlobalValue.listHtmlScreenInfo;
		int size = listItem.size();
		HtmlScreenInfo item = null;
		for (int i = 0; i < size; i++) {
			if (listItem.get(i).getIdHtml().equals(idHtml)) {
				item = listItem.get(i);
				break;
			}
		}
		return item.isTranslate();
	}

}
