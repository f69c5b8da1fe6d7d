/*
 * Keeps MyTabLayout in step with a ViewPager. It remembers the last two scroll states, so
 * onPageScrolled can tell a drag-driven settle from a programmatic one, and it selects a tab only
 * when the pager's page differs from the layout's selection.
 */
package com.valsazo.customview;

import android.support.v4.view.ViewPager;

/**
 * Makes the tabs follow a ViewPager: the indicator tracks the paging and the shown page's tab is
 * selected.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyTabLayout layout;
    private int previousState;
    private int state;

    TabPageChangeListener(MyTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A settle that no drag started comes from a tab tap, whose own animation moves the
        // indicator.
        if (state != ViewPager.SCROLL_STATE_SETTLING
                || previousState == ViewPager.SCROLL_STATE_DRAGGING) {
            layout.setScrollPosition(position, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Skips the call when the layout already shows that page, as after a tab tap that moved
        // the pager.
        if (layout.getSelectedTabPosition() != position) {
            layout.selectTab(layout.getTabAt(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Shifting the old state into previousState records the pair; DRAGGING followed by
        // SETTLING means a finger flung the pager.
        previousState = this.state;
        this.state = state;
    }
}
