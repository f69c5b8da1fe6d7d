/*
 * Adapts a fixed page count to ViewPager and asks BannerViewCreator for a fresh view each time a
 * page is instantiated. The view itself is the page key, so isViewFromObject is an identity check
 * and destroyItem removes that same view.
 */
package com.valsazo.customview.adbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of an AdBanner, each built by the creator when the pager needs it.
 */
class BannerPageAdapter extends PagerAdapter {
    private final Context context;
    private final int count;
    private final BannerViewCreator creator;

    BannerPageAdapter(Context context, int count, BannerViewCreator creator) {
        this.context = context;
        // Only the size is kept, so later changes to the banner list are not seen until setBanners
        // builds a new adapter.
        this.count = count;
        this.creator = creator;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = creator.createView(context, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
