/*
 * Shows a swipeable pager of HTML pages, one page per translation of a single HTML entry. onCreate
 * copies the intent extras into fields, then parses the shared global JSON string and keeps only
 * entries whose id equals the requested idHtml. For each translation of a matching entry it builds
 * a FragmentHtmlPage whose arguments carry that translation's file name, flag icon and audio
 * sources. The inner adapter serves this prebuilt fragment list to the ViewPager. On back, the
 * fragment class's static savePosition runs after the default back handling.
 */
package com.zalrania.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalrania.R;
import com.zalrania.fragment.FragmentHtmlPage;
import com.zalrania.info.GlobalValue;
import com.zalrania.json.util.ParserUtility;
import com.zalrania.object.HtmlScreenInfo;
import com.zalrania.utility.SmartLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HtmlFragMentAcivity extends FragmentActivity {

	private int id;
	private ViewPager mPager;
	private FragmentPagerAdapter mPagerAdapter;
	private List<Fragment> fragments;
	private String idHome;
	private String idHtml;
	private String name;
	private String description;
	private String position;
	private String index;
	private String title;
	private String content;
	private ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	private static final int ID_SETTING = 1;
	private static final int ID_ABOUT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_fragment_acitivity);

		// initData must run first: initUI compares each entry against idHtml and copies idHome,
		// name and description into every fragment's arguments.
		initData();
		initUI();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FragmentHtmlPage.savePosition();
	}

	private void initUI() {
		String data = GlobalValue.data;
		try {

			mPager = (ViewPager) findViewById(R.id.pageContent);
			fragments = new ArrayList<Fragment>();

			listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(data);

			for (HtmlScreenInfo item : listHtmlScreenInfo) {
				// Entries whose id differs are skipped; if none match, or a match has an empty
				// translation list, the pager ends up with zero pages.
				if (!item.getIdHtml().equals(idHtml))
					continue;
				if (item.getListTranslate().size() > 0) {
					for (int i = 0; i < item.getListTranslate().size(); i++) {

						Fragment fg = new FragmentHtmlPage();
						Bundle args = new Bundle();
						args.putString("idHome", idHome);
						args.putString("idHtmlTranslate", item.getListTranslate().get(i).getIdHtml());
						args.putString("name", name);
						args.putString("description", description);

						args.putString("fileName", item.getListTranslate().get(i).getFileName());
						args.putString("iconFlag", item.getListTranslate().get(i).getIconFlag());
						args.putString("localAudio", item.getListTranslate().get(i).getLocalAudio());
						args.putString("onlineAudio", item.getListTranslate().get(i).getOnlineAudio());
						fg.setArguments(args);

						fragments.add(fg);

						SmartLog.log("", "zin=" + (item.getListTranslate().get(i).getFileName()));
					}
				}
			}

			mPagerAdapter = new LessonFragmentAdapter(getSupportFragmentManager());
			mPager.setAdapter(mPagerAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// ADAPTER
	class LessonFragmentAdapter extends FragmentPagerAdapter {
		public LessonFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Page i is the i-th fragment added in initUI, in translation order, and the page count is
		 * the size of that list.
		 */
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	/**
	 * Each extra is copied only when present, so a missing one leaves its field null.
	 */
	private void initData() {
		if (getIntent().hasExtra("idHome")) {
			idHome = getIntent().getStringExtra("idHome");
		}
		if (getIntent().hasExtra("idHtml")) {
			idHtml = getIntent().getStringExtra("idHtml");
		}
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}
		if (getIntent().hasExtra("description")) {
			description = getIntent().getStringExtra("description");
		}

		if (getIntent().hasExtra("position")) {
			position = getIntent().getStringExtra("position");
		}
	}
}
