/*
 * Keeps the guide screen's buttons and page indicators in step with the ViewPager. On each
 * selected page it toggles the start and enter buttons and moves the selected indicator, using the
 * activity's currentPage as the index of the last selected page. The scroll callbacks do nothing.
 */
package com.valsazo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsazo.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the last page shows the start button
		if (position == activity.pageViews.size() - 1) {
			activity.startButton.setVisibility(View.VISIBLE);
			// The click listener is set again each time the last page is selected, replacing the
			// earlier one.
			activity.startButton.setOnClickListener(new ToMainClickListener(this));
			activity.enterButton.setVisibility(View.GONE);
		} else {
			activity.startButton.setVisibility(View.GONE);
			activity.enterButton.setVisibility(View.VISIBLE);
		}
		// currentPage still holds the old index here, so that indicator must be cleared before
		// currentPage is overwritten below. For example, going from page 0 to page 1 unselects
		// indicator 0, selects indicator 1, then stores 1.
		activity.indicatorViews.get(activity.currentPage).setBackgroundResource(R.drawable.indicator_unselected);
		activity.indicatorViews.get(position).setBackgroundResource(R.drawable.indicator_selected);

		activity.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
