/*
 * Keeps a fixed list of pages, made once in the constructor from the size of
 * InitCamActivity.DeviceList, so a change in the number of cameras only shows after a new adapter
 * is built. During a pager update, adds to the fragment manager are gathered in one transaction
 * and committed at the end of the update.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the main screen's VIEW mode: one LiveviewFragment for every four cameras of the
 * device list. Pages are added to the pager once and kept.
 */
public class livaviewFragmentAdapter extends PagerAdapter {

	List fragments = new ArrayList();

	private final FragmentManager manager;
	private FragmentTransaction transaction;

	livaviewFragmentAdapter(FragmentManager manager) {
		this.manager = manager;
		// Rounds up, with at least one page. With SLOTS of 4, 0 cameras give 1 page, 4 give 1, and
		// 5 give (5 + 3) / 4 = 2.
		int pages = Math.max(1, (InitCamActivity.DeviceList.size() + LiveviewFragment.SLOTS - 1) / LiveviewFragment.SLOTS);
		for (int i = 0; i < pages; i++) {
			fragments.add(LiveviewFragment.newInstance(i));
		}
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment page = (Fragment) fragments.get(position);
		// A page added before is returned as is; only new pages join the shared transaction, which
		// is opened on first need.
		if (!page.isAdded()) {
			if (transaction == null) {
				transaction = manager.beginTransaction();
			}
			transaction.add(container.getId(), page);
		}
		return page;
	}

	/**
	 * Does nothing, so pages that leave the screen stay added and keep their views.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Commits the gathered adds at once, then drops the transaction so the next update
			// begins a new one; a transaction can only be committed once.
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
