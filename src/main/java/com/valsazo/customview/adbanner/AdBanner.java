/*
 * A ViewPager that is also its own Runnable. startAutoScroll posts it to the view's queue, each
 * run advances one page and reposts itself, and stopAutoScroll removes it, so the loop lasts until
 * stopped.
 */
package com.valsazo.customview.adbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Banner pager that moves to the next page every few seconds while auto scroll is on, wrapping
 * from the last page to the first.
 */
public class AdBanner extends ViewPager implements Runnable {
    /**
     * Milliseconds between page moves.
     */
    private static final int INTERVAL = 3000;

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One page per banner; creator builds the page for each position.
     */
    public void setBanners(Context context, List<?> banners, BannerViewCreator creator) {
        setAdapter(new BannerPageAdapter(context, banners.size(), creator));
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queueing a second loop, which would move pages
        // twice as often.
        removeCallbacks(this);
        postDelayed(this, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // The modulo wraps: with 4 pages, index 3 goes to 0. With one page or none nothing
            // moves, but the repost below keeps the timer running.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
        }
        postDelayed(this, INTERVAL);
    }
}
