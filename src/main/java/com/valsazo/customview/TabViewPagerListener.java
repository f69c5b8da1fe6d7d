/*
 * Counterpart to TabPageChangeListener: selecting a tab moves the pager to that tab's index, while
 * unselect and reselect do nothing.
 */
package com.valsazo.customview;

import android.support.v4.view.ViewPager;

/**
 * Shows the page of the selected tab.
 */
class TabViewPagerListener implements OnTabSelectedListener {
    final ViewPager viewPager;

    TabViewPagerListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
