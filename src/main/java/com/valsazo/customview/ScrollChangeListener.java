/*
 * Single callback receiving the ScrollView with its new and old horizontal and vertical scroll
 * offsets.
 */
package com.valsazo.customview;

import android.widget.ScrollView;

/**
 * Told by DragUpMoreTopScrollView each time it scrolls.
 */
public interface ScrollChangeListener {

    void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
}
