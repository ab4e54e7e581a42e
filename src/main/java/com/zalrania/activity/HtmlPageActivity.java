/*
 * Shows one HTML document from the app's assets in a WebView, together with an optional audio bar,
 * a per-page scroll bookmark and a sliding tasbeeh counter. The page is the entry of
 * GlobalValue.listHtmlScreenInfo whose id matches the "idHtml" extra. onCreate builds views, then
 * listeners, then page data, then tasbeeh data. Audio comes from an asset or a URL and plays
 * through the shared field mp, whose position mHandler copies to the seek bar every 100 ms; a
 * call-state listener pauses and resumes it. Bookmarks go through PositionHtmlManager, and tasbeeh
 * state goes through MySharedPreferences.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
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
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.AutoResizeTextView.AutoResizeTextView;
import com.zalrania.BaseActivity;
import com.zalrania.R;
import com.zalrania.database.PositionHtmlManager;
import com.zalrania.info.GlobalValue;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.object.MediaInfo;
import com.zalrania.object.PositionHtmlInfo;
import com.zalrania.utility.ClassSound;
import com.zalrania.utility.DialogUtility;
import com.zalrania.utility.FileUtility;
import com.zalrania.utility.MySharedPreferences;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * onClick dispatches the share, start, play and download icons by view id. onCompletion loops the
 * finished track. The seek bar callbacks halt the update loop while the thumb is dragged.
 */
public class HtmlPageActivity extends BaseActivity implements OnClickListener, OnCompletionListener, OnSeekBarChangeListener {

	/**
	 * Null when no list entry matches idHtml; initData then stops at its first use of it, inside
	 * its try block.
	 */
	private HtmlScreenInfo currentHtml;
	private String idHtml,name;
	private WebView wbvHtmlPage;
	private TextView lblTitle;
	private ImageView imgDownload,imgShare,imgPlay,imgStart;
	private ImageView imgStickPosition;
	private SeekBar seekBar;
	private LinearLayout layoutAudioBar;
	private DownloadFileAsync task;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	/**
	 * The one player shared by asset playback, streaming, the call listener and the seek bar loop.
	 * killMediaPlayer and onBackPressed release it and set it to null, and playSong makes a new
	 * one when it is null.
	 */
	private MediaPlayer mp;
	private MediaInfo mediaInfo;
	/**
	 * Built during construction on the main thread, so runnables posted to it may update the seek
	 * bar directly.
	 */
	private Handler mHandler = new Handler();
	private Utilities utils;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * When true, playSong skips loading and starting the asset and only resets the seek bar.
	 */
	private boolean isshow = false;
	private PositionHtmlInfo positionHtmlInfo;
	private PositionHtmlManager positionHtmlManager;
	// Whether to restore the saved scroll position once the page has loaded
	private boolean mHasToRestoreState = false;
	public String textContent;
	public String textImage;
	public float yPos;
	private int currentTab=0;
	private Button btnAdd,btnReset;
	private EditText txtAddWord;
	private TextView lblQuantityShow;
	
	private ImageView imgShowHideTasbeeh;
	private SlidingLayer sllTasbeeh;
	private LinearLayout llSliderMain;
	private MySharedPreferences pre;
	private EditText txtCount;
	/**
	 * Reused for every tasbeeh text; recreateTextView detaches and re-adds it each time.
	 */
	private AutoResizeTextView textView;
	 private ViewGroup _textViewcontainer;

