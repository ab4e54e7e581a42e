/*
 * Tracks which child fragment is visible by list index and switches visibility through fragment
 * transactions, for fragments nested inside one another. A fragment that holds children calls
 * initFragment to take its own manager and an empty child list. A child calls initParentFragment,
 * which shares the parent's child list as listFragments and takes the parent's manager, so the
 * InParent methods can switch siblings and update the parent's indices. Top-level switching goes
 * to MainActivity, and an index outside a list throws from List.get.
 */
package com.zalrania;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

	/**
	 * curFragment is the index last shown and preFragment the one before it; each switch copies
	 * cur into pre first, so showing 2 after 0 leaves pre 0 and cur 2.
	 */
	protected int 					curFragment, preFragment;
	protected FragmentManager 		fm, fmParent;
	/**
	 * listChildFragments belongs to this fragment, while listFragments is the parent's list object
	 * itself, so children the parent adds later are visible here too.
	 */
	protected List<BaseFragment> 	listFragments, listChildFragments;
	public BaseFragment 			parentFragment;

	/**
	 * Must run before any child-switch method, since they all read fm and listChildFragments;
	 * calling it again replaces the list with an empty one.
	 */
	protected void initFragment() {
		fm = getFragmentManager();
		listChildFragments = new ArrayList<BaseFragment>();
		preFragment = 0;
		curFragment = 0;
	}

	/**
	 * Reads the parent's list at call time, so the parent's initFragment has to run first or
	 * listFragments stays null.
	 */
	protected void initParentFragment(final BaseFragment parentFragment) {
		this.parentFragment = parentFragment;
		fmParent = parentFragment.getFragmentManager();
		listFragments = parentFragment.listChildFragments;
		preFragment = 0;
		curFragment = 0;
	}

	protected void onClickBack() {
		getMainActivity().onBackPressed();
	}

	protected void showToast(int idString) {
		Toast.makeText(getActivity(), idString, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides every child fragment of this fragment; any failure, such as an uninitialised list, is
	 * swallowed and leaves the view unchanged.
	 */
	protected void hide() {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment fragment : listChildFragments) {
				ft.hide(fragment);
			}
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Counterpart of hide, used when a parent shows this fragment again to bring back its
	 * last-shown child; failures are swallowed the same way.
	 */
	private void resume() {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			// Shows this fragment's own child at curFragment, the one it showed last.
			ft.show(listChildFragments.get(curFragment));
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows fragmentIndex in listFragments and hides every other entry in one transaction on fm,
	 * updating this fragment's indices rather than the parent's.
	 */
	protected void showFragment(int fragmentIndex) {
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

	/**
	 * Hides every child together with each child's own children, then shows the chosen child and
	 * lets it restore its last-shown child through resume, which commits its own transaction
	 * before ft does.
	 */
	public void showChildFragment(int fragmentIndex) {
		preFragment = curFragment;
		curFragment = fragmentIndex;

		FragmentTransaction ft = fm.beginTransaction();
		for (BaseFragment fragment : listChildFragments) {
			ft.hide(fragment);
			fragment.hide();
		}
		ft.show(listChildFragments.get(fragmentIndex));
		listChildFragments.get(fragmentIndex).resume();
		ft.commit();
	}

	/**
	 * The indices are updated before the calls because hide reads the new preFragment; from 1 to 3
	 * this shows 3 and hides 1 with the push_left animations.
	 */
	public void gotoChildFragment(int fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		preFragment = curFragment;
		curFragment = fragment;
		ft.show(listChildFragments.get(fragment));
		ft.hide(listChildFragments.get(preFragment));
		ft.commit();
	}

	/**
	 * Same swap as gotoChildFragment with the push_right animations, hiding before showing.
	 */
	public void backChildFragment(int fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		preFragment = curFragment;
		curFragment = fragment;
		ft.hide(listChildFragments.get(preFragment));
		ft.show(listChildFragments.get(fragment));
		ft.commit();
	}

	/**
	 * Child-side form of showChildFragment: it stores the indices on the parent and switches the
	 * shared sibling list through the parent's manager.
	 */
	public void showFragmentInParent(int fragmentIndex) {
		parentFragment.preFragment = parentFragment.curFragment;
		parentFragment.curFragment = fragmentIndex;

		FragmentTransaction ft = fmParent.beginTransaction();
		for (BaseFragment fragment : listFragments) {
			ft.hide(fragment);
			fragment.hide();
		}
		ft.show(listFragments.get(fragmentIndex));
		listFragments.get(fragmentIndex).resume();
		ft.commit();
	}

	/**
	 * With the parent at 1, calling this with 3 sets the parent's pre to 1 and cur to 3, then
	 * shows sibling 3 and hides sibling 1.
	 */
	public void gotoFragmentInParent(int fragment) {
		FragmentTransaction ft = fmParent.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		parentFragment.preFragment = parentFragment.curFragment;
		parentFragment.curFragment = fragment;
		ft.show(listFragments.get(fragment));
		ft.hide(listFragments.get(parentFragment.preFragment));
		ft.commit();
	}

	public void backFragmentInParent(int fragment) {
		FragmentTransaction ft = fmParent.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		parentFragment.preFragment = parentFragment.curFragment;
		parentFragment.curFragment = fragment;
		ft.hide(listFragments.get(parentFragment.preFragment));
		ft.show(listFragments.get(fragment));
		ft.commit();
	}

	/**
	 * Top-level switching is handed to the activity, which keeps its own indices over the tab
	 * fragment list.
	 */
	public void gotoFragment(int fragment) {
		getMainActivity().gotoFragment(fragment);
	}

	public void backFragment(int fragment) {
		getMainActivity().backFragment(fragment);
	}

	/**
	 * Throws ClassCastException if the host is another activity type, and returns null while the
	 * fragment is detached.
	 */
	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

}
