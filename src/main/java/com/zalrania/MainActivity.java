/*
 * Hosts six tab fragments in a non-swipeable pager with a tab strip, plus a sliding counter layer
 * whose counts live in shared preferences. onCreate builds the fragment list, then the views and
 * the adapter over that list, then loads the stored counts, then wires listeners. Each close of
 * the layer raises the current count until it reaches the total, after which closes play a sound
 * instead. Editing the total resets the count, and back press asks before finishing.
 */
package com.zalrania;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrania.adapter.TabsAdapter;
import com.zalrania.fragment.CounterFragment;
import com.zalrania.fragment.FavouritesFragment;
import com.zalrania.fragment.Html1Fragment;
import com.zalrania.fragment.Html2Fragment;
import com.zalrania.fragment.MainScreenFragment;
import com.zalrania.fragment.RecordFragment;
import com.astuetz.PagerSlidingTabStrip;
import com.zalrania.utility.ClassSound;
import com.zalrania.utility.MySharedPreferences;
import com.zalrania.widget.CustomViewPager;
import com.zalrania.widget.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These constants are positions in listFragments and pager pages, so the add order in
	 * initFragment must match them.
	 */
	public static final int		MAIN_SCREEN 	= 0;
	public static final int		COUNTER_FRAG	= 1;
	public static final int		RECORD_FRAG		= 2;
	public static final int		FAVOURITE		= 3;
	public static final int		HTML_2			= 4;
	public static final int		HTML_1			= 5;
	public static String 		nameMain, imageMain;
	private MySharedPreferences	pre;
	private List<Fragment>		listFragments;
	private FragmentManager		fm;
	/**
	 * Indices read by showFragment, gotoFragment and backFragment; each copies cur into pre before
	 * storing the new index.
	 */
	public int					curFragment;
	public int					preFragment;
	private RelativeLayout		rlMain;
	public CustomViewPager		pager;
	private LinearLayout		llSliderMain;
	private PagerSlidingTabStrip		tabs;
	private SlidingLayer		sllTasbeeh;
	private Button				btnAdd, btnReset;
	private EditText			txtAddWord,txtCount;
	private TextView			lblQuantity;
	private ImageView			imgMainScreen, imgHtml1, imgHtml2,imgFavourites;
	private TabsAdapter			adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_main_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// initFragment must come before initUI, since the adapter is built from listFragments, and
		// initUI before the other two, which use its views.
		initFragment();
		initUI();
		initDataTasbeeh();
		initControl();

	}

	/***
	 * Init fragment
	 */
	private void initFragment() {
		fm = getSupportFragmentManager();
		listFragments = new ArrayList<Fragment>();
		MainScreenFragment mainscreen = new MainScreenFragment();
		Html1Fragment html1Fragment = new Html1Fragment();
		Html2Fragment html2Fragment = new Html2Fragment();
		FavouritesFragment favouritesFragment= new FavouritesFragment();
		RecordFragment recordFrag = new RecordFragment();
		CounterFragment counterFrag = new CounterFragment();
		// The add order fixes each index; html1Fragment is added sixth, so it sits at 5, matching
		// HTML_1.
		listFragments.add(mainscreen);
		listFragments.add(counterFrag);
		listFragments.add(recordFrag);
		listFragments.add(favouritesFragment);
		listFragments.add(html2Fragment);
		listFragments.add(html1Fragment);
	}

	/***
	 * show fragment
	 * 
	 * @param fragmentIndex
	 */
	private void showFragment(int fragmentIndex) {
		// Shows only fragmentIndex and hides every other fragment in one transaction.
		preFragment = curFragment;
		curFragment = fragmentIndex;
		FragmentTransaction transaction = fm.beginTransaction();
		for (int i = 0; i < listFragments.size(); i++) {
			if (i == fragmentIndex) {
				transaction.show(listFragments.get(i));
			} else {
				transaction.hide(listFragments.get(i));
			}
		}
		transaction.commit();
	}

	/***
	 * go to fragment
	 * 
	 * @param fragment
	 *            : position of fragment in List fragment
	 */
	public void gotoFragment(int fragment) {
		// preFragment is set before the transaction because hide reads it; with cur 0, going to 2
		// shows 2 and hides 0.
		preFragment = curFragment;
		curFragment = fragment;

		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		transaction.show(listFragments.get(fragment));
		transaction.hide(listFragments.get(preFragment));
		transaction.commit();
	}

	/**
	 * Starts cls with the bundle copied in as extras; context only builds the Intent.
	 */
	public void gotoActivity(Context context , Class<?>cla, Bundle bundle){
		Intent intent = new Intent(context, cla);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startActivity(Class<?> cls ,Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	/**
	 * Show fragment before
	 * 
	 * @param fragment
	 *            : position of fragment in List fragment
	 */
	public void backFragment(int fragment) {
		// Same swap as gotoFragment without animations, hiding the previous fragment first.
		preFragment = curFragment;
		curFragment = fragment;

		FragmentTransaction transaction = fm.beginTransaction();
		transaction.hide(listFragments.get(preFragment));
		transaction.show(listFragments.get(fragment));
		transaction.commit();
	}

	private void initUI() {
		sllTasbeeh = (SlidingLayer) findViewById(R.id.sllTasbeeh);
		sllTasbeeh.setStickTo(SlidingLayer.STICK_TO_LEFT);
		sllTasbeeh.setCloseOnTapEnabled(true);
		llSliderMain = (LinearLayout) findViewById(R.id.llWord);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnReset = (Button) findViewById(R.id.btnReset);
		lblQuantity = (TextView) findViewById(R.id.lblQuantityDisPlay);
		txtAddWord = (EditText) findViewById(R.id.txtWord);
		txtCount = (EditText) findViewById(R.id.txtCount);
		// get all view
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (CustomViewPager) findViewById(R.id.pager);
		// The cast succeeds because initFragment created listFragments as an ArrayList.
		adapter = new TabsAdapter(getSupportFragmentManager(), this, (ArrayList<Fragment>) listFragments);
		pager.setAdapter(adapter);
		// With six pages at positions 0 to 5, no page is more than 5 away from another, so this
		// limit keeps every page alive at once.
		pager.setOffscreenPageLimit(5);
		// Swiping is disabled, so pages change only through the tab strip.
		pager.setPagingEnabled(false);
		tabs.setIndicatorColorResource(R.color.bg_tab_active);
		tabs.setViewPager(pager);
	}

	private void initDataTasbeeh() {
		pre = new MySharedPreferences(MainActivity.this);
		// Both fields start from the stored counts; txtCount holds the total and lblQuantity the
		// current count.
		lblQuantity.setText(String.valueOf(pre.getCurrentNumberTasBeeh()));
		txtCount.setText(String.valueOf(pre.getTotalNumberTasBeeh()));
		sllTasbeeh.openLayer(true);
	}

	private void initControl() {
		

		// The casts rely on each constant matching its fragment's position in the adapter.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Home, Record and Favourites are reloaded on each visit because their content may
				// change elsewhere.
				if (position == MAIN_SCREEN){
					((MainScreenFragment) adapter.getActiveFragment(pager, MAIN_SCREEN)).updateContent();
				}
				else if (position == RECORD_FRAG){
					RecordFragment fragment= (RecordFragment)adapter.getActiveFragment(pager, RECORD_FRAG);
					fragment.refreshContent();
				}
				else if (position == FAVOURITE){
					FavouritesFragment fragment =(FavouritesFragment)adapter.getActiveFragment(pager, FAVOURITE); 
					fragment.updateContent();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Tapping the word area closes the layer, which reaches onClosed and so counts one.
		llSliderMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sllTasbeeh.closeLayer(true);
			}
		});
		// the listeners below read the tasbeeh counters
		pre = new MySharedPreferences(MainActivity.this);
		sllTasbeeh.setOnInteractListener(new SlidingLayer.OnInteractListener() {

			@Override
			public void onOpen() {
				// Refreshes the label from preferences, since the count may have changed while the
				// layer was closed.
				lblQuantity.setText(String.valueOf(pre.getCurrentNumberTasBeeh()));
			}

			@Override
			public void onOpened() {
				// A sound plays only when the total is below 1 and the current count has reached
				// it, e.g. total 0 with current 0.
				if ((pre.getTotalNumberTasBeeh() < 1)) {
					if (pre.getTotalNumberTasBeeh()<=pre.getCurrentNumberTasBeeh()) ClassSound.PlaySound(getApplicationContext());
				}
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onClosed() {
				// With total 33 and current 32 this makes 33; the next close finds 33 not above
				// 33, so the count stays and a sound plays.
				if (pre.getTotalNumberTasBeeh()>pre.getCurrentNumberTasBeeh()) pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh() + 1);
				else ClassSound.PlaySound(getApplicationContext());
				lblQuantity.setText(String.valueOf(pre.getCurrentNumberTasBeeh()));
			}
		});
		txtCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text that is not a whole number, such as an empty field, falls back to the
				// stored total, so nothing resets; typing 100 over a total of 33 sets total 100,
				// current 0.
				int number;
				try {
					number = Integer.parseInt(txtCount.getText().toString());
				} catch (Exception e) {
					number = pre.getTotalNumberTasBeeh();
				}
				if (number != pre.getTotalNumberTasBeeh()) {
					pre.setCurrentNumberTasBeeh(0);
					pre.setTotalNumberTasBeeh(number);
					lblQuantity.setText("0");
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
				// An empty entry gives a toast and stores nothing; otherwise the text is saved in
				// preferences.
				String strTextTasbeeh = txtAddWord.getText().toString();
				if (strTextTasbeeh.isEmpty()) {
					Toast.makeText(MainActivity.this, "Please input Tasbeeh content !", Toast.LENGTH_SHORT).show();
				} else {
					pre.setTextTasBeeh(strTextTasbeeh);
				}
			}
		});
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pre.setCurrentNumberTasBeeh(0);
				// The label is set directly, since it is otherwise only read from preferences as
				// the layer opens or closes.
				lblQuantity.setText("0");
			}
		});
	}

	@Override
	public void onClick(View v) {
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Every back press, including onClickBack from fragments, goes to the exit dialog.
		showExitDialog();
	}

	
	private void showExitDialog() {
		AlertDialog.Builder alertboxExit = new AlertDialog.Builder(this);
		alertboxExit.setTitle("Exit app");
		alertboxExit.setMessage("Do you want to exit app?");
		// Not cancelable, so only Yes or No closes the dialog.
		alertboxExit.setCancelable(false);
		alertboxExit.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				// let method onDestroy be called
				dialog.dismiss();
				finish();

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertboxExit.show();
	}
}
