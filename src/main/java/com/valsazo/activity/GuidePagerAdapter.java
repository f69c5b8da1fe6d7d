/*
 * Supplies the guide pager with fragments from the activity's pageFragments list. Both the item
 * lookup and the count read that list on each call, so it must be filled before the adapter is
 * used.
 */
package com.valsazo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GuidePagerAdapter extends FragmentPagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.pageFragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.pageFragments.size();
	}
}
