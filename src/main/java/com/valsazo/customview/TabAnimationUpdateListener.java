/*
 * Connects a ValueAnimator to MyTabLayout scrolling; the animated value is cast to Integer, so the
 * animator must be built from int values.
 */
package com.valsazo.customview;

import android.animation.ValueAnimator;

/**
 * Scrolls the tab layout to each value of its scroll animator.
 */
class TabAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MyTabLayout layout;

    TabAnimationUpdateListener(MyTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        layout.scrollTo((Integer) animator.getAnimatedValue(), 0);
    }
}
