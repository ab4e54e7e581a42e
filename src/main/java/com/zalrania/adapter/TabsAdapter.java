package com.zalrania.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalrania.R;

import java.util.ArrayList;

/**
 * The main screen's pages, in MainActivity's listFragments order, each shown in the tab strip by
 * its icon.
 */
public class TabsAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

	/**
	 * There are six icons, so more than six fragments in listFragments make getPageIconResId
	 * throw.
	 */
	private static final int[] ICONS = { R.drawable.ic_house, R.drawable.ic_tasbeeh,
			R.drawable.ic_qaza, R.drawable.ic_favo, R.drawable.ic_dedication, R.drawable.ic_about };

	private FragmentManager fm;
	private ArrayList<Fragment> listFragments;

	public TabsAdapter(FragmentManager fm, Context context, ArrayList<Fragment> listFragments) {
		super(fm);
		this.fm = fm;
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}

	@Override
	public int getPageIconResId(int position) {
		return ICONS[position];
	}

	/**
	 * The fragment the pager holds at this position, found by the tag FragmentPagerAdapter gives
	 * it; null before the page is created.
	 */
	public Fragment getActiveFragment(ViewPager container, int position) {
		// This is the tag FragmentPagerAdapter gives its fragments, "android:switcher:<pager
		// id>:<item id>". It matches position because getItemId is not overridden.
		return fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
	}
}
