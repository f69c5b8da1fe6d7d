/*
 * Supplies page views to BannerPageAdapter, one call per page instantiation.
 */
package com.valsazo.customview.adbanner;

import android.content.Context;
import android.view.View;

/**
 * Builds the page an AdBanner shows at a position.
 */
public interface BannerViewCreator {

    View createView(Context context, int position);
}