	/**
	 * Gives a 50 ms buzz through the application context when a tap arrives after the tasbeeh
	 * target is reached.
	 */
	public static void vibrate(HtmlPageActivity activity) {

		((Vibrator) activity.getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE)).vibrate(50);
	}

	/** Call when Activity Create First Time **/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.html_page_activity);
		
		/**Get data from Intent**/
		if(getIntent().hasExtra("idHtml")){
			// Without the extra, idHtml stays null; String.equals(null) is false, so no page
			// matches.
			idHtml = getIntent().getStringExtra("idHtml");
		}
		
		if(getIntent().hasExtra("name")){
			name = getIntent().getStringExtra("name");
		}
		
		positionHtmlManager = new PositionHtmlManager(this);

		// initControl and initData dereference the views found here, so this call must come first.
		// pre is created later in initDataTasbeeh, which is fine because the listeners read it
		// only when clicked.
		initUI();

		isshow = false;
		
		initControl();
		
		initData();
		
		initDataTasbeeh();

	}

	protected void onResume() {
		super.onResume();
	}

	/** Releases the player, its seek bar loop and the call listener, however the screen ends. */
	@Override
	protected void onDestroy() {
		// killMediaPlayer tolerates mp already being null after onBackPressed. Removing the
		// callback stops the 100 ms loop from posting itself again.
		super.onDestroy();
		killMediaPlayer();
		mHandler.removeCallbacks(mUpdateTimeTask);
		TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mgr != null) {
			// LISTEN_NONE detaches the listener that checkCall registered.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/* Back key navigates back in the web view history first */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes back through links followed inside the page before leaving the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wbvHtmlPage.canGoBack()) {
			wbvHtmlPage.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Function to save the scroll position of the article (for the case the
	 * Activity has to be re-created in the same state it was)
	 */
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved as an {x, y} pair under one key, which onRestoreInstanceState reads back.
		savedInstanceState.putIntArray("ARTICLE_SCROLL_POSITION",
				new int[] { wbvHtmlPage.getScrollX(), wbvHtmlPage.getScrollY() });
	}

	// Function to restore the scroll position of the article
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		final int[] position = savedInstanceState
				.getIntArray("ARTICLE_SCROLL_POSITION");
		if (position != null)
			wbvHtmlPage.post(new Runnable() {
				public void run() {
					wbvHtmlPage.scrollTo(position[0], position[1]);
				}
			});

	}

	/**Init UI Compoments**/
	private void initUI() {

		// Created up front, so the pause/resume icon finds a non-null player before any track is
		// chosen.
		mp = new MediaPlayer();
		utils = new Utilities();

		wbvHtmlPage = (WebView) this.findViewById(R.id.wbvHtmlPage);
		WebSettings webSettings = wbvHtmlPage.getSettings();
		webSettings.setBuiltInZoomControls(true);

		lblTitle = (TextView) this.findViewById(R.id.lblTitleHtml);
		// A selected TextView can run a marquee if its layout asks for one.
		lblTitle.setSelected(true);

		imgDownload = (ImageView) this.findViewById(R.id.imgDownload);
		imgStickPosition = (ImageView) this.findViewById(R.id.imgStickPosition);
		imgShare = (ImageView) this.findViewById(R.id.imgShare);
		seekBar = (SeekBar) this.findViewById(R.id.seekBar1);
		imgPlay = (ImageView) this.findViewById(R.id.imgPlay);
		imgStart = (ImageView) this.findViewById(R.id.imgStart);
		layoutAudioBar = (LinearLayout) this.findViewById(R.id.layoutAudioBar);
		// Registers at setup, so a call that arrives during playback pauses it.
		checkCall();
		imgShowHideTasbeeh= (ImageView) this.findViewById(R.id.imgShowHideTasbeeh);

		// Tasbeeh
		sllTasbeeh = ( SlidingLayer) findViewById(R.id.sllTasbeeh);
		sllTasbeeh.setStickTo(SlidingLayer.STICK_TO_LEFT);
		sllTasbeeh.setCloseOnTapEnabled(true);
	
		llSliderMain= (LinearLayout)findViewById(R.id.llWord);
		
		btnAdd= (Button)findViewById(R.id.btnAdd);
		btnReset= (Button)findViewById(R.id.btnReset);
		
		
		lblQuantityShow= (TextView)findViewById(R.id.lblQuantityDisPlay);
		txtAddWord= (EditText)findViewById(R.id.txtWord);
		txtCount= (EditText)findViewById(R.id.txtCount);
				
		// Not attached to any parent until recreateTextView adds it.
		textView = new AutoResizeTextView(this);
		_textViewcontainer = (ViewGroup) findViewById(R.id.container);

	}
	/**
	 * Restores the current count, the target and the text from preferences. The text view is built
	 * just before the next draw, because its size comes from the container height.
	 */
	private void initDataTasbeeh(){
		pre=new MySharedPreferences(HtmlPageActivity.this);
		// init data tasbeeh
		lblQuantityShow.setText(pre.getCurrentNumberTasBeeh()+"");
		txtCount.setText(pre.getTotalNumberTasBeeh()+"");
		
		runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {
			@Override
			public void run() {
				recreateTextView(pre.getTextTasBeeh());
			}
		});
		

	}

	@SuppressLint("ResourceAsColor")
	protected void recreateTextView(String textTasBeeh) {
		// textView may still be a child from an earlier call; adding a view that already has a
		// parent throws IllegalStateException.
		_textViewcontainer.removeAllViews();
	
		// This size is only valid after layout, which is why callers wrap this method in
		// runJustBeforeBeingDrawn.
		int height = _textViewcontainer.getHeight();
		textView.setGravity(Gravity.CENTER);
		// applyDimension treats the container's pixel height as an sp value. A height of 300 at a
		// scaled density of 2.0 yields 600, and setTextSize then reads that number as sp.
		textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, height, getResources().getDisplayMetrics()));
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setEnableSizeCache(false);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setText(textTasBeeh);
		_textViewcontainer.addView(textView);
	}

	/**
	 * Init onItemClick, set event for  control
	 */
	private void initControl() {
		seekBar.setOnSeekBarChangeListener(this);

		imgPlay.setOnClickListener(this);
		imgStart.setOnClickListener(this);
		imgDownload.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		llSliderMain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty target field means no limit, so every tap counts. Otherwise a tap
				// counts only while the current count is below the stored total. With total 33 and
				// current 32, a tap makes 33, and the next tap vibrates and plays a sound instead
				// of counting.
				if(txtCount.getText().toString().equalsIgnoreCase("")){
					pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh()+ 1);
					lblQuantityShow.setText(pre.getCurrentNumberTasBeeh()+"");
				}
				else if(pre.getTotalNumberTasBeeh()>pre.getCurrentNumberTasBeeh()){
					pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh()+ 1);
					lblQuantityShow.setText(pre.getCurrentNumberTasBeeh()+"");
				}
				else
				{	
					vibrate(HtmlPageActivity.this);
					ClassSound.PlaySound(getApplicationContext());
				}
				
			}
		});
		
		imgShowHideTasbeeh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sllTasbeeh.isOpened()) {
					sllTasbeeh.closeLayer(true);
				}
				else {
					
					sllTasbeeh.openLayer(true);
				}											
				
			}
		});
	
		sllTasbeeh.setOnInteractListener(new SlidingLayer.OnInteractListener() {

			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onOpened() {
			}

			@Override
			public void onClosed() {
			}
		});
		
		// initControl adds this watcher before initDataTasbeeh fills the field. That fill fires it
		// once with the stored total, which changes nothing.
		txtCount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			int counter=0;
			try {
				// Empty or non-numeric input falls back to the stored total, so typing does not
				// reset the count until a real number is entered.
				counter=Integer.parseInt(txtCount.getText().toString());
			} catch (Exception e) {
				counter=pre.getTotalNumberTasBeeh();
			}
			
			// Only a new target resets the count: changing 33 to 99 stores 99 and sets the current
			// count to 0.
			if (counter!=pre.getTotalNumberTasBeeh()) {
				pre.setCurrentNumberTasBeeh(0);
				pre.setTotalNumberTasBeeh(counter);
				lblQuantityShow.setText("0");

			}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 final String strTextTasbeeh= txtAddWord.getText().toString();
				// if is empty input text 
				if(strTextTasbeeh.isEmpty()==true){
					Toast.makeText(HtmlPageActivity.this, "Please input Tasbeeh content !", Toast.LENGTH_SHORT).show();
				}
				else{					
					
					txtAddWord.setText("");
					pre.setTextTasBeeh(strTextTasbeeh);
					
					// Uses the same pre-draw deferral as initDataTasbeeh, so the size is computed
					// with a laid-out container.
					runJustBeforeBeingDrawn(_textViewcontainer,new Runnable() {
						@Override
						public void run() {
							recreateTextView(strTextTasbeeh);
						}
					});
					
					pre.setCurrentNumberTasBeeh(0);
					lblQuantityShow.setText(pre.getCurrentNumberTasBeeh()+"");
				}
				
				
			}
		});
		
		btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				pre.setCurrentNumberTasBeeh(0);
				lblQuantityShow.setText("0");
				
			}
		});

		imgStickPosition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GlobalValue.isStickPosition is static, so the bookmark on/off state is shared by
				// every page rather than kept per page. Turning it off deletes this page's stored
				// row; turning it on stores the current vertical scroll.
				if (GlobalValue.isStickPosition) {
					delete();
					imgStickPosition
							.setBackgroundResource(R.drawable.bkmarkoff);
					GlobalValue.isStickPosition = false;
					Toast.makeText(self, R.string.position_removed,
							Toast.LENGTH_SHORT).show();
				} else {

					savePosition();
					
					imgStickPosition
							.setBackgroundResource(R.drawable.bkmarkon);

					GlobalValue.isStickPosition = true;
					Toast.makeText(self, R.string.position_saved,
							Toast.LENGTH_SHORT).show();
				}

			}

		});
	
	}


	/**Get Html screen info by id , return object**/
	private HtmlScreenInfo getCurrentHtmlScreen(ArrayList<HtmlScreenInfo> list) {
		// Returns the first entry whose id equals idHtml, or null for an empty list or no match. A
		// null list throws here, and initData's catch absorbs it.
		for (HtmlScreenInfo item : list) {
			if (item.getIdHtml().equals(idHtml)) {
				return item;
			}
		}
		return null;
	}


	/**Init data web view, html file**/
	private void initData() {

		lblTitle.setText(name);

		try {
			
			listHtmlScreenInfo = GlobalValue.listHtmlScreenInfo;
			currentHtml = getCurrentHtmlScreen(listHtmlScreenInfo);
			
			GlobalValue.isSwipes = true;
			// Enables scripts for page content; the WebChromeClient set below handles
			// browser-level callbacks such as dialogs.
			wbvHtmlPage.getSettings().setJavaScriptEnabled(true);
			wbvHtmlPage.getSettings().setAppCacheEnabled(false);
			wbvHtmlPage.setWebChromeClient(new WebChromeClient());
			wbvHtmlPage.setWebViewClient(new MyWebViewClient());
			wbvHtmlPage.loadUrl("file:///android_asset/BT_Docs/"
					+ currentHtml.getFileName());

			if (GlobalValue.data != null) {
				mHasToRestoreState = true;
			}

			// The audio bar is shown only when the entry's flag is "yes", in any letter case; any
			// other value hides it.
			if (currentHtml.getIsVisible().equalsIgnoreCase("yes")) {
				layoutAudioBar.setVisibility(View.VISIBLE);
			} else {
				layoutAudioBar.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Sits outside the try, so the icon matches the static flag even when the page lookup
		// failed.
		if (!GlobalValue.isStickPosition) {
			imgStickPosition.setBackgroundResource(R.drawable.bkmarkoff);
		} else {
			imgStickPosition.setBackgroundResource(R.drawable.bkmarkon);
		}
		
		

	}

	/**Save position html**/
	private void savePosition() {

		// Updates or inserts a row keyed by idHtml. The value is the vertical scroll in pixels,
		// stored as a string, which onPageFinished parses back.
		positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);
		
		if (positionHtmlInfo != null) {
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
			positionHtmlManager.UpdatePositionHtml(positionHtmlInfo);
		} else {
			positionHtmlInfo = new PositionHtmlInfo();
			positionHtmlInfo.setIdHtml(idHtml);
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
			positionHtmlManager.InsertPositionHtml(positionHtmlInfo);
		}
	}

	private void delete() {

		// Deletes nothing when no row exists for idHtml.
		positionHtmlInfo = positionHtmlManager.getPositionHtmlById(idHtml);

		if (positionHtmlInfo != null) {			
			positionHtmlInfo.setPosition(String.valueOf(wbvHtmlPage.getScrollY()));
			positionHtmlManager.DeletePositionHtml(positionHtmlInfo);
		}
	}

	/**Helper Back Button**/
	@Override
	public void onBackPressed() {
		// Stops and releases the player and its seek bar loop. GlobalValue.position goes back to
		// 0, and the bookmark is saved while the flag is on, so reopening the page can restore it.
		super.onBackPressed();	
	
		if (this.mp != null) {
			if (this.mp.isPlaying()) {
				this.mp.stop();
			}
			this.mp.release();
			this.mp = null;
		}
		mHandler.removeCallbacks(mUpdateTimeTask);

		GlobalValue.position = 0;

		if (GlobalValue.isStickPosition) {
			savePosition();
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgShare:
			onClickShare();
			break;
		case R.id.imgStart:
			onClickMedia();
			break;
		case R.id.imgPlay:
			onClickAudio();
			break;
		case R.id.imgDownload:
			onClickDownload();
			break;

		}
	}

	/**Help pause, resume music**/
	private void onClickAudio() {
		// The icon shows the action the next tap will perform: pause while playing, play while
		// paused.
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
	/** Get Media from AsserManager and Play Music **/
	private void onClickMedia() {
		// A bundled asset takes priority over an online URL. A URL is played from the Music folder
		// when a file with the URL's last segment as its name already exists there.
		try {
			if (!currentHtml.getLocalAudio().equals("")) {

				mediaInfo = new MediaInfo();
				mediaInfo.setNameMusic(currentHtml.getLocalAudio());
				playSong(mediaInfo);
				imgStart.setVisibility(View.GONE);
				imgPlay.setVisibility(View.VISIBLE);
				imgPlay.setImageResource(R.drawable.img_btn_pause);

			} else if (!currentHtml.getOnlineAudio().equals("")) {

				try {
					//Check file audio in Sdcard
					String path = Environment.getExternalStorageDirectory() + "/Music/";
					// substring from the last slash keeps the slash, so ".../x/song.mp3" gives
					// "/song.mp3", which File resolves inside the Music folder. A URL with no
					// slash makes substring(-1) throw, and the catch below absorbs it.
					int slashIndex = currentHtml.getOnlineAudio().lastIndexOf("/");
					File f = new File(path, currentHtml.getOnlineAudio().substring(slashIndex, currentHtml.getOnlineAudio().length()));
					if(f.exists()){
						DialogUtility.alert(self, R.string.alert_play_in_sdcard);
						playAudio(path+ currentHtml.getOnlineAudio().substring(slashIndex, currentHtml.getOnlineAudio().length()));
					}else{
						DialogUtility.alert(self, R.string.alert_play_online);
						playAudio(currentHtml.getOnlineAudio());
					}
					imgStart.setVisibility(View.GONE);
					imgPlay.setVisibility(View.VISIBLE);
					imgPlay.setImageResource(R.drawable.img_btn_pause);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				
				DialogUtility.alert(self, R.string.alert_no_audio);
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	/**
	 * Records that this listener, not the user, paused playback, so only that pause is undone when
	 * the call ends.
	 */
	private boolean ringPhone=false;
	private PhoneStateListener phoneStateListener;
	
	private void checkCall(){

		phoneStateListener = new PhoneStateListener()
		{
			@Override
			public void onCallStateChanged(int state, String incomingNumber)
			{

				// Ringing and off-hook both pause a playing track. Idle resumes it only if
				// ringPhone is set, so a track the user paused before the call stays paused.
				if ( state == TelephonyManager.CALL_STATE_RINGING )
				{
					if (mp != null) {
						if (mp.isPlaying()) {
							mp.pause();
							ringPhone =true;
						}
					}
				}
				else if ( state == TelephonyManager.CALL_STATE_IDLE )
				{
					if ( ringPhone )
					{
						if (mp != null) {
							if(!mp.isPlaying()){
								mp.start();
							}
						}
						ringPhone = false;
					}   
				}
				else if ( state == TelephonyManager.CALL_STATE_OFFHOOK )
				{
					if (mp != null) {
						if (mp.isPlaying()) {
							mp.pause();
							ringPhone = true;
						}
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		TelephonyManager mgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		if(mgr != null)
		{
			// Registration needs the phone-state permission. onDestroy unregisters the listener.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}
	/**
	 * Copies the asset named filename into Music on external storage, creating the folder first
	 * and overwriting any file already there. It returns false only when an IOException occurs,
	 * and shows a toast after a complete copy.
	 */
	public static boolean storeMusictoSDcard(Context ct,String filename) {
        boolean exist = true;

        File sd = new File(Environment.getExternalStorageDirectory(), "/Music/");
        if (!sd.exists()) {
          sd.mkdirs();
        }
        String path = sd.getPath();

        File file = new File(path+"/", filename);
        if (file.exists()) {
         exist = true;
        }
        AssetManager assetManager = ct.getAssets();
        InputStream istr;
        try {

         istr = assetManager.open(filename);
         FileOutputStream out = new FileOutputStream(file);
         byte[] buffer = new byte[1024];
         int length;
         // Copies in 1024-byte chunks until read returns no more bytes.
         while ((length = istr.read(buffer)) > 0) {
          out.write(buffer, 0, length);
         }
         Toast toast = Toast.makeText(ct,"Download Success "+filename+" in SdCard", Toast.LENGTH_LONG);
         toast.show();
         out.close();
        } catch (IOException e) {
         exist = false;

        }

        return exist;
    
       }
	/**
	 * Function to Download music
	 * */
	private void onClickDownload(){
		// An asset is copied synchronously on the UI thread, while a URL is downloaded in
		// DownloadFileAsync. Either copy is skipped, with an alert, when the target file already
		// exists.
		if (!currentHtml.getLocalAudio().equals("")) {
		
			File sd = new File(Environment.getExternalStorageDirectory(), "/Music/");
	        if (!sd.exists()) {
	          sd.mkdirs();
	        }
	        String path = sd.getPath();
	        File file = new File(path+"/", currentHtml.getLocalAudio());
	        
	        if (!file.exists()) {			
				mediaInfo = new MediaInfo();
				mediaInfo.setNameMusic(currentHtml.getLocalAudio());
				storeMusictoSDcard(self, currentHtml.getLocalAudio());
		    }
	        else
	        {
	        	DialogUtility.alert(self, "This audio was saved on SDcard !");
	        }
		} else if (!currentHtml.getOnlineAudio().equals("")) {
			File sd = new File(Environment.getExternalStorageDirectory(), "/Music/");
	        if (!sd.exists()) {
	          sd.mkdirs();
	        }
			String path = sd.getPath();
			int slashIndex = currentHtml.getOnlineAudio().lastIndexOf("/");
			// Same last-segment rule as onClickMedia, so both methods look for the same file in
			// Music.
			String fileName = currentHtml.getOnlineAudio().substring(slashIndex, currentHtml.getOnlineAudio().length());
			File f = new File(path+"/", fileName);
			if (!f.exists()) {
				try {
					new DownloadFileAsync().execute(currentHtml.getOnlineAudio());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				DialogUtility.alert(self, "This audio was saved on SDcard !");
			}

		} else {		
			DialogUtility.alert(self, R.string.alert_no_audio);			
		}

	}

	/**
	 * Function to play a song
	 * @param mediaInfo - contains the asset name of the song
	 * */
	public void playSong(MediaInfo mediaInfo) {

		// Play song
		try {

			if (mp != null) {				
				// reset returns the player to the idle state; setDataSource on a player in any
				// other state throws IllegalStateException.
				mp.reset();				
			}else{
				mp = new MediaPlayer();
			}

			if (!isshow) {
				mp.reset();
				mp.setOnCompletionListener(this);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);				
				// openFd gives the track's offset and length inside the APK, which setDataSource
				// needs; it fails for an asset stored compressed.
				AssetFileDescriptor afd = getAssets().openFd( mediaInfo.getNameMusic());				
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),	afd.getLength());
				afd.close();								
				// A synchronous prepare is acceptable for a local asset. Streams use prepareAsync
				// in playAudio instead.
				mp.prepare();
				mp.start();
			}

			// set Progress bar values
			seekBar.setProgress(0);
			// The bar runs from 0 to 100 as a percentage, which mUpdateTimeTask and
			// onStopTrackingTouch convert to and from milliseconds.
			seekBar.setMax(100);

			// Updating progress bar
			updateProgressBar();
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**Play music online**/
	private void playAudio(String url) throws Exception {
		// Drops any earlier player, since its state is unknown. Exceptions from setDataSource
		// propagate to onClickMedia's catch.
		killMediaPlayer();

		mp =  new MediaPlayer();
		mp.setDataSource(url);
		// Prepared off the UI thread, since a remote URL may buffer for a while; it plays once ready.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				player.start();
				// set Progress bar values
				seekBar.setProgress(0);
				seekBar.setMax(100);

				// Updating progress bar
				updateProgressBar();
			}
		});
		// Returns at once; the listener above starts playback and the seek bar loop when buffering
		// is done.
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
	
	/**Share the page text as plain text**/
	private void onClickShare() {
		// Builds plain text for sharing. Each image is replaced by its alt text, and title and
		// style elements are removed, before Html.fromHtml strips the remaining tags.
		String htmlContent = "";
		String title = "";
		String styleCss  = "";
		htmlContent = FileUtility.readFileTextfromAsset(self, "BT_Docs/"
				+ currentHtml.getFileName());
		

		Document doc = Jsoup.parse(htmlContent);
		Elements content = doc.select("img");
		Elements styles = doc.select("style");
		// Edits are string replacements on this serialized form, which uses the same Jsoup
		// serialization as each element's toString, so the pieces match.
		htmlContent = doc.toString();
		
		// Replace images with their alt text
		for (Element link : content) {
			String str = link.toString();
			String alt = link.attr("alt");
			htmlContent = htmlContent.replace(str, alt);				
		}
		
		Elements ele = doc.select("title");
		for (Element link : ele) {
			title = link.toString();
			htmlContent = htmlContent.replace(title, "");
		}
		
		for (Element link : styles) {
			styleCss  = link.toString();
			htmlContent = htmlContent.replace(styleCss, "");
		}
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + Html.fromHtml(htmlContent));
		startActivity(Intent.createChooser(shareIntent, "Share via..."));

	}

	/**
	 * On Song Playing completed
	 * Restart the same song
	 * */
	@Override
	public void onCompletion(MediaPlayer mp) {
			// Restarting on completion loops the track until it is paused or released.
			mp.start();		
	}

	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() {
		// Schedules the first tick 100 ms later; each tick then posts the next one.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Periodically updates the seek bar from the player position
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {		
		private boolean isKilled = false;
		
		@Override
		public void run() {
			if(!this.isKilled){
				if (mp != null) {
					try {
						long totalDuration = mp.getDuration();
						long currentDuration = mp.getCurrentPosition();

						// Updating progress bar
						int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
						seekBar.setProgress(progress);

						// Running this thread after 100 milliseconds
						mHandler.postDelayed(this, 100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
			}
		}
		
		public void stop(){
			this.isKilled = true;
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	/**
	 * When user starts moving the progress handler
	 * */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Without this, the loop would move the thumb back while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Converts the 0–100 thumb value back to milliseconds of the track through Utilities
		// before seeking.
		int totalDuration = mp.getDuration();
		int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	// WebViewClient
	private class MyWebViewClient extends WebViewClient {
		/**
		 * The flag is cleared on first use, so links followed inside the page do not jump back to
		 * the bookmark. The 100 ms delay gives the content time to lay out, so the scroll target
		 * exists.
		 */
		public void onPageFinished(WebView view, String url) {
			// Restore the saved scroll position of the article

			if (mHasToRestoreState) {
				mHasToRestoreState = false;
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						positionHtmlInfo = positionHtmlManager
								.getPositionHtmlById(idHtml);
						if (positionHtmlInfo != null) {
							wbvHtmlPage.scrollTo(0,Integer.valueOf(positionHtmlInfo.getPosition()));
						} else
							wbvHtmlPage.scrollTo(0, 0);
					}
				}, 100);
			}
			super.onPageFinished(view, url);
		}
	}
	
	/**Progress Dialog downloading music, update download progress **/
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		
		Dialog dialog;
		Button btnCancel;
		ProgressBar progressBar;
		TextView tvLoading, tvPer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(HtmlPageActivity.this);
			// Not cancelable by back or outside taps, so only the Cancel button ends it early.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.progressdialog);
			tvLoading = (TextView) dialog.findViewById(R.id.tv1);
			tvPer = (TextView) dialog.findViewById(R.id.tvper);
			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			btnCancel = (Button) dialog.findViewById(R.id.btncancel);
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// cancel(true) interrupts the worker and makes isCancelled true. AsyncTask
					// then skips onPostExecute, which is why the dialog is dismissed here.
					DownloadFileAsync.this.cancel(true);
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			String path = null;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conection = url.openConnection();
				conection.connect();              
				// Returns -1 when the server sends no length; the loop below then publishes no
				// progress.
				int lenghtOfFile = conection.getContentLength();

				// Reads through a second stream opened from the URL; the first connection supplies
				// only the length.
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// Output stream
				
				int slashIndex = url.toString().lastIndexOf("/");
				// The file name is the URL's last segment, leading slash included, so it lands in
				// the same Music path that onClickDownload checked.
				path = Environment.getExternalStorageDirectory() + "/Music/"+url.toString().substring(slashIndex, url.toString().length());
				OutputStream output = new FileOutputStream(path);

				byte data[] = new byte[1024];

				long total = 0;

				// Checking isCancelled() first makes the Cancel button stop the copy within one
				// 1024-byte chunk. The partly written file is then deleted.
				while (!isCancelled() && (count = input.read(data)) != -1) {
					total += count;				
					// Percent of bytes read so far, e.g. 512000 of 2048000 bytes gives 25. The
					// multiply comes first and runs on a long, so integer division does not round
					// every step to 0. getContentLength() returns -1 when the length is unknown,
					// and then no percentage is shown.
					if (lenghtOfFile > 0)
						publishProgress(""+(int)((total*100)/lenghtOfFile));				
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
				// A non-null result signals failure to onPostExecute; null means the copy
				// finished.
				return e.toString();
			}
			return null;

		}
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			Log.d("ANDRO_ASYNC",progress[0]);
			// Receives the integer percentage published by doInBackground, as a string.
			progressBar.setProgress(Integer.parseInt(progress[0]));
			tvLoading.setText("Loading...  " + progress[0] + " %");
			tvPer.setText(progress[0] + " %");
		}
		
		@Override
		protected void onPostExecute(String error) {
			// dismiss the dialog after the file was downloaded
			dialog.dismiss();
			if (error != null)
				DialogUtility.alert(self, "Download failed !");
		}
	}
	
	/**Reloads the page UI on the UI thread while a progress dialog is shown**/
	
	@SuppressWarnings("unused")
	class LoadDataHtmlTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected String doInBackground(String... params) {
			// All the work touches views, so it is posted back to the UI thread, while
			// BaseActivity's progress dialog is shown around it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					initUI();
					isshow = false;
					initControl();

					initData();
				}
			});

			return null;
		}
	}

	// Runs the runnable once, right before the view is next drawn
	public static void runJustBeforeBeingDrawn(final View view,final Runnable runnable) {
	    // A one-shot hook: the listener removes itself after its first run. It fetches the
	    // observer again, because the one captured at registration may no longer be alive.
	    // Returning true lets the frame draw.
	    final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
	
	        @Override
	        public boolean onPreDraw() {
	            runnable.run();
	            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
	            viewTreeObserver.removeOnPreDrawListener(this);
	            return true;
	        }
	    };
	    view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}
	
	//web interface

	public class WebAppInterface {
	 Context mContext;
	
	  /** Instantiate the interface and set the context */
	 WebAppInterface(Context c) {
		mContext = c;	 
	 }
	@JavascriptInterface
	 public void showToast(String toast) {
		 Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();	  
	  }
	}


}
